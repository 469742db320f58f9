/*
 * Application base holding one process-wide JSON array of servers, empty at start.
 */
package com.valtavo.tvsat;

import android.app.Application;

import org.json.JSONArray;

public class AngApplication extends Application {
    public static JSONArray servers = new JSONArray();
}

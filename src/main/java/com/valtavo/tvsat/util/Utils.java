/*
 * Helpers for an assets directory under the app's files and for a device-derived UUID.
 */
package com.valtavo.tvsat.util;

import android.content.Context;
import android.provider.Settings;

import com.valtavo.tvsat.MyApplication;

import java.io.File;
import java.util.UUID;

public final class Utils {
    public static final Utils INSTANCE = new Utils();

    public String userAssetPath(Context context) {
        File dir = new File(context.getFilesDir(), "assets");
        // The result of mkdirs is not checked; an existing directory is fine.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public String getDeviceIdForXUDPBaseKey() {
        String id = Settings.Secure.getString(MyApplication.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Name-based UUID from ANDROID_ID, so the same id always gives the same UUID; a null id
        // becomes the text "null" through String.valueOf.
        return UUID.nameUUIDFromBytes(String.valueOf(id).getBytes()).toString();
    }
}

/*
 * Builds broadcasts limited to this app's package, carrying an int code under what and text under
 * content. sendMsg2Service uses ACTION_SERVICE, which the VPN service's receiver listens on.
 * sendMsg2UI sends the same message twice, under two decoded action strings.
 */
package com.valtavo.tvsat.util;

import android.content.Context;
import android.content.Intent;

import strings.StringDecoder;

/** App-internal broadcasts between the UI and the VPN service: a code and a text. */
public final class MessageUtil {
    public static final MessageUtil INSTANCE = new MessageUtil();
    public static final String ACTION_SERVICE = "com.valtavo.tvsat.SERVICE";
    public static final String EXTRA_WHAT = "what";
    /**
     * 1 asks for state, 2 and 3 answer it, 4 and 5 report the start result, 6 asks to stop, 7
     * reports the stop.
     */
    public static final int MSG_STATE = 1, MSG_RUNNING = 2, MSG_NOT_RUNNING = 3, MSG_START_SUCCESS = 4,
            MSG_START_FAILURE = 5, MSG_STOP = 6, MSG_STOP_SUCCESS = 7;

    public void sendMsg2Service(Context context, int what, String content) {
        send(context, ACTION_SERVICE, what, content);
    }

    /** Goes out under both activities' actions. */
    public void sendMsg2UI(Context context, int what, String content) {
        send(context, StringDecoder.decode(-79290515859345L), what, content);
        send(context, StringDecoder.decode(-81502424016785L), what, content);
    }

    private void send(Context context, String action, int what, String content) {
        // setPackage keeps the broadcast inside this app's package.
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName())
                .putExtra(EXTRA_WHAT, what).putExtra("content", content));
    }
}

/*
 * Singleton that starts V2RayVpnService by explicit intent, which runs the service's
 * onStartCommand.
 */
package com.valtavo.tvsat.service;

import android.content.Context;
import android.content.Intent;

public final class V2RayServiceManager {
    public static final V2RayServiceManager INSTANCE = new V2RayServiceManager();

    public void startV2Ray(Context context) {
        context.startService(new Intent(context, V2RayVpnService.class));
    }
}

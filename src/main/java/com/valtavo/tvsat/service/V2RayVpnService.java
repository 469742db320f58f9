/*
 * Runs the VPN when started: it builds the tunnel, starts the proxy loop on the server config held
 * by MmkvManager, then registers a kind-1 MessageReceiver and reports success to the UI. Any
 * exception during start reports MSG_START_FAILURE with the exception's text and tears down
 * through stopVpn. stopVpn is also what the receiver calls on MSG_STOP.
 */
package com.valtavo.tvsat.service;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import com.valtavo.tvsat.util.MessageUtil;
import com.valtavo.tvsat.util.MmkvManager;

import content.ContextHelper;

import java.net.InetAddress;

import libv2ray.V2RayPoint;

import receiver.MessageReceiver;

/** The VPN: a tunnel interface, and the proxy core's loop on the selected server's config. */
public class V2RayVpnService extends VpnService {
    public final V2RayPoint point = new V2RayPoint();
    private ParcelFileDescriptor tunnel;
    private MessageReceiver receiver;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            tunnel = new Builder().addAddress(InetAddress.getByName("10.10.14.1"), 30)
                    .addRoute(InetAddress.getByName("0.0.0.0"), 0).establish();
            point.runLoop(MmkvManager.INSTANCE.getSelectedServer());
            // The receiver is created only after the loop starts, so a failure before this leaves
            // receiver null and stopVpn skips unregistering.
            receiver = new MessageReceiver(this, 1);
            ContextHelper.registerReceiver(this, receiver, new IntentFilter(MessageUtil.ACTION_SERVICE));
            MessageUtil.INSTANCE.sendMsg2UI(this, MessageUtil.MSG_START_SUCCESS, "");
        } catch (Exception e) {
            MessageUtil.INSTANCE.sendMsg2UI(this, MessageUtil.MSG_START_FAILURE, String.valueOf(e));
            stopVpn();
        }
        // START_NOT_STICKY: the system does not restart the service if it is killed.
        return START_NOT_STICKY;
    }

    public void stopVpn() {
        point.stopLoop();
        try {
            if (tunnel != null) tunnel.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing receiver makes a repeated stopVpn skip unregisterReceiver, which throws for a
        // receiver that is no longer registered.
        if (receiver != null) unregisterReceiver(receiver);
        receiver = null;
        stopSelf();
    }
}

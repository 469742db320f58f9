/*
 * Dispatches MessageUtil broadcasts to their owner, chosen by kind. The VPN service answers state
 * queries and stops on MSG_STOP. MainActivity marks itself connected or disconnected. Any other
 * kind casts the owner to SplashActivity and sets its pending flag when the VPN reports running.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valtavo.tvsat.activity.MainActivity;
import com.valtavo.tvsat.activity.SplashActivity;
import com.valtavo.tvsat.service.V2RayVpnService;
import com.valtavo.tvsat.util.MessageUtil;

/** MessageUtil's messages to kind 1 the VPN service, 3 MainActivity, 4 SplashActivity. */
public class MessageReceiver extends BroadcastReceiver {
    private final Object owner;
    private final int kind;

    public MessageReceiver(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing code reads as 0, which matches no message.
        int what = intent.getIntExtra(MessageUtil.EXTRA_WHAT, 0);
        if (kind == 1) {
            V2RayVpnService service = (V2RayVpnService) owner;
            // State query: replies RUNNING or NOT_RUNNING from the proxy loop's state.
            if (what == MessageUtil.MSG_STATE) MessageUtil.INSTANCE.sendMsg2UI(service,
                    service.point.getIsRunning() ? MessageUtil.MSG_RUNNING : MessageUtil.MSG_NOT_RUNNING, "");
            // Only MSG_STOP goes on: the VPN stops, then stop success goes to the UI.
            if (what != MessageUtil.MSG_STOP) return;
            service.stopVpn();
            MessageUtil.INSTANCE.sendMsg2UI(service, MessageUtil.MSG_STOP_SUCCESS, "");
        } else if (kind == 3) {
            MainActivity main = (MainActivity) owner;
            // A running reply and a start success both mark the UI connected.
            if (what == MessageUtil.MSG_RUNNING || what == MessageUtil.MSG_START_SUCCESS) MainActivity.onConnected(main);
            if (what == MessageUtil.MSG_START_FAILURE) main.connectingDialog.dismiss();
            // A start failure closes the connecting dialog and, like stop success, returns the UI
            // to disconnected.
            if (what == MessageUtil.MSG_START_FAILURE || what == MessageUtil.MSG_STOP_SUCCESS) main.setDisconnected();
        } else if (what == MessageUtil.MSG_RUNNING) {
            ((SplashActivity) owner).isVpnPending = true;
        }
    }
}

/*
 * Runnable posted for MainActivity. Kind 2 closes the connecting dialog if one exists and shows
 * the stored connection status. Every other kind clears the first-launch flag, then runs the
 * connected handler.
 */
package handlers;

import com.valtavo.tvsat.activity.MainActivity;

/** Kind 2 shows the connection's status; kind 0 the connection delayed at first launch. */
public class MainActivityTask implements Runnable {
    private final MainActivity main;
    private final int kind;

    public MainActivityTask(MainActivity main, int kind) {
        this.main = main;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            if (main.connectingDialog != null) main.connectingDialog.dismiss();
            main.detailText.setText(main.connectionStatus);
        } else {
            main.isFirstLaunch = false;
            MainActivity.onConnected(main);
        }
    }
}

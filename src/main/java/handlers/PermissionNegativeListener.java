/*
 * Dialog button handler that puts MainActivity back in its disconnected state.
 */
package handlers;

import android.content.DialogInterface;

import com.valtavo.tvsat.activity.MainActivity;

public class PermissionNegativeListener implements DialogInterface.OnClickListener {
    private final MainActivity main;

    public PermissionNegativeListener(MainActivity main) {
        this.main = main;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        main.setDisconnected();
    }
}

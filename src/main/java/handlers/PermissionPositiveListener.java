package handlers;

import android.app.Activity;
import android.content.DialogInterface;

import com.valtavo.tvsat.activity.MainActivity;

/** Asks for the VPN consent again, as the connect button does. */
public class PermissionPositiveListener implements DialogInterface.OnClickListener {
    private final MainActivity main;

    public PermissionPositiveListener(MainActivity main, Activity activity) {
        this.main = main;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new MainClickListener(main, 7).onClick(main.connectButton);
    }
}

/*
 * Handles the result of the system VPN consent screen for one of two activities, chosen by kind.
 * On MainActivity (kind 7), an accepted consent starts loading and testing servers, and a refusal
 * shows the permission dialog. Any other kind casts to SplashActivity and, whatever the result,
 * marks the VPN step pending, resumes tasks and restarts background loading.
 */
package callback;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.valtavo.tvsat.MyApplication;
import com.valtavo.tvsat.activity.MainActivity;
import com.valtavo.tvsat.activity.SplashActivity;

/** The VPN consent's result: kind 7 on MainActivity, kind 8 on SplashActivity. */
public class ResultCallback implements ActivityResultCallback<ActivityResult> {
    private final Activity activity;
    private final int kind;

    public ResultCallback(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (kind == 7) {
            MainActivity main = (MainActivity) activity;
            if (result.getResultCode() == Activity.RESULT_OK) main.loadServersAndTest();
            else main.showPermissionDialog(main);
        } else {
            SplashActivity splash = (SplashActivity) activity;
            splash.isVpnPending = true;
            // Resuming may show a held ad at once, before loading restarts.
            MyApplication.resumeTasks();
            splash.loadInBackground();
        }
    }
}

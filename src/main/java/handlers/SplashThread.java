/*
 * Background waiter that launches MainActivity from the splash screen.
 */
package handlers;

import android.content.Intent;

import com.valtavo.tvsat.activity.MainActivity;
import com.valtavo.tvsat.activity.SplashActivity;

/** Opens MainActivity once a config handled early meets a ready splash. */
public class SplashThread extends Thread {
    private final SplashActivity activity;

    public SplashThread(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            while (!activity.isFinished && !(activity.isMainReady && activity.isConfigInvalid)) sleep(100);
        } catch (InterruptedException e) {
            return;
        }
        activity.runOnUiThread(() -> {
            // Rechecked on the UI thread, since another path may finish the splash while this is
            // queued; setting isFinished first blocks a second start.
            if (activity.isFinished) return;
            activity.isFinished = true;
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        });
    }
}

package task;

import com.valtavo.tvsat.activity.SplashActivity;

/** Kind 9, 2 s after the splash starts: it may now open MainActivity. */
public class DelayedTask implements Runnable {
    private final SplashActivity activity;

    public DelayedTask(SplashActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.isMainReady = true;
    }
}

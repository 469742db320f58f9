package handlers;

import android.os.AsyncTask;

import com.valtavo.tvsat.R;
import com.valtavo.tvsat.activity.SplashActivity;

import loader.Loader;

public class SplashLoadTask extends AsyncTask<Void, Void, String> {
    private final SplashActivity activity;
    private final int n;

    public SplashLoadTask(SplashActivity activity, int n) {
        this.activity = activity;
        this.n = n;
    }

    @Override
    protected String doInBackground(Void... params) {
        return Loader.load(activity.getResources().getStringArray(R.array.config_urls)[n]);
    }

    @Override
    protected void onPostExecute(String text) {
        SplashActivity.handleConfigResponse(activity, text, n + 1);
    }
}

/*
 * Fetches one URL from the config_urls array in the background, chosen by index. The body, or
 * Loader's failure marker, goes back on the UI thread to SplashActivity.handleConfigResponse with
 * index + 1. An index past the array's end throws in the background.
 */
package handlers;

import android.os.AsyncTask;

import com.valtavo.tvsat.R;
import com.valtavo.tvsat.activity.SplashActivity;

import loader.Loader;

public class SplashLoadTask extends AsyncTask<Void, Void, String> {
    private final SplashActivity activity;
    private final int index;

    public SplashLoadTask(SplashActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    protected String doInBackground(Void... params) {
        return Loader.load(activity.getResources().getStringArray(R.array.config_urls)[index]);
    }

    @Override
    protected void onPostExecute(String text) {
        SplashActivity.handleConfigResponse(activity, text, index + 1);
    }
}

/*
 * Button handler for SplashActivity's dialogs. The link kinds read a URL nested in the config and
 * open it through ACTION_VIEW with whitespace trimmed. The retry kind resets both loading steps
 * before starting the background load again. Exceptions, such as a missing config key or no app to
 * open the link, are printed.
 */
package handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valtavo.tvsat.MyApplication;
import com.valtavo.tvsat.activity.SplashActivity;

import strings.StringDecoder;

/** The splash dialogs' buttons: 0 and 1 open the config's links, 2 the store page, 3 and 4 close, 5 loads again. */
public class SplashClickListener implements View.OnClickListener {
    private final SplashActivity activity;
    private final int kind;

    public SplashClickListener(SplashActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        try {
            if (kind == 0) open(MyApplication.getConfig().getJSONObject(StringDecoder.decode(-82296992966545L))
                    .getString(StringDecoder.decode(-82348532574097L)));
            else if (kind == 1) open(MyApplication.getConfig().getJSONObject(StringDecoder.decode(-82524626233233L))
                    .getString(StringDecoder.decode(-82576165840785L)));
            else if (kind == 2) open("market://details?id=" + activity.getPackageName());
            else if (kind == 5) {
                // Both step flags are cleared after the dialog closes, so the restarted load
                // begins from its first step.
                activity.dialog.dismiss();
                activity.isStep1Done = false;
                activity.isStep2Done = false;
                activity.loadInBackground();
            } else activity.finishAffinity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void open(String link) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.trim())));
    }
}

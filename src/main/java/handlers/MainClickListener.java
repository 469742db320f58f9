/*
 * One click handler for MainActivity's controls, with behaviour chosen by kind. 0 tests servers
 * unless already connected; 2 stores a flag and may hide a layout; 3 picks a language; 4 shows the
 * version; 5 opens the drawer; 6 follows the promo text's first link; 7 asks for VPN consent, then
 * tests; 8 asks the service to stop. Exceptions from any branch are printed, not thrown.
 */
package handlers;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.net.VpnService;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;

import com.valtavo.tvsat.MyApplication;
import com.valtavo.tvsat.R;
import com.valtavo.tvsat.activity.MainActivity;
import com.valtavo.tvsat.util.MessageUtil;

import strings.StringDecoder;

public class MainClickListener implements View.OnClickListener {
    private final MainActivity main;
    private final int kind;

    public MainClickListener(MainActivity main, int kind) {
        this.main = main;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Kinds up to 4 are drawer items, so the drawer closes before acting; kind 1 does only
        // this.
        if (kind <= 4) main.drawerLayout.closeDrawer(Gravity.START);
        try {
            if (kind == 0 && !main.isConnected) main.loadServersAndTest();
            if (kind == 2) {
                MyApplication.putPrefBoolean(StringDecoder.decode(-79552508864401L), true);
                // Hides the layout only when the config's boolean is true; a missing key makes
                // getBoolean throw, and the catch below swallows it.
                if (MyApplication.getConfig().getBoolean(StringDecoder.decode(-79423659845521L)))
                    main.hideLayout.setVisibility(View.GONE);
            }
            if (kind == 3) {
                String key = StringDecoder.decode(-81480949180305L);
                // The checked item defaults to 0 when no language is stored. Choosing one stores
                // its index, closes the dialog and recreates the activity so the new locale
                // applies.
                new AlertDialog.Builder(main).setSingleChoiceItems(MyApplication.languages,
                        MyApplication.getPrefInt(0, key), (dialog, which) -> {
                            MyApplication.putPrefInt(which, key);
                            dialog.dismiss();
                            main.recreate();
                        }).show();
            }
            if (kind == 4) new AlertDialog.Builder(main).setTitle(R.string.app_name)
                    .setMessage(main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName).show();
            if (kind == 5) main.drawerLayout.openDrawer(Gravity.START);
            if (kind == 6) {
                // The promo text must be a Spanned or the cast throws; only the first URL span is
                // opened.
                URLSpan[] links = ((Spanned) main.promoText.getText()).getSpans(0, main.promoText.length(), URLSpan.class);
                if (links.length > 0) main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links[0].getURL())));
            }
            // Ignored while a test runs, so a second tap cannot start another.
            if (kind == 7 && !main.isTesting) {
                // prepare returns null when consent was already given, so testing starts at once;
                // otherwise the system consent screen is launched.
                Intent intent = VpnService.prepare(main);
                if (intent == null) main.loadServersAndTest();
                else {
                    MyApplication.ignorePause = true;
                    main.activityLauncher.launch(intent);
                }
            }
            if (kind == 8) MessageUtil.INSTANCE.sendMsg2Service(main, MessageUtil.MSG_STOP, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

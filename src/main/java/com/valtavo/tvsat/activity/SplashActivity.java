/*
 * Loads the remote configuration during the splash screen and, from it, either opens MainActivity,
 * asks for VPN permission, shows a notice dialog or shows an error dialog. onCreate seeds
 * preferences, picks a supported device language on the first run, starts SplashThread, registers
 * a receiver and runs two SplashLoadTask jobs in parallel, then posts a DelayedTask after 2000 ms.
 * Each result arrives in handleConfigResponse with a source code. The flags isStep1Done,
 * isStep2Done, isMainReady, isFinished, isConfigInvalid, isVpnPending and isVpnRequested are
 * shared across those calls and decide whether a response is parsed, ignored or ends in
 * showErrorDialog.
 */
package com.valtavo.tvsat.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import base.BaseActivity;
import base.LocaleHelper;

import callback.ResultCallback;

import com.valtavo.tvsat.MyApplication;
import com.valtavo.tvsat.R;
import com.valtavo.tvsat.util.AdUtils;
import com.valtavo.tvsat.util.MessageUtil;

import content.ContextHelper;

import handlers.SplashClickListener;
import handlers.SplashLoadTask;
import handlers.SplashThread;

import java.util.Locale;

import loader.Loader;

import org.json.JSONObject;

import receiver.MessageReceiver;

import strings.StringDecoder;

import task.DelayedTask;

public class SplashActivity extends BaseActivity {
    public ActivityResultLauncher vpnPermissionLauncher;
    public MessageReceiver stateReceiver;
    public Loader asyncLoader;
    /**
     * Set by onBackPressed, onDestroy and the MainActivity launch; once true, later responses are
     * neither parsed nor turned into an error dialog.
     */
    public boolean isFinished=false;
    /**
     * When false as a valid config arrives, handleConfigResponse only sets isConfigInvalid instead
     * of starting MainActivity.
     */
    public boolean isMainReady = false;
    /**
     * Once true, later responses skip parsing and never reach showErrorDialog.
     */
    public boolean isConfigInvalid = false;
    /**
     * Together with isStep2Done, this lets the error dialog appear for unusable links only after
     * sources 1 and 2 have both reported.
     */
    public boolean isStep1Done = false;
    public boolean isStep2Done = false;
    /**
     * While true, the VPN permission branch and the ad initialisation in handleConfigResponse are
     * skipped.
     */
    public boolean isVpnPending = false;
    /**
     * Ensures the VPN permission screen is launched at most once, even if several responses need
     * it.
     */
    public boolean isVpnRequested = false;
    /**
     * Result of VpnService.prepare, which is null when permission is already granted.
     */
    public Intent vpnIntent;

    /**
     * THREAD_POOL_EXECUTOR runs both loads concurrently instead of on AsyncTask's serial default
     * executor.
     */
    public final void loadInBackground() {
        new SplashLoadTask(this, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new SplashLoadTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.splashActivity=SplashActivity.this;
        // Cached interstitial and app ad references are cleared before the new load begins.
        AdUtils.mInterstitialAd=null;
        MyApplication.cachedAd=null;
        MyApplication.putPrefString(StringDecoder.decode(-81326330357649L),StringDecoder.decode(-81364985063313L));
        // The language is picked only on the first run; the flag, defaulting to true, is set to
        // false immediately.
        if(MyApplication.getPrefBoolean(StringDecoder.decode(-81369280030609L),true)) {
            MyApplication.putPrefBoolean(StringDecoder.decode(-81425114605457L), false);
            // Pick the device language if it is one of the supported ones
            for (int i = 0; i < MyApplication.languages.length; i++) {
                String lang;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    lang = LocaleHelper.getPrimaryLocale(LocaleList.getDefault()).getLanguage();
                } else {
                    lang = Locale.getDefault().getLanguage();
                }
                // Stores the index of the first supported language equal to the device's primary
                // language. With languages {"en","fr"} and a French device, index 1 is stored;
                // with no match nothing is stored.
                if (MyApplication.languages[i].equals(lang)){
                MyApplication.putPrefInt(i, StringDecoder.decode(-81480949180305L));
                break;}
            }
        }
        MyApplication.setupActivity(this);
        setContentView(R.layout.activity_splash);

        new SplashThread(this).start();
        stateReceiver = new MessageReceiver(this, 4);
        ContextHelper.registerReceiver(this, stateReceiver,
                new IntentFilter(StringDecoder.decode(-81502424016785L)));
        MessageUtil.INSTANCE.sendMsg2Service(getApplication(),1,StringDecoder.decode(-81631273035665L));
        TextView version = findViewById(R.id.VersionSplash);
        version.setText(StringDecoder.decode(-81635568002961L));
         // Registered in onCreate, before loadInBackground, so the launcher exists by the time
         // handleConfigResponse may launch it.
         vpnPermissionLauncher=registerForActivityResult(
                 new ActivityResultContracts.StartActivityForResult(),
                 new ResultCallback(this, 8)
         );
        loadInBackground();
        new Handler().postDelayed(new DelayedTask(this, 9), 2000);
    }
    /**
     * Shared by showErrorDialog and the notice branch of handleConfigResponse; the notice branch
     * returns early while it is showing.
     */
    public AlertDialog dialog;

    public final void showErrorDialog() {
        try {
            // Returns on a destroyed activity, since showing a window for it would fail.
            if (isDestroyed())
            return;
            if (dialog != null) {
            dialog.dismiss();
            }
            dialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_error_layout, null);
        dialog.setView(dialogView);
        dialog.setCancelable(false);
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        // Views are looked up after show(), because content set with setView is attached to the
        // window only when the dialog is shown.
        TextView errorText = dialog.getWindow().findViewById(R.id.error_text);
            Button okButton = dialog.getWindow().findViewById(R.id.button_ok);
            okButton.setOnClickListener(new SplashClickListener(this, 4));
        Button contactButton = dialog.getWindow().findViewById(R.id.error_button_contact);
            contactButton.setOnClickListener(new SplashClickListener(this, 5));
            String value;
            // The first text set is used when the stored int, defaulting to 0, is 1 or the device
            // info contains any of four decoded substrings. Device info is read only when the
            // preference check fails. Any exception is logged and leaves the dialog as it stands.
            if (MyApplication.getPrefInt(0, StringDecoder.decode(-83108741785489L)) == 1 ||
                    (value = MyApplication.getDeviceInfo(MyApplication.appContext)).contains(StringDecoder.decode(-96431730337681L)) ||
                    value.contains(StringDecoder.decode(-96470385043345L)) ||
                    value.contains(StringDecoder.decode(-96500449814417L)) ||
                    value.contains(StringDecoder.decode(-96534809552785L))) {
            errorText.setText(StringDecoder.decode(-83134511589265L));
                okButton.setText(StringDecoder.decode(-83525353613201L));
            contactButton.setText(StringDecoder.decode(-83568303286161L));
        } else {
                errorText.setText(StringDecoder.decode(-83589778122641L));
                okButton.setText(StringDecoder.decode(-83941965440913L));
            contactButton.setText(StringDecoder.decode(-83967735244689L));
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sources 1 and 2 mark their step done. A usable link is parsed and stored, and then the VPN,
     * signature, server, ad and notice steps run in order. Every path through a successful parse
     * returns; only a parse or lookup exception falls through to showErrorDialog.
     */
    public static void handleConfigResponse(SplashActivity activity, String link, int source) {
        if (source == 1) activity.isStep1Done = true;
        if (source == 2) activity.isStep2Done = true;

        // Only a trimmed link differing from the decoded comparison value is parsed, and only
        // while the activity is neither finished nor marked invalid.
        if (!link.trim().equals(StringDecoder.decode(-81687107610513L)) && !activity.isFinished && !activity.isConfigInvalid) {
            try {
                MyApplication.config=new JSONObject(MyApplication.decodeConfig(link.trim()));
                MyApplication.putPrefString(StringDecoder.decode(-81691402577809L),MyApplication.config.toString());
                if (MyApplication.getConfig().getInt(StringDecoder.decode(-81730057283473L))==1)
                    MyApplication.putPrefInt(1,StringDecoder.decode(-81755827087249L));
                if (!activity.isVpnPending && MyApplication.getConfig().getInt(StringDecoder.decode(-81781596891025L)) == 1 &&
                        MyApplication.getConfig().getInt(StringDecoder.decode(-81807366694801L)) == 1){
                    Intent intent = VpnService.prepare(activity);
                    activity.vpnIntent = intent;
                    // A non-null intent means permission is still missing. The launch happens
                    // once, and processing stops here until a later call finds permission granted.
                    if (intent != null) {
                        if (!activity.isVpnRequested) {
                            activity.isVpnRequested = true;
                            activity.vpnPermissionLauncher.launch(intent);
                        }
                        return;
                    } else
                        MyApplication.resumeTasks();
                }
                // Terminate if the signature or config check fails
                if (!MyApplication.getSignatureHash().equals(MyApplication.convert_int(0x0000022B))) android.os.Process.killProcess(android.os.Process.myPid());
                if (!MyApplication.getConfig().isNull(StringDecoder.decode(-81850316367761L)))
                    android.os.Process.killProcess(android.os.Process.myPid());
                // The server array is saved as a JSON string in preferences, separately from the
                // full config saved above.
                MyApplication.putPrefString(StringDecoder.decode(-81871791204241L),MyApplication.getConfig().getJSONArray(StringDecoder.decode(-81927625779089L)).toString());
                // A value of 0 turns ads off; otherwise ads are initialised and an app-open ad is
                // loaded, unless VPN permission is pending.
                if(MyApplication.getConfig().getInt(StringDecoder.decode(-81979165386641L))==0){
                    AdUtils.isShowAds=false;
                } else{
                    if (!activity.isVpnPending) {
                        AdUtils.initAd(activity);
                        AdUtils.LoadAppOpen(activity);
                    }
                }
                // A nested value above 14 shows the notice dialog instead of continuing: 15 shows
                // it, 14 goes on to MainActivity.
                if (MyApplication.getConfig().getJSONObject(StringDecoder.decode(-82034999961489L))
                        .getInt(StringDecoder.decode(-82086539569041L)) > 14) {
                    if (activity.dialog != null && activity.dialog.isShowing()) return;
                    activity.dialog = new AlertDialog.Builder(activity).create();
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.dialog_error_layout, null);
                    activity.dialog.setView(dialogView);
                    activity.dialog.setCancelable(false);
                    activity.dialog.show();
                    TextView errorText = activity.dialog.getWindow().findViewById(R.id.error_text);
                    Button btnHigh = activity.dialog.getWindow().findViewById(R.id.button_ok);
                    Button btnLow = activity.dialog.getWindow().findViewById(R.id.error_button_contact);
                    // With value 1, the text and both buttons come from the config, and a button
                    // is hidden when its trimmed link equals the decoded comparison value.
                    // Otherwise fixed texts are shown with handler codes 2 and 3.
                    if (MyApplication.getConfig().getInt(StringDecoder.decode(-82155259045777L)) == 1) {
                        errorText.setText(Html.fromHtml(MyApplication.getConfig()
                                .getJSONObject(StringDecoder.decode(-82181028849553L)).getString(StringDecoder.decode(-82232568457105L))));
                        String link1 = MyApplication.getConfig()
                                .getJSONObject(StringDecoder.decode(-82296992966545L)).getString(StringDecoder.decode(-82348532574097L));
                        if (!link1.trim().equals(StringDecoder.decode(-82451611789201L))) {
                            btnHigh.setText(StringDecoder.decode(-82455906756497L));
                            btnHigh.setOnClickListener(new SplashClickListener(activity, 0));
                        } else {
                            btnHigh.setVisibility(View.GONE);
                        }

                        String link2 = MyApplication.getConfig()
                                .getJSONObject(StringDecoder.decode(-82524626233233L)).getString(StringDecoder.decode(-82576165840785L));
                        if (link2.trim().equals(StringDecoder.decode(-82657770219409L))) {
                            btnLow.setVisibility(View.GONE);
                        } else {
                            btnLow.setText(StringDecoder.decode(-82662065186705L));
                            btnLow.setOnClickListener(new SplashClickListener(activity, 1));
                        }

                    } else {
                        errorText.setText(StringDecoder.decode(-82709309826961L));
                        btnHigh.setText(StringDecoder.decode(-83057202177937L));
                        btnHigh.setOnClickListener(new SplashClickListener(activity, 2));

                        btnLow.setText(StringDecoder.decode(-83087266949009L));
                        btnLow.setOnClickListener(new SplashClickListener(activity, 3));
                    }

                } else {
                    // MainActivity opens only when isMainReady is set; otherwise isConfigInvalid
                    // stops any further response from being handled.
                    if (activity.isMainReady) {
                        activity.isFinished = true;
                        activity.startActivity(new Intent(activity, MainActivity.class));
                        activity.finish();
                    } else {
                        activity.isConfigInvalid = true;
                    }
                }
                return;

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!activity.isStep1Done || !activity.isStep2Done || activity.isFinished || activity.isConfigInvalid) {
            return;
        }
        activity.showErrorDialog();
    }
    @Override
    public final void onBackPressed() {
        // isFinished is set after leaving, so responses still arriving cannot open MainActivity or
        // a dialog.
        super.onBackPressed();
        isFinished = true;
    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Also marks the activity finished, so background loads that complete later are ignored.
        isFinished = true;
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so the
        // call is wrapped and failures are only logged.
        try {
            if (stateReceiver != null) {
                unregisterReceiver(stateReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

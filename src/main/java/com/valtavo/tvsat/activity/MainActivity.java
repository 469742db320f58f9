/*
 * Runs the main screen of a V2Ray-based VPN client. onCreate binds the views and wires click
 * handlers and result callbacks, each chosen by a small integer code. It also shows an optional
 * promo card driven by the remote config, registers a broadcast receiver and requests a consent
 * info update. loadServersAndTest reloads the server list and calls startServerTest, which starts
 * one test thread per server plus a ServerTestThread. connect starts the V2Ray service behind a
 * non-cancelable dialog. onConnected and setDisconnected swap the connect and disconnect buttons,
 * and isConnected with needsRefresh decides whether lifecycle callbacks and back presses pause or
 * resume the application's background tasks.
 */
package com.valtavo.tvsat.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import base.BaseActivity;

import callback.ResultCallback;

import com.google.android.material.button.MaterialButton;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.valtavo.tvsat.AngApplication;
import com.valtavo.tvsat.MyApplication;
import com.valtavo.tvsat.R;
import com.valtavo.tvsat.service.V2RayServiceManager;
import com.valtavo.tvsat.util.AdUtils;
import com.valtavo.tvsat.util.MessageUtil;
import com.valtavo.tvsat.util.MmkvManager;
import com.valtavo.tvsat.util.SpeedtestUtil;
import com.valtavo.tvsat.util.Utils;

import content.ContextHelper;

import go.Seq;

import handlers.BadgeAnimationListener;
import handlers.ConsentErrorListener;
import handlers.ConsentUpdateListener;
import handlers.MainActivityTask;
import handlers.MainClickListener;
import handlers.PermissionNegativeListener;
import handlers.PermissionPositiveListener;
import handlers.ServerTestTask;
import handlers.ServerTestThread;

import libv2ray.Libv2ray;

import org.json.JSONException;

import permission.PermissionHelper;

import receiver.MessageReceiver;

import strings.StringDecoder;

public class MainActivity extends BaseActivity {
    
    public MaterialButton connectButton;
    public MaterialButton disconnectButton;
    public DrawerLayout drawerLayout;
    public LinearLayout serverLayout;
    public LinearLayout hideLayout;
    public LinearLayout settingsLayout;
    public LinearLayout aboutLayout;
    public Dialog progressDialog;
    public ProgressBar progressBar;

    public TextView statusText;
    public TextView detailText;
    /**
     * Set true by connect before the service reports back, and again by onConnected;
     * onBackPressed, onPause, onResume and the interstitial check in onCreate all branch on it.
     */
    public boolean isConnected = false;
    /**
     * onResume returns without doing anything while this is false; connect, onConnected,
     * setDisconnected and onPause set it to true.
     */
    public boolean needsRefresh = false;
    public AlertDialog connectingDialog;
    public final Handler uiHandler = new Handler();
    public CardView promoCard;
    public TextView promoText;
    /**
     * When true, onConnected leaves the status and buttons unchanged and posts MainActivityTask
     * code 0 after 2000 ms instead.
     */
    public boolean isFirstLaunch = false;
    public TextView promoBadge;
    public ValueAnimator badgeAnimator;
    /**
     * Reset to 0 together with testStartTime and isTestingCancelled at the start of every
     * startServerTest run.
     */
    public int testedCount = 0;
    public long testStartTime = 0;
    public ServerTestThread testerThread;
    public boolean isTestingCancelled = false;
    public ServerTestThread pendingTask;
    public boolean isTesting = false;
    public ActivityResultLauncher activityLauncher;
    public MessageReceiver stateReceiver;
    public String connectionStatus;
    /**
     * getButton is called only after show(), because AlertDialog creates its buttons when it is
     * shown and returns null before that.
     */
    public final void showPermissionDialog(Activity activity) {
        permissionDialog=new AlertDialog.Builder(activity)
                .setPositiveButton(StringDecoder.decode(-81180301469585L), new PermissionPositiveListener(this, activity))
                .setNegativeButton(StringDecoder.decode(-81201776306065L), new PermissionNegativeListener(this))
                .create();
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_permission, null);
        permissionDialog.setView(dialogView);
        permissionDialog.show();
        permissionDialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        permissionDialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
    }

    public AlertDialog permissionDialog;
    @Override
    public final void onBackPressed() {
        // An open drawer takes the back press first; the activity is only left on a second press.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            // While connected, the task is moved to the background rather than finished, so the
            // activity and its state survive.
            MyApplication.pauseTasks();
            if (isConnected) moveTaskToBack(true);
            else super.onBackPressed();
        }
    }

    /**
     * Static, taking the activity as a parameter; needsRefresh is set in both branches, so the
     * next onResume acts either way.
     */
    public static void onConnected(MainActivity activity) {
        activity.needsRefresh = true;
        if (!activity.isFirstLaunch) {
            activity.isConnected = true;
            activity.statusText.setText(MyApplication.getLocalizedString(R.string.status_connected));
            activity.statusText.setTextColor(activity.getResources().getColor(R.color.status_connected));
            activity.connectButton.setVisibility(MaterialButton.INVISIBLE);
            activity.disconnectButton.setVisibility(MaterialButton.VISIBLE);
            // Code 2 selects what MainActivityTask does once the UI switch to connected has been
            // posted.
            activity.uiHandler.post(new MainActivityTask(activity, 2));
        } else {
            new Handler().postDelayed(new MainActivityTask(activity, 0), 2000);
        }
        // Verify the app signature against the expected value
        String signatureHash;
        try {
            // Hashes the first signing certificate and uppercases it. Any exception in the lookup,
            // such as an empty signatures array, falls back to a decoded constant. A hash that
            // differs from MyApplication.convert_int(0x0000022B) throws a RuntimeException after
            // the UI has already been updated.
            PackageInfo packageInfo = MyApplication.appContext.getPackageManager().getPackageInfo(MyApplication.appContext.getPackageName(), PackageManager.GET_SIGNATURES);
            signatureHash = MyApplication.hashSignature(packageInfo.signatures[0]).toUpperCase();
        } catch (Exception e) {
            signatureHash = StringDecoder.decode(-93880519763857L);
        }
        if (!signatureHash.equals(MyApplication.convert_int(0x0000022B)))
            throw new RuntimeException(StringDecoder.decode(-80179574089617L));
    }
    /**
     * Marks the activity connected before the service starts, so a pause during startup does not
     * pause tasks.
     */
    public final void connect() {
        isConnected = true;
        needsRefresh = true;
        MyApplication.pauseTasks();
        progressBar.setVisibility(View.INVISIBLE);
        // dismiss is wrapped because progressDialog may be null or no longer attached; either
        // failure is only logged.
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        V2RayServiceManager.INSTANCE.startV2Ray(this);
        // The connecting dialog is non-cancelable and kept in a field, so it stays up until code
        // holding the field dismisses it.
        connectingDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_connect_layout, null);
        connectingDialog.setView(dialogView);
        connectingDialog.setCancelable(false);
        connectingDialog.show();
        connectionStatus = StringDecoder.decode(-80119444547473L);
    }
    /**
     * Puts the UI into testing state, resets the counters and timestamp, then prepares the native
     * side with Seq.setContext and Libv2ray.initV2Env before any test thread runs.
     */
    public final void startServerTest() {
        statusText.setText(MyApplication.getLocalizedString(R.string.status_testing));
        statusText.setTextColor(getResources().getColor(R.color.transport_icon_default));
        connectButton.setBackgroundTintList(ContextHelper.getColorStateList(this,R.color.transport_icon_default));
        isTesting = true;
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        testStartTime = System.currentTimeMillis();
        isTestingCancelled = false;
        testedCount = 0;
        Seq.setContext(this);
        Utils utils = Utils.INSTANCE;
        Libv2ray.initV2Env(utils.userAssetPath(this), utils.getDeviceIdForXUDPBaseKey());
        // Stale sockets and stored delay results are cleared first, so results from an earlier run
        // cannot mix into this one.
        SpeedtestUtil.INSTANCE.closeAllTcpSockets();
        MmkvManager.INSTANCE.clearAllTestDelayResults();
        // One test thread per server
        for (int i = 0; i < AngApplication.servers.length(); i++) {new Thread(new ServerTestTask(this,i)).start();}
        testerThread = new ServerTestThread(this);
        testerThread.start();
    }
    /**
     * Reverses the connected UI state and resumes the application tasks that connect paused.
     */
    public final void setDisconnected() {
        isConnected = false;
        needsRefresh = true;
        statusText.setText(MyApplication.getLocalizedString(R.string.status_disconnected));
        statusText.setTextColor(getResources().getColor(R.color.transport_icon_selected));
        connectButton.setBackgroundTintList(ContextHelper.getColorStateList(this,R.color.transport_icon_normal));
        progressBar.setVisibility(View.INVISIBLE);
        detailText.setText(StringDecoder.decode(-80140919383953L));
        connectButton.setVisibility(MaterialButton.VISIBLE);
        disconnectButton.setVisibility(MaterialButton.INVISIBLE);
        MyApplication.resumeTasks();
    }

    /**
     * Does nothing while progressDialog is showing. A JSONException while reading the server array
     * is logged and no test starts.
     */
    public final void loadServersAndTest() {
        try {
            if (progressDialog == null || !progressDialog.isShowing()) {
                AngApplication.servers = MyApplication.getConfig().getJSONArray(StringDecoder.decode(-80085084809105L));
                startServerTest();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is published to MyApplication and set up before setContentView, so those
        // calls run before any view exists.
        MyApplication.mainActivity=this;
        MyApplication.setupActivity(this);
        setContentView(R.layout.activity_main);
        connectButton = findViewById(R.id.connectButton);
        disconnectButton = findViewById(R.id.disconnectButton);
        drawerLayout = findViewById(R.id.drawerLayout);
        serverLayout = findViewById(R.id.serverLayout);
        hideLayout = findViewById(R.id.hideLayout);
        settingsLayout = findViewById(R.id.settingsLayout);
        aboutLayout = findViewById(R.id.aboutLayout);
        progressBar = findViewById(R.id.progressBar);
        // Each MainClickListener gets a code (0, 2 to 8) that selects its action; the same code 7
        // is also passed to the ResultCallback.
        serverLayout.setOnClickListener(new MainClickListener(this, 0));
        hideLayout.setOnClickListener(new MainClickListener(this, 2));
        settingsLayout.setOnClickListener(new MainClickListener(this, 3));
        aboutLayout.setOnClickListener(new MainClickListener(this, 4));
        
        findViewById(R.id.menuIcon).setOnClickListener(new MainClickListener(this, 5));
        promoCard = findViewById(R.id.promo_card);
        promoText = findViewById(R.id.promo_text);
        promoBadge = findViewById(R.id.promo_badge);
        try {
            // The promo card shows only when the first two config ints are 1 and either the third
            // is 0 or the fourth is at least 14. For example, values 1, 1, 3, 14 show it, and 1,
            // 1, 3, 13 hide it.
            if (MyApplication.getConfig().getInt(StringDecoder.decode(-78818069456785L)) == 1
                    && MyApplication.getConfig().getInt(StringDecoder.decode(-78843839260561L)) == 1
                    && (MyApplication.getConfig().getInt(StringDecoder.decode(-78895378868113L)) == 0
                    || 14 <= MyApplication.getConfig().getInt(StringDecoder.decode(-78998458083217L)))) {
                promoCard.setVisibility(View.VISIBLE);

                String badgeText = MyApplication.getConfig().getString(StringDecoder.decode(-79101537298321L));
                // The badge shows when the trimmed text under one key differs from a decoded
                // comparison value; the text it displays is read from a separate key.
                if (!badgeText.trim().equals(StringDecoder.decode(-79165961807761L))) {
                    promoBadge.setVisibility(View.VISIBLE);
                    promoBadge.setText(MyApplication.getConfig().getString(StringDecoder.decode(-79170256775057L)));
                    // Pulses the badge scale 1.0 → 1.06 → 1.0, 800 ms each way, that is one cycle
                    // every 1600 ms, until onDestroy.
                    badgeAnimator = ValueAnimator.ofFloat(1f, 1.06f);
                    badgeAnimator.setDuration(800);
                    badgeAnimator.addUpdateListener(new BadgeAnimationListener(this));
                    badgeAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    badgeAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    badgeAnimator.start();
                } else {
                    promoBadge.setVisibility(View.GONE);
                }

                // Html.fromHtml renders markup from the config as styled text.
                promoText.setText(Html.fromHtml(MyApplication.getConfig().getString(StringDecoder.decode(-79234681284497L))));
                promoCard.setOnClickListener(new MainClickListener(this, 6));
            } else {
                promoCard.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Activity result launchers must be registered before the activity reaches STARTED, which
        // is why this happens in onCreate.
        activityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ResultCallback(this, 7)
        );
        statusText = findViewById(R.id.statusText);
        detailText = findViewById(R.id.detailText);
        connectButton.setOnClickListener(new MainClickListener(this, 7));

        disconnectButton.setOnClickListener(new MainClickListener(this, 8));
        // The receiver is registered before the service message is sent, so any broadcast the
        // service sends back on that action can be received.
        stateReceiver = new MessageReceiver(this, 3);
        ContextHelper.registerReceiver(this, stateReceiver,
                new IntentFilter(StringDecoder.decode(-79290515859345L)));
        MessageUtil.INSTANCE.sendMsg2Service(getApplication(),1,StringDecoder.decode(-79419364878225L));
        try {
            // The hide entry is removed only when the config flag is true and the stored
            // preference, defaulting to false, is also true.
            if(MyApplication.getConfig().getBoolean(StringDecoder.decode(-79423659845521L)) &&MyApplication.getPrefBoolean(StringDecoder.decode(-79552508864401L), false))
            hideLayout.setVisibility(View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // An interstitial ad is preloaded only when the config value is non-zero and the app
            // is not connected.
            if(MyApplication.getConfig().getInt(StringDecoder.decode(-79578278668177L))!=0 && !isConnected)
            AdUtils.loadInterAd(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The prompt appears when the config value is 0 and the preference, defaulting to
            // true, is still true.
            if(MyApplication.getConfig().getInt(StringDecoder.decode(-79659883046801L))==0 && MyApplication.getPrefBoolean(StringDecoder.decode(-79685652850577L),true))
                MyApplication.showPrompt(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and later the permission is requested at runtime with request code 101
            // when it is not yet granted.
            if (ContextHelper.checkSelfPermission(this, StringDecoder.decode(-79758667294609L)) != PackageManager.PERMISSION_GRANTED)
                PermissionHelper.requestPermissions(this, new String[]{StringDecoder.decode(-79921876051857L)}, 101);
        }

        //for consent

// Set tag for under age of consent. Here false means users are not under age.
        ConsentRequestParameters params  = new ConsentRequestParameters
                .Builder()
                .setConsentDebugSettings(new ConsentDebugSettings.Builder(this).build())
                .setTagForUnderAgeOfConsent(false)
                .build();
        // ConsentUpdateListener receives the ConsentInformation instance, so it can inspect the
        // updated state when the request succeeds.
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                new ConsentUpdateListener(this, consentInformation),
                new ConsentErrorListener());

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Without needsRefresh there has been no pause or connection change to undo.
        if (!needsRefresh) return;
        MyApplication.ignorePause = false;
        // Tasks stay paused while connected, matching connect and onBackPressed.
        if(!isConnected) MyApplication.resumeTasks();
        
    }
    @Override
    public final void onPause() {
        super.onPause();
        // ignorePause lets a pause pass without stopping tasks, and onResume clears it.
        // needsRefresh makes the next onResume restart the tasks paused here.
        if (!isConnected && !MyApplication.ignorePause) {
            needsRefresh = true;
            MyApplication.pauseTasks();
        }
    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The badge animator repeats forever and holds a listener referring to this activity, so
        // it has to be cancelled here.
        if (badgeAnimator != null) badgeAnimator.cancel();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // that case is only logged.
        try {
            if (stateReceiver != null) {
                unregisterReceiver(stateReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

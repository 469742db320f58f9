/*
 * Process-wide state and helpers: static references to the context, both activities, the config
 * and a held app-open ad, plus thin wrappers over one private preferences file named settings. The
 * language choice is stored as an index into languages and applied both to activity resources and
 * to one-off localized string lookups. Ad display is gated: pauseTasks blocks showAd, resumeTasks
 * unblocks it and tries to show at once, and AdUtils's load callbacks also call showAd. appContext
 * is set in onCreate, so every preference and resource helper needs onCreate to have run first.
 */
package com.valtavo.tvsat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.Base64;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.valtavo.tvsat.activity.MainActivity;
import com.valtavo.tvsat.activity.SplashActivity;
import com.valtavo.tvsat.util.AdUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import strings.StringDecoder;

public class MyApplication extends AngApplication {
    public static Context appContext;
    public static MainActivity mainActivity;
    public static SplashActivity splashActivity;
    public static JSONObject config;
    /**
     * Set true by the connect button just before the VPN consent screen is launched.
     */
    public static boolean ignorePause;
    /**
     * App-open ad waiting to be shown; showAd clears it after showing.
     */
    public static AppOpenAd cachedAd;
    /**
     * The stored language preference is an index into this array, so order matters: index 1 is
     * German.
     */
    public static final String[] languages = {"en", "de"};
    /**
     * While true, showAd returns early and held ads wait for resumeTasks.
     */
    private static boolean tasksPaused;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }

    /**
     * Returns the in-memory config when set; otherwise it parses the stored JSON text, or an empty
     * object when nothing is stored, and reparses on each call. Stored text that is not valid JSON
     * throws JSONException.
     */
    public static JSONObject getConfig() throws JSONException {
        return config != null ? config : new JSONObject(prefs().getString(StringDecoder.decode(-81691402577809L), "{}"));
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static void putPrefString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void putPrefBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Takes the value before the key, unlike the string and boolean setters; apply() writes
     * asynchronously.
     */
    public static void putPrefInt(int value, String key) {
        prefs().edit().putInt(key, value).apply();
    }

    public static boolean getPrefBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    /**
     * Default comes first, then the key, matching putPrefInt's order.
     */
    public static int getPrefInt(int def, String key) {
        return prefs().getInt(key, def);
    }

    /** The configuration with the chosen language, if one was chosen. */
    private static Configuration localized(Configuration configuration) {
        // -1 means no choice; any index outside 0 to languages.length - 1 leaves the locale
        // untouched, e.g. 2 does nothing with two languages.
        int i = getPrefInt(-1, StringDecoder.decode(-81480949180305L));
        if (i >= 0 && i < languages.length) configuration.setLocale(new Locale(languages[i]));
        return configuration;
    }

    public static void setupActivity(Activity activity) {
        Resources resources = activity.getResources();
        // Changes the activity's resources in place, so strings read after this call use the
        // chosen locale.
        resources.updateConfiguration(localized(resources.getConfiguration()), resources.getDisplayMetrics());
    }

    public static String getLocalizedString(int resId) {
        // A copy is changed, so the app-wide resources keep their locale; only the temporary
        // context made for this lookup uses the chosen one.
        Configuration configuration = new Configuration(appContext.getResources().getConfiguration());
        return appContext.createConfigurationContext(localized(configuration)).getString(resId);
    }

    public static String decodeConfig(String text) {
        // Base64 text to a UTF-8 string; Base64.decode throws IllegalArgumentException on
        // malformed input.
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public static String hashSignature(Signature signature) throws Exception {
        // SHA-1 gives 20 bytes; signum 1 keeps a leading 0xFF byte positive, and %040x pads to 40
        // lowercase hex digits, so a digest starting with 0x00 still yields 40 digits.
        return String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(signature.toByteArray())));
    }

    public static String getSignatureHash() {
        try {
            // Hashes only the first signing certificate and upper-cases the hex.
            return hashSignature(appContext.getPackageManager().getPackageInfo(appContext.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures[0]).toUpperCase();
        } catch (Exception e) {
            // Any failure, such as a missing package or no signatures, yields an empty string
            // instead of an exception.
            return "";
        }
    }

    /** Stand-in for the app's hidden string table (shared/DESIGN.md): returns the id's decimal text. */
    public static String convert_int(int id) {
        return String.valueOf(id);
    }

    public static String getDeviceInfo(Context context) {
        // Joins these six Build fields, in this order, with single spaces.
        return String.join(" ", Build.MANUFACTURER, Build.BRAND, Build.MODEL, Build.PRODUCT, Build.HARDWARE, Build.FINGERPRINT);
    }

    public static void pauseTasks() {
        tasksPaused = true;
    }

    public static void resumeTasks() {
        tasksPaused = false;
        showAd();
    }

    /** Unless tasks are paused, shows a held ad (the app-open ad, else the interstitial) once. */
    public static void showAd() {
        // Prefers the main activity as the ad's host and falls back to the splash activity.
        Activity activity = mainActivity != null ? mainActivity : splashActivity;
        if (tasksPaused || activity == null) return;
        if (cachedAd != null) {
            cachedAd.show(activity);
            // The app-open ad takes priority; when both are held, the interstitial stays for a
            // later call.
            cachedAd = null;
        } else if (AdUtils.mInterstitialAd != null) {
            AdUtils.mInterstitialAd.show(activity);
            AdUtils.mInterstitialAd = null;
        }
    }

    public static void showPrompt(Activity activity) {
        new AlertDialog.Builder(activity).setMessage(getLocalizedString(R.string.prompt_message))
                .setPositiveButton(android.R.string.ok, null).show();
        // Stores false under this key once the prompt is shown; the promptShowsOnce test expects a
        // second start to show no new prompt.
        putPrefBoolean(StringDecoder.decode(-79685652850577L), false);
    }
}

/*
 * Runs SplashActivity under Robolectric against a local HTTP server from TestSupport and checks
 * three outcomes: the config loads and MainActivity opens, nothing answers and an error dialog
 * retries the load, or a changed config value brings up a dialog whose button opens a link. Each
 * test that serves keeps the server in a field so tearDown can release its port.
 */
package com.valtavo.tvsat;

import static com.valtavo.tvsat.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.valtavo.tvsat.activity.MainActivity;
import com.valtavo.tvsat.activity.SplashActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import strings.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private HttpServer server;

    @After
    public void tearDown() {
        // The server is null when a test has not served yet, and stopping with no delay frees the
        // fixed port so the next test can bind it again.
        if (server != null) server.stop(0);
    }

    /**
     * Used by tests that expect a dialog, whether an error or an update.
     */
    private static SplashActivity startWithDialog() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> splash.dialog != null && splash.dialog.isShowing());
        return splash;
    }

    @Test
    public void bothSourcesAnswerOpensMain() throws Exception {
        JSONObject config = config();
        server = serve(config);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Both flags must be set first, then the main-looper clock moves two seconds ahead so
        // delayed posted work runs before the finish is checked.
        waitFor(() -> splash.isStep1Done && splash.isStep2Done);
        idleFor(2);
        waitFor(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences prefs = splash.getSharedPreferences("settings", 0);
        // The stored text must equal the JSON exactly as built here, before the server's Base64
        // encoding.
        assertEquals(config.toString(), prefs.getString(StringDecoder.decode(-81691402577809L), null));
        assertEquals(config.getJSONArray(StringDecoder.decode(-81927625779089L)).toString(),
                prefs.getString(StringDecoder.decode(-81871791204241L), null));
        // ShadowProcess only records the kill, so the test JVM keeps running.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void bothSourcesFailShowErrorDialogThatLoadsAgain() throws Exception {
        // No server is running yet, so the load fails and the error dialog appears.
        SplashActivity splash = startWithDialog();
        assertEquals(StringDecoder.decode(-83589778122641L), ((TextView) splash.dialog.findViewById(R.id.error_text)).getText());
        // The server starts before the click, so the retried load can reach it.
        server = serve(config());
        splash.dialog.findViewById(R.id.error_button_contact).performClick();
        assertFalse(splash.dialog.isShowing());
        // After the retry, the test expects the activity to set isConfigInvalid.
        waitFor(() -> splash.isConfigInvalid);
    }

    @Test
    public void newVersionShowsBlockingDialogWithLinks() throws Exception {
        JSONObject config = config();
        // Setting this nested field to 15 is what the test relies on to bring up the blocking
        // dialog.
        config.getJSONObject(StringDecoder.decode(-82034999961489L)).put(StringDecoder.decode(-82086539569041L), 15);
        server = serve(config);
        startWithDialog().dialog.findViewById(R.id.button_ok).performClick();
        // The started intent is read through the static MyApplication.splashActivity rather than a
        // local reference.
        Intent intent = shadowOf(MyApplication.splashActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The link points at the same loopback port the server binds.
        assertEquals("http://127.0.0.1:8765/update", intent.getDataString());
    }
}

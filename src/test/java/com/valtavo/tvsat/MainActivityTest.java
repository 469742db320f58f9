/*
 * Robolectric tests of MainActivity's main flows. Each test instance gets MyApplication.config
 * replaced by TestSupport's config. Helpers start the activity, answer the VPN consent request
 * with a chosen result code, and build the started VPN service by hand so its start message
 * reaches the UI. The tests cover server selection against a real loopback socket, refused
 * consent, stopping the service, the drawer and language choice, the promo card and the one-time
 * prompt.
 */
package com.valtavo.tvsat;

import static com.valtavo.tvsat.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;

import com.valtavo.tvsat.activity.MainActivity;
import com.valtavo.tvsat.service.V2RayVpnService;
import com.valtavo.tvsat.util.MmkvManager;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import strings.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Replaces the shared config before any activity reads it. A field initializer that can throw
     * a checked exception needs every constructor to declare it, hence the empty constructor
     * below.
     */
    private final JSONObject config = MyApplication.config = TestSupport.config();
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    public MainActivityTest() throws Exception {
    }

    private static MainActivity start() {
        // setup() drives the activity through create, start, resume and visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void connectWithConsent(MainActivity main, int resultCode) {
        main.connectButton.performClick();
        // Answers the consent intent launched by the connect button with resultCode, as the system
        // screen would.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, resultCode, null);
    }

    /** Creates the started VPN service, as the host does; its start-success reaches the UI. */
    private V2RayVpnService startService() {
        // Robolectric does not run started services itself, so the intent recorded by startService
        // is used to build one.
        ServiceController<V2RayVpnService> service = Robolectric.buildService(V2RayVpnService.class, app.getNextStartedService()).create();
        // The signature check at the end of onConnected stays in force: it throws after the UI work.
        assertThrows(RuntimeException.class, () -> service.startCommand(0, 1));
        idle();
        return service.get();
    }

    private static void assertConnected(MainActivity main, boolean connected) {
        assertEquals(main.getString(connected ? R.string.status_connected : R.string.status_disconnected), main.statusText.getText());
        assertEquals(connected, main.disconnectButton.isShown());
        assertEquals(!connected, main.connectButton.isShown());
    }

    /**
     * Lets the drawer animation finish: the clock advances, computeScroll drives the drawer's
     * settle step, then pending tasks run.
     */
    private static void settleDrawer(MainActivity main) {
        idleFor(1);
        main.drawerLayout.computeScroll();
        idle();
    }

    @Test
    public void connectSelectsTheReachableServer() throws Exception {
        // Server 1 is pointed at this listening loopback socket on an ephemeral port, and the test
        // expects it to be the server selected.
        try (ServerSocket open = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            JSONArray servers = config.getJSONArray(StringDecoder.decode(-80085084809105L));
            servers.getJSONObject(1).getJSONArray("outbounds").getJSONObject(0).getJSONObject("settings")
                    .getJSONArray("vnext").getJSONObject(0).put("port", open.getLocalPort());
            MainActivity main = start();
            connectWithConsent(main, Activity.RESULT_OK);
            // Testing and connecting run off the UI thread, so wait until the service start has
            // been recorded.
            waitFor(() -> app.peekNextStartedService() != null);
            assertEquals(servers.getJSONObject(1).toString(), MmkvManager.INSTANCE.getSelectedServer());
            assertTrue(startService().point.getIsRunning());
            assertConnected(main, true);
            // The detail line must show the status text set once the connection succeeds.
            assertEquals(StringDecoder.decode(-80119444547473L), main.detailText.getText());
        }
    }

    @Test
    public void refusedConsentShowsPermissionDialog() {
        MainActivity main = start();
        connectWithConsent(main, Activity.RESULT_CANCELED);
        // RESULT_CANCELED takes the refusal branch of the consent result.
        assertTrue(main.permissionDialog.isShowing());
    }

    @Test
    public void disconnectStopsTheService() {
        MainActivity main = start();
        // A selected server is set directly, so connect runs without a server test.
        MmkvManager.INSTANCE.putSelectedServer("{}");
        main.connect();
        V2RayVpnService service = startService();
        // The click sends MSG_STOP; idling delivers it, and the service stops and reports stop
        // success back to the UI.
        main.disconnectButton.performClick();
        idle();
        assertFalse(service.point.getIsRunning());
        assertConnected(main, false);
    }

    @Test
    public void drawerOpensAndLanguageChoiceIsApplied() {
        MainActivity main = start();
        main.findViewById(R.id.menuIcon).performClick();
        settleDrawer(main);
        assertTrue(main.drawerLayout.isDrawerOpen(Gravity.START));
        // Back closes the open drawer instead of leaving the activity.
        main.onBackPressed();
        settleDrawer(main);
        assertFalse(main.drawerLayout.isDrawerOpen(Gravity.START));
        main.settingsLayout.performClick();
        // Item 1 is de, so the recreated activity shows German text.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertEquals(1, MyApplication.getPrefInt(0, StringDecoder.decode(-81480949180305L)));
        // Read through MyApplication.mainActivity, because recreate replaced the instance held in
        // main.
        assertEquals("Verbinden", MyApplication.mainActivity.connectButton.getText());
    }

    @Test
    public void promoCardShowsOnlyForItsConfig() throws Exception {
        MainActivity main = start();
        assertTrue(main.promoCard.isShown());
        assertEquals(config.getString(StringDecoder.decode(-79170256775057L)), main.promoBadge.getText());
        assertTrue(main.promoBadge.isShown());
        main.promoCard.performClick();
        // The card click must open the configured promo link.
        assertEquals("http://127.0.0.1:8765/promo", shadowOf(main).getNextStartedActivity().getDataString());
        // An activity created and then destroyed must not leave the badge animator running.
        assertFalse(Robolectric.buildActivity(MainActivity.class).create().destroy().get().badgeAnimator.isStarted());
        // With this config value set to 0, a new activity hides the promo card.
        config.put(StringDecoder.decode(-78843839260561L), 0);
        assertEquals(View.GONE, start().promoCard.getVisibility());
    }

    @Test
    public void promptShowsOnce() {
        start();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        start();
        // The second start shows no new dialog, so the latest one is still the first prompt.
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }
}

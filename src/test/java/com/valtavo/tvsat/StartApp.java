/*
 * Starts SplashActivity under Robolectric, prints its version label, and waits as
 * SplashActivityTest does for it to finish. It then builds MainActivity from the intent the splash
 * started and prints its status. No server is started here, so the outcome depends on what answers
 * on the config URL.
 */
package com.valtavo.tvsat;

import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.valtavo.tvsat.activity.MainActivity;
import com.valtavo.tvsat.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app under Robolectric and prints each screen (README). */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Splash: " + ((TextView) splash.findViewById(R.id.VersionSplash)).getText());
        TestSupport.idleFor(2);
        TestSupport.waitFor(splash::isFinishing);
        MainActivity m = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Prints whichever of the connect or disconnect buttons is shown, and the promo text and
        // badge only when the card is visible.
        System.out.println("Main: " + m.statusText.getText() + " | " + m.detailText.getText() + " | "
                + (m.connectButton.isShown() ? m.connectButton : m.disconnectButton).getText() + " | promo "
                + (m.promoCard.isShown() ? m.promoText.getText() + " [" + m.promoBadge.getText() + "]" : "none"));
    }
}

/*
 * After consent info updates successfully, loads the consent form on MainActivity when one is
 * available; the UMP call shows it only if consent is required. Errors go to ConsentErrorListener.
 */
package handlers;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.valtavo.tvsat.activity.MainActivity;

public class ConsentUpdateListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    private final MainActivity main;
    private final ConsentInformation consentInformation;

    public ConsentUpdateListener(MainActivity main, ConsentInformation consentInformation) {
        this.main = main;
        this.consentInformation = consentInformation;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        if (consentInformation.isConsentFormAvailable())
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(main, new ConsentErrorListener());
    }
}

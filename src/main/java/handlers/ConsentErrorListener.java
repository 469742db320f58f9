/*
 * Logs consent errors under the tag Consent. Update failures are always logged; form dismissals
 * are logged only when they carry an error, since a null error means the form closed normally.
 */
package handlers;

import android.util.Log;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

public class ConsentErrorListener implements ConsentInformation.OnConsentInfoUpdateFailureListener,
        ConsentForm.OnConsentFormDismissedListener {
    @Override
    public void onConsentInfoUpdateFailure(FormError error) {
        Log.w("Consent", error.getMessage());
    }

    @Override
    public void onConsentFormDismissed(FormError error) {
        if (error != null) onConsentInfoUpdateFailure(error);
    }
}

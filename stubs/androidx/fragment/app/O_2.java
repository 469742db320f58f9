package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContract;

/** Stand-in (no served package holds this class): the contract to start an activity for a result. */
public class O_2 extends ActivityResultContract<Intent, ActivityResult> {
    public O_2(int kind) {
    }

    @Override
    public Intent createIntent(Context context, Intent input) {
        return input;
    }

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        return new ActivityResult(resultCode, intent);
    }
}

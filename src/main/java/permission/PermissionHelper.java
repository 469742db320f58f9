/*
 * Forwards a runtime permission request to the activity, whose onRequestPermissionsResult receives
 * the answer.
 */
package permission;

import android.app.Activity;

public final class PermissionHelper {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}

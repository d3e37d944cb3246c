/*
 * Checks whether the app may read the user's photos and, when it may not, asks the system for it.
 * The check and the request happen in one call, so a false result means the request is pending and
 * the caller must run its action again from the permission callback.
 */
package helpers;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionChecker {
    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static PermissionChecker instance;

    public static PermissionChecker getInstance() {
        if (instance == null) {
            instance = new PermissionChecker();
        }
        return instance;
    }

    /**
     * Whether the photo read permission is granted. When it is not, it is asked for with request
     * code 101 and the answer comes to the activity's onRequestPermissionsResult.
     */
    public boolean hasPermissions(Activity activity) {
        // From API 33 on, photo access has its own permission, so the legacy storage permission is
        // asked for only on older releases.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request is asynchronous, so false is returned at once. The user's answer arrives
        // later under request code 101.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, 101);
        return false;
    }
}

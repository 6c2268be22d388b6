package com.lorvotia.SkyBeat.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

/**
 * Asks for a permission by request code and calls the grant back once it is held: at once when
 * it already is, else after the user allows it (BaseActivity hands the result here).
 */
public class PermissionUtils {
    /** Request code 2: writing downloads to the external storage. */
    public static final int CODE_WRITE_EXTERNAL_STORAGE = 2;

    /**
     * Grants waiting for the user's answer, one per request code. A second request with the same
     * code before the answer replaces the first grant.
     */
    private static final SparseArray<PermissionGrant> pending = new SparseArray<>();

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    public static void requestPermission(Activity activity, int requestCode, PermissionGrant grant) {
        String permission = permissionOf(requestCode);
        // A code with no permission mapped does nothing, and its grant is never called.
        if (permission == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            grant.onPermissionGranted(requestCode);
        } else {
            pending.put(requestCode, grant);
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    public static void requestPermissionsResult(int requestCode, int[] grantResults) {
        PermissionGrant grant = pending.get(requestCode);
        // Removed before the check, so each grant runs at most once. A denial or an empty result
        // (a cancelled request) drops it without a call.
        pending.remove(requestCode);
        if (grant != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            grant.onPermissionGranted(requestCode);
        }
    }

    /**
     * Only CODE_WRITE_EXTERNAL_STORAGE maps to a permission. Any other code is ignored by
     * requestPermission.
     */
    private static String permissionOf(int requestCode) {
        return requestCode == CODE_WRITE_EXTERNAL_STORAGE ? Manifest.permission.WRITE_EXTERNAL_STORAGE : null;
    }
}

package com.evvevia.industries24h.utils24h;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.support.v4.content.ContextCompat;

import java.util.HashSet;

/**
 * App level helpers.
 */
public class App24hUtils {

    private App24hUtils() {
    }

    /**
     * Runtime (dangerous) permissions requested in the manifest that are not granted yet.
     * Permissions unknown to the system are skipped.
     */
    @SuppressWarnings("deprecation")
    public static HashSet<String> getMissingPermissions(Context context) {
        HashSet<String> missing = new HashSet<>();
        PackageManager pm = context.getPackageManager();
        String[] requested;
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            requested = info.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            return missing;
        }
        if (requested == null) {
            return missing;
        }
        for (String permission : requested) {
            try {
                PermissionInfo permissionInfo = pm.getPermissionInfo(permission, 0);
                int protection = permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE;
                if (protection == PermissionInfo.PROTECTION_DANGEROUS
                        && ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // not a permission known to this device
            }
        }
        return missing;
    }
}

// Stand-in for HiPermission (not served here): checks one permission and reports it through the
// callback, granted (onGuarantee, onFinish) or not (onDeny, onClose). It shows no request screen.
package me.weyye.hipermission;

import android.content.Context;
import android.content.pm.PackageManager;

public class HiPermission {
    private final Context context;

    private HiPermission(Context context) {
        this.context = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public void checkSinglePermission(String permission, PermissionCallback callback) {
        if (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onGuarantee(permission, 0);
            callback.onFinish();
        } else {
            callback.onDeny(permission, 0);
            callback.onClose();
        }
    }
}

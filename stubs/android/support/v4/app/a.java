// Stand-in for the support library's activity helpers, which are served only as an AAR.
package android.support.v4.app;

import android.app.Activity;
import android.os.Build;

public class a {
    // whether to explain a permission before asking for it; never below API 23
    public static boolean a(Activity activity, String permission) {
        return Build.VERSION.SDK_INT >= 23 && activity.shouldShowRequestPermissionRationale(permission);
    }

    // asks for permissions; below API 23 they are granted at install, and nothing is asked
    public static void a(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permissions, requestCode);
        }
    }
}

// Stand-in for the support library's context helpers, which are served only as an AAR.
package android.support.v4.a;

import android.content.Context;
import android.os.Process;

public class a_2 {
    // the platform's check of a permission for this process
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}

// Stand-in for android.support.v4 ActivityCompat (Google's repository can't be reached here): hands on to the platform.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}

// Stand-in for android.support.v4 ContextCompat (Google's repository can't be reached here): hands on to the platform.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}

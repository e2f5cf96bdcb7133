/*
 * Posts a message with a what code, and optionally arg1 and a payload, to a Handler. arg2 is
 * always 0, and handling happens on the Handler's looper thread.
 */
package weltatra.superniu.android.niusdklib.device;

import android.os.Handler;

public class MessageUtil {

    public static void sendMessage(Handler handler, int what) {
        handler.sendEmptyMessage(what);
    }

    public static void sendMessage(Handler handler, int what, Object obj) {
        handler.obtainMessage(what, obj).sendToTarget();
    }

    public static void sendMessage(Handler handler, int what, int arg1, Object obj) {
        handler.obtainMessage(what, arg1, 0, obj).sendToTarget();
    }
}

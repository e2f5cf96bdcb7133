/*
 * One step of SplashLoader's sequence; it calls callback.onDone to continue.
 */
package weltatra.superniu.android.niusdklib.ui;

import android.app.Activity;

public interface LoadStep {
    void run(Activity activity, SplashCallback callback);
}

/*
 * Signals completion; SplashLoader uses it to advance to the next step.
 */
package weltatra.superniu.android.niusdklib.ui;

public interface SplashCallback {
    void onDone();
}

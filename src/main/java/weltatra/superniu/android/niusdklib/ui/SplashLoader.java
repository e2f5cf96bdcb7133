/*
 * Runs the added LoadSteps one after another, in insertion order, and then calls the caller's
 * callback. With no steps, the callback runs immediately.
 */
package weltatra.superniu.android.niusdklib.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class SplashLoader {
    private List<LoadStep> steps = new ArrayList<LoadStep>();

    private void runFrom(final Activity activity, final SplashCallback callback, final int num) {
        if (num >= steps.size()) {
            callback.onDone();
        } else {
            LoadStep step = steps.get(num);
            // The next step starts only from this step's onDone. A step that never calls it halts
            // the chain, and one that calls it twice runs the remaining steps twice.
            step.run(activity, new SplashCallback() {
                @Override
                public void onDone() {
                    runFrom(activity, callback, num + 1);
                }
            });
        }
    }

    public void run(Activity activity, SplashCallback callback) {
        runFrom(activity, callback, 0);
    }

    public void addStep(LoadStep step) {
        steps.add(step);
    }
}

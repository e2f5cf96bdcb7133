/*
 * Subclasses implement only loadImage and report through the listener it receives. run makes the
 * layout visible and turns that report into the step's onDone. Each listener call fires onDone
 * once, so a loader should report either success or failure, not both.
 */
package weltatra.superniu.android.niusdklib.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

/**
 * 闪屏步骤：显示布局、加载图片，停留片刻后进入下一步；图片加载失败立即进入下一步
 */
public abstract class ImageLoader implements LoadStep {
    /**
     * How long a successfully loaded image stays on screen, 1500 ms, before the next step.
     */
    private static final long SHOW_TIME_MS = 1500;

    public interface LoadListener {
        void onLoaded();
        void onFailed();
    }

    private View layout;
    private ImageView bgView;

    public ImageLoader(View layout, ImageView bgView) {
        this.layout = layout;
        this.bgView = bgView;
    }

    abstract void loadImage(Activity activity, ImageView imageView, LoadListener listener);

    @Override
    public void run(Activity activity, final SplashCallback callback) {
        layout.setVisibility(View.VISIBLE);
        loadImage(activity, bgView, new LoadListener() {
            @Override
            public void onLoaded() {
                // Posted to the main looper, so onDone runs on the UI thread whichever thread
                // reported success.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDone();
                    }
                }, SHOW_TIME_MS);
            }

            @Override
            public void onFailed() {
                // Runs immediately on the thread that reported the failure, with no delay.
                callback.onDone();
            }
        });
    }
}

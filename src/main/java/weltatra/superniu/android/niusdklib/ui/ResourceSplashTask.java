/*
 * Splash image step that shows a drawable by resource id. It reports success immediately and never
 * calls onFailed.
 */
package weltatra.superniu.android.niusdklib.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

public class ResourceSplashTask extends ImageLoader {

    private int resId;

    public ResourceSplashTask(View layout, ImageView bgView, int resId) {
        super(layout, bgView);
        this.resId = resId;
    }

    @Override
    void loadImage(Activity ctx, ImageView imageView, LoadListener listener) {
        imageView.setImageResource(resId);
        listener.onLoaded();
    }
}

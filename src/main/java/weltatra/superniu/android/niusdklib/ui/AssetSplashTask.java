/*
 * Splash image step that reads a bitmap from the app's assets at the given path. It reports the
 * outcome to the ImageLoader listener.
 */
package weltatra.superniu.android.niusdklib.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class AssetSplashTask extends ImageLoader {
    private String assetPath;

    public AssetSplashTask(View layout, ImageView bgView, String assetPath) {
        super(layout, bgView);
        this.assetPath = assetPath;
    }

    @Override
    void loadImage(Activity ctx, ImageView imageView, LoadListener listener) {
        InputStream is = null;
        Bitmap bmp = null;
        try {
            is = ctx.getAssets().open(assetPath);
            bmp = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            Log.e("T", "load asset splash failed : " + assetPath, e);
        }
        // bmp stays null in two cases: opening or reading the asset throws, or decodeStream cannot
        // decode the data. Both cases report onFailed.
        if (null == bmp) {
            listener.onFailed();
        } else {
            // The image is set before onLoaded, so the listener sees it already in place.
            imageView.setImageBitmap(bmp);
            listener.onLoaded();

        }
    }
}

/*
 * Abstract splash screen: a subclass picks the orientation and receives onFinish when the splash
 * sequence is done. onCreate builds a white, initially invisible full-screen layout with one
 * centered ImageView. It then queues into splashLoader one asset task per file in the
 * orientation's asset folder, in sorted order, followed by one resource task per numbered
 * drawable. onResume runs the queue, and onStop finishes the activity if it is not already
 * finishing.
 */
package weltatra.superniu.android.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.io.IOException;
import java.util.Arrays;

import weltatra.superniu.android.niusdklib.ui.AssetSplashTask;
import weltatra.superniu.android.niusdklib.ui.ResourceSplashTask;
import weltatra.superniu.android.niusdklib.ui.SplashCallback;
import weltatra.superniu.android.niusdklib.ui.SplashLoader;

public abstract class NiuSuperSplashActivity extends Activity {

    private RelativeLayout rootLayout;
    private ImageView      splashImage;

    private SplashLoader splashLoader = new SplashLoader();

    /**
     * Static, so the prefix and orientation are shared by every instance and hold the values from
     * the latest onCreate.
     */
    private static String assetPathPrefix = "";

    private static int screenOrientation = 0;
    
    public abstract void onFinish();
    
    //返回值作为请求的屏幕方向，0（LANDSCAPE）或 6（SENSOR_LANDSCAPE）时使用横屏闪屏图，否则使用竖屏闪屏图
    public abstract int setScreenOrientation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When launched with FLAG_ACTIVITY_BROUGHT_TO_FRONT, the activity finishes at once without
        // building views or queueing splash steps.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        screenOrientation = setScreenOrientation();

        // Only LANDSCAPE (0) and SENSOR_LANDSCAPE (6) pick the landscape prefix; every other
        // value, including portrait variants, uses the portrait one.
        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            NiuSuperSplashActivity.assetPathPrefix = "weltatra_splash_landscape_";
        } else {
            NiuSuperSplashActivity.assetPathPrefix = "weltatra_splash_portrait_";
        }
        setRequestedOrientation(screenOrientation);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        rootLayout = new RelativeLayout(this);
        rootLayout.setBackgroundColor(Color.WHITE);
        rootLayout.setVisibility(View.INVISIBLE);
        LayoutParams rootLayoutLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        splashImage = new ImageView(this);
        splashImage.setScaleType(ScaleType.CENTER);
        LayoutParams splashImageLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(splashImage, splashImageLayoutParams);

        // If listing fails, the empty array stays and only drawable steps are queued.
        String[] assetsPaths = {};
        try {
            assetsPaths = getAssets().list(assetPathPrefix);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d("NiuSplashActivity", "assetsPaths size " + assetsPaths.length);

        int index = 0;
        // Sorting fixes the play order by file name, e.g. "a.png" before "b.png".
        Arrays.sort(assetsPaths);

        for (String path : assetsPaths) {
            Log.d("NiuSplashActivity", "assets splash " + path);
        }
       
        for (String path : assetsPaths) {
            splashLoader.addStep(new AssetSplashTask(rootLayout, splashImage, assetPathPrefix + "/" + path));
            index++;
        }
        // drawable 资源的编号接在 assets 图片数量之后
        while (true) {
            // Example: with three asset files under the portrait prefix, index is 3 and the loop
            // queues weltatra_splash_portrait_3, _4 and so on, stopping at the first name with no
            // drawable (id 0).
            int resId = getResources().getIdentifier(assetPathPrefix + index, "drawable", getPackageName());
            if (resId == 0) {
                break;
            }
            splashLoader.addStep(new ResourceSplashTask(rootLayout, splashImage, resId));
            index++;
        }
        setContentView(rootLayout, rootLayoutLayoutParams);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d("NiuSplashActivity", "onresume");
        // The loader runs on every onResume, and onDone calls the subclass's onFinish.
        splashLoader.run(this, new SplashCallback() {

            @Override
            public void onDone() {
                onFinish();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        onSplashStop();
    }

    public void onSplashStop() {
        if (!this.isFinishing()) {
            finish();
        }
    }

}

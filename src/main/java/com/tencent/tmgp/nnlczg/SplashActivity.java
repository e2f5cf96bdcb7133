/*
 * Runs the base splash flow in landscape. When it ends, it starts MainActivity and finishes
 * itself, so back does not return to the splash.
 */
package com.tencent.tmgp.nnlczg;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import weltatra.superniu.android.sdk.open.NiuSplashActivity;

public class SplashActivity extends NiuSplashActivity {

    @Override
    public void onFinish() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public int setScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }
}

/*
 * Abstract base for a splash screen built on NiuSuperSplashActivity. Most overrides pass straight
 * to the parent, and the resume, pause, stop, restart and destroy callbacks also log at error
 * level.
 */
package weltatra.superniu.android.sdk.open;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import weltatra.superniu.android.sdk.activity.NiuSuperSplashActivity;

public abstract class NiuSplashActivity extends NiuSuperSplashActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
    }
	
	@Override
    public void onStop() {
    	super.onStop();
		Log.e("NiuSplashActivity", "onStop");
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
		Log.e("NiuSplashActivity", "onDestroy");
    }
    
    @Override
    public void onResume() {
    	super.onResume();
		Log.e("NiuSplashActivity", "onResume");
    }
    
    @Override
    public void onPause() {
    	super.onPause();
		Log.e("NiuSplashActivity", "onPause");
    }
    
    @Override
    public void onRestart() {
    	super.onRestart();
		Log.e("NiuSplashActivity", "onRestart");
    }
    
    /**
     * Does not call super, so pressing back only logs and the back key does not finish this
     * activity.
     */
    @Override
    public void onBackPressed() {
        Log.e("NiuSplashActivity", "onBackPressed");
    }

}

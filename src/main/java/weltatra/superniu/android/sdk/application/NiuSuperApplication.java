/*
 * Application entry point: runs SdkInitializer with this context, then initializes JLibrary,
 * printing any exception so a failure there does not stop startup.
 */
package weltatra.superniu.android.sdk.application;

import android.support.multidex.MultiDexApplication;

import com.bun.miitmdid.core.JLibrary;

import weltatra.superniu.android.sdk.util.init.SdkInitializer;

public class NiuSuperApplication extends MultiDexApplication {

	@Override
	public void onCreate() {
		super.onCreate();


		SdkInitializer.init(this);

		try {
			JLibrary.InitEntry(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

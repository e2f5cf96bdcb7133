package weltatra.superniu.android.sdk.floatpermission;

import android.view.WindowManager;

import weltatra.superniu.android.niusdklib.device.Logger;

public class FloatWindowManager {
	private boolean hidden = true;
	private static volatile FloatWindowManager instance;
	private WindowManager windowManager = null;
	private WindowManager.LayoutParams layoutParams = null;
	private AVCallFloatView floatView = null;
	private int lastX = 0;
	private int lastY = 200;
	
	public static FloatWindowManager getInstance() {
		if (instance == null) {
			synchronized (FloatWindowManager.class) {
				if (instance == null) {
					instance = new FloatWindowManager();
				}
			}
		}
		return instance;
	}
	
	
	
	
	public void dismiss() {
		if (hidden) {
			Logger.error("FloatWindowManager", "window can not be dismiss cause it has not been added");
		}else {
			hidden = true;
			floatView.setIsShowing(false);
			if (windowManager != null) {
				if (floatView != null) {
					windowManager.removeViewImmediate(floatView);
					lastX = floatView.getmParams().x;
					lastY = floatView.getmParams().y;
				}
			}
		}
	}
	
	
	
}

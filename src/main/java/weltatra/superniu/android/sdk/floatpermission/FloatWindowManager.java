/*
 * Process-wide owner of the single floating-button window. show adds a new AVCallFloatView at the
 * last remembered position, and dismiss removes it and saves where it was left. The hidden flag
 * makes a repeated show return at once, and a dismiss without a show only logs.
 */
package weltatra.superniu.android.sdk.floatpermission;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import weltatra.superniu.android.niusdklib.device.Logger;

public class FloatWindowManager {
	private boolean hidden = true;
	private static volatile FloatWindowManager instance;
	private WindowManager windowManager = null;
	private WindowManager.LayoutParams layoutParams = null;
	private AVCallFloatView floatView = null;
	/**
	 * Position restored by the next show. It starts at x 0, y 200 and is updated on dismiss from
	 * the view's params, which include drags and snaps.
	 */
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
	
	/**
	 * 在游戏界面的窗口上显示悬浮按钮，位置为上次的位置
	 */
	public void show(Context context) {
		if (!hidden) {
			return;
		}
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		// Top-left gravity makes x and y offsets from the top-left of the display area, which the
		// view's drag math relies on.
		layoutParams.gravity = Gravity.START | Gravity.TOP;
		layoutParams.x = lastX;
		layoutParams.y = lastY;
		floatView = new AVCallFloatView(context);
		floatView.setParams(layoutParams);
		floatView.setIsShowing(true);
		windowManager.addView(floatView, layoutParams);
		hidden = false;
	}
	
	public void dismiss() {
		if (hidden) {
			Logger.error("FloatWindowManager", "window can not be dismiss cause it has not been added");
		}else {
			hidden = true;
			// Stops the view's snap animation before removal so it no longer updates the window
			// being removed.
			floatView.setIsShowing(false);
			if (windowManager != null) {
				if (floatView != null) {
					windowManager.removeViewImmediate(floatView);
					lastX = floatView.getParams().x;
					lastY = floatView.getParams().y;
				}
			}
		}
	}
	
	
	
}

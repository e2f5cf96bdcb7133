/*
 * Draggable floating button shown in its own window. Touch moves write the window's LayoutParams
 * directly. A tap opens the menu activity or starts login, and a release after a drag snaps the
 * button toward a side edge with a frame-by-frame animation. The LayoutParams object comes from
 * setParams and is shared with the animator, which writes its x and y on each step. isDragging
 * blocks touch handling while a snap runs, and isShowing lets the owner stop the animation when
 * the window is removed.
 */
package weltatra.superniu.android.sdk.floatpermission;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import weltatra.superniu.android.niusdklib.device.AppHelper;
import weltatra.superniu.android.niusdklib.device.Logger;
import weltatra.superniu.android.sdk.activity.NiuSuperMenuAct;
import weltatra.superniu.android.sdk.open.WeltatraSuper;

public class AVCallFloatView extends FrameLayout {
	private static final String TAG = "AVCallFloatView";
	/**
	 * Latest raw screen coordinates of the pointer. They are refreshed on down and move, and
	 * compared with the down position on release to tell a tap from a drag.
	 */
	private float rawX;
	private float rawY;
	/**
	 * Touch offset inside the view at press time. It is subtracted from the raw coordinates so the
	 * button stays under the same finger point while moving.
	 */
	private float downX;
	private float downY;
	private float downRawX;
	private float downRawY;
	
	/**
	 * True from the start of a snap animation until it completes; while it is set, onTouchEvent
	 * ignores every event.
	 */
	private boolean isDragging = false;
	
	private boolean isShowing = false;
	
	
	private WindowManager windowManager = null;
	private WindowManager.LayoutParams layoutParams = null;
	public AVCallFloatView(Context context) {
		super(context);
		initView();
	}
	
	private void initView(){
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		addView(LayoutInflater.from(getContext()).inflate(AppHelper.getLayoutId("niu_super_float_window_layout"), null));
	}
	
	
	
	
	/**
	 * Must be called before the first touch, because moving and snapping read and write these
	 * params.
	 */
	public void setParams(WindowManager.LayoutParams params) {
		this.layoutParams = params;
	}
	
	public WindowManager.LayoutParams getParams() {
		return layoutParams;
	}
	
	/**
	 * 是否正在显示，为false时停止悬浮窗的贴边动画
	 * @param isShowing
	 */
	public void setIsShowing(boolean isShowing) {
		this.isShowing = isShowing;
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(!isDragging) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				downRawX = event.getRawX();
				downRawY = event.getRawY();
				rawX = event.getRawX();
				rawY = event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				// A release within the system touch slop on both axes counts as a tap. Because
				// rawX and rawY change only on move, a press with no move always counts as a tap.
				if (Math.abs(downRawX - rawX) <= ViewConfiguration.get(getContext()).getScaledTouchSlop() &&
						Math.abs(downRawY - rawY) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
					// When logged in, it opens the menu and removes the floating window; otherwise
					// it starts the login flow and leaves the button showing.
					if (WeltatraSuper.getInstance().isLogined()) {
						Intent intent = new Intent(getContext(), NiuSuperMenuAct.class);
						getContext().startActivity(intent);
						FloatWindowManager.getInstance().dismiss();
					}else{
						WeltatraSuper.getInstance().login(getContext());
					}
				} else {
					startEdgeAnimation();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				rawX = event.getRawX();
				rawY = event.getRawY();
				updatePosition();
				break;
			}
		}
		// Returns true even while a snap is running, so the view keeps receiving the rest of each
		// touch sequence.
		return true;
	}
	
	
	private void startEdgeAnimation() {
		isDragging = true;
		Point outSize = new Point();
		windowManager.getDefaultDisplay().getSize(outSize);
		int w = outSize.x;
		int h = outSize.y;
		// Horizontal snapping uses the button's center. A center in the left half of the screen
		// moves the button to horEdge pixels from the left; otherwise it moves to horEdge pixels
		// from the right edge.
		int curCenter = layoutParams.x + getWidth() / 2;
		int xDistance = 0;
		int yDistance = 0;
		int horEdge = dp2px(15);
		int verEdge = dp2px(15);
		if (curCenter <= getWidth() / 2 + horEdge) {// left
			xDistance = horEdge - layoutParams.x;
		} else if (curCenter <= w / 2) {// left center
			xDistance = horEdge - layoutParams.x;
		} else if (curCenter >= w - getWidth() / 2 - dp2px(25)) {// right
			xDistance = w - layoutParams.x - getWidth() - horEdge;
		} else {
			xDistance = w - layoutParams.x - getWidth() - horEdge;
		}
		// Vertical snapping only happens when the button sits within verEdge of the top or bottom;
		// otherwise yDistance stays 0. For example, h 1920, height 100, y 1900 and verEdge 45 give
		// yDistance 1920-45-1900-100 = -125.
		if (layoutParams.y < verEdge) {// top
			yDistance = verEdge - layoutParams.y;
		} else if (layoutParams.y + getHeight() + verEdge >= h) {// bottom
			yDistance = h - verEdge - layoutParams.y - getHeight();
		}
		Logger.error(TAG, "xDistance  " + xDistance + "   yDistance" + yDistance);
		
		// Duration scales with the larger move: 600 ms for a full screen width, 900 ms for a full
		// height. For example, xDistance -300 on w 1080 gives a ratio of about -0.28, so -166, and
		// 166 ms after Math.abs.
		if (Math.abs(xDistance) > Math.abs(yDistance)) {
			float xRatio = (float) xDistance / w;
			int duration = (int) (xRatio * 600f);
			post(new SettleAnimator(Math.abs(duration), xDistance, yDistance, System.currentTimeMillis()));
		} else {
			float yRatio = (float) yDistance / h;
			int duration = (int) (yRatio * 900f);
			post(new SettleAnimator(Math.abs(duration), xDistance, yDistance, System.currentTimeMillis()));
		}
	}


	/**
	 * Moves the window from its position at construction by deltaX and deltaY over duration ms.
	 * Each step is recomputed from wall-clock time, so late frames do not slow the move.
	 */
	private class SettleAnimator implements Runnable {
		private int duration;
		private int deltaX;
		private int deltaY;
		private int startX;
		private int startY;
		private Interpolator interpolator;
		private long startTime;

		/**
		 * 执行动画
		 * 
		 * @param duration 表示总时间
		 * @param deltaX
		 *            表示X轴移动总距离
		 * @param deltaY
		 *            表示Y轴移动总距离
		 * @param startTime
		 *            表示开始时间
		 */
		public SettleAnimator(int duration, int deltaX, int deltaY, long startTime) {
			this.duration = duration;
			this.startTime = startTime;
			this.interpolator = new AccelerateDecelerateInterpolator();
			this.deltaX = deltaX;
			this.deltaY = deltaY;
			this.startX = layoutParams.x;
			this.startY = layoutParams.y;
		}

		@Override
		public void run() {
			// Once time is up, touch handling is enabled again; a zero duration ends on the first
			// run without moving.
			if (System.currentTimeMillis() >= startTime + duration) {
				isDragging = false;
				return;
			}
			float schedule = interpolator.getInterpolation((float) (System.currentTimeMillis() - startTime) / (float) duration);
			int curOffsetX = (int) (deltaX * schedule);
			int curOffsetY = (int) (deltaY * schedule);
			layoutParams.x = startX + curOffsetX;
			layoutParams.y = startY + curOffsetY;
			// Reposts itself every 16 ms only while the window is showing, so clearing isShowing
			// stops the loop.
			if (isShowing) {
				windowManager.updateViewLayout(AVCallFloatView.this, layoutParams);
				postDelayed(this, 16L);
			}
		}
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating; at density 3.0, 15 dp gives 45
	 * px.
	 */
	public int dp2px(float dpVal) {
		return (int) (getContext().getResources().getDisplayMetrics().density * dpVal + 0.5F);
	}

	/**
	 * Places the window's top-left corner so the pressed point stays under the finger. This
	 * matches screen coordinates because the window uses START|TOP gravity.
	 */
	private void updatePosition() {
		layoutParams.x = (int) (rawX - downX);
		layoutParams.y = (int) (rawY - downY);
		
		windowManager.updateViewLayout(this, layoutParams);
	}
}

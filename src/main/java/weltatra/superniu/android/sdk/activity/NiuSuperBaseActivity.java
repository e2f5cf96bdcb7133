/*
 * Base activity for the SDK screens: onCreate applies the orientation from ChannelHelper, keeps it
 * in screenOrientation, then drops the title bar and goes fullscreen.
 */
package weltatra.superniu.android.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import weltatra.superniu.android.sdk.util.channelhelper.ChannelHelper;

public class NiuSuperBaseActivity extends Activity {
	
	public int screenOrientation=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screenOrientation=ChannelHelper.getInstance().getScreenOrientation();
		setRequestedOrientation(screenOrientation);
        // Window features must be requested before content is set, so subclasses call
        // setContentView only after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}

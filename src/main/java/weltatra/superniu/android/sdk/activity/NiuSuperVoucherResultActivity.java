/*
 * Shows the outcome of a payment and reports it to ChannelHelper while the screen is built.
 * readIntent replaces the defaults with values from the intent. setupViews then picks texts by
 * resultCode: 1 is success, 0 is failure with the payment message appended, and 3, the default
 * when no code is passed, is an unknown result. The button returns to the game and closes the
 * page.
 */
package weltatra.superniu.android.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import weltatra.superniu.android.niusdklib.device.AppHelper;
import weltatra.superniu.android.niusdklib.device.AppUtil;
import weltatra.superniu.android.sdk.util.channelhelper.ChannelHelper;

/**
 * 支付结果页面
 */
public class NiuSuperVoucherResultActivity extends NiuSuperBaseActivity {	
	public static final String TAG = NiuSuperVoucherResultActivity.class.getSimpleName();
    TextView titleTextView;
    TextView descTextView;
    Button gotoGameButton;
    String payMessage ="";
    /**
     * 3 stays when the intent carries no code, so a launch without extras reports the
     * unknown-result failure.
     */
    int resultCode = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppHelper.getLayoutId("niu_super_view_pay_result_act"));
		readIntent();
		initViews();
	}
	
	private void readIntent(){
		Intent intent = getIntent();
		if(AppUtil.isNotNull(intent)){
			// getIntExtra falls back to 3 as well, matching the field default.
			if(intent.hasExtra("")){
				resultCode = intent.getIntExtra("", 3);
			}
			if(intent.hasExtra("APPAAME_BACKSENDMESSAGE")){
				payMessage = intent.getStringExtra("APPAAME_BACKSENDMESSAGE");
			}
		}
	}

	protected void initViews() {
		setupViews();
	}
	
	private void setupViews() {
		
		titleTextView = (TextView) findViewById(AppHelper.getViewId("mTitleView_niusuper_view_pay_result"));
		descTextView = (TextView) findViewById(AppHelper.getViewId("niusuper_view_pay_result_desc"));
		gotoGameButton = (Button) findViewById(AppHelper.getViewId("niusuper_btn_pay_success_result_goto_game"));
		
		// Each branch also fires a channel callback, so these run again whenever onCreate runs. A
		// code other than 3, 1 or 0 leaves the layout texts and reports nothing.
		if(resultCode == 3){
			titleTextView.setText(AppHelper.getResourceId("niu_super_toast_pay_result_unknown"));
			descTextView.setText(AppHelper.getResourceId("niu_super_toast_pay_result_receive_parame_exception"));
			ChannelHelper.getInstance().onPayFailed(getString(AppHelper.getResourceId("niu_super_toast_pay_result_unknown"))+getString(AppHelper.getResourceId("niu_super_toast_pay_result_receive_parame_exception")));
		}else if(resultCode == 1){
			titleTextView.setText(AppHelper.getResourceId("niu_super_toast_pay_result_success"));
			descTextView.setText(AppHelper.getResourceId("niu_super_toast_pay_result_success_desc"));
			ChannelHelper.getInstance().onPaySuccess(getString(AppHelper.getResourceId("niu_super_toast_pay_result_success_desc")));
		}else if(resultCode == 0){
			titleTextView.setText(AppHelper.getResourceId("niu_super_toast_pay_result_failed"));
			descTextView.setText(getString(AppHelper.getResourceId("niu_super_toast_pay_result_failed_des")) + payMessage);
			ChannelHelper.getInstance().onPayFailed(getString(AppHelper.getResourceId("niu_super_toast_pay_result_failed_des"))+payMessage);
		}
		gotoGameButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChannelHelper.getInstance().backToGame();
				finish();
			}
		});
	}
	/**
	 * Back is ignored; the page is left through the button, which calls backToGame first.
	 */
	@Override
	public void onBackPressed() {
		
	}
}

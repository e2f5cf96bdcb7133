/*
 * Shows a message in a themed dialog and settles a WebView JavaScript dialog result from the
 * user's choice: the single button confirms the result and back cancels it, and each then
 * dismisses the dialog. Style, layout and view ids are resolved by name at runtime, so those
 * resource names must exist in the package.
 */
package com.tencent.tmgp.nnlczg.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.widget.Button;
import android.widget.TextView;

public class GameAlertView extends Dialog {
	private Context mContext; 
	private String message;
	/**
	 * Kept until the user acts; the page's script stays blocked until confirm or cancel is called
	 * on it.
	 */
	private JsResult result; 
	private TextView mTextView;

	public GameAlertView(Context context, String message,JsResult result) {
		super(context,context.getResources().getIdentifier("NiuSuperstyle_dialog", "style", context.getPackageName()));
		mContext = context; 
		this.message=message;
		this.result=result;
	}
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(mContext.getResources().getIdentifier("dialog_alert_view", "layout", mContext.getPackageName())); 
		
		mTextView = (TextView) findViewById(mContext.getResources().getIdentifier("game_niuviewid_dialog_message", "id", mContext.getPackageName()));
		// A null or empty message is replaced with a fixed placeholder text, so the dialog is
		// never blank.
		if(message==null||message.isEmpty())
		    message="提示为空";
		mTextView.setText(message);
		 
		Button btnCancle=(Button) findViewById(mContext.getResources().getIdentifier("game_niuviewid_dialog_btn_cannel", "id", mContext.getPackageName()));
		btnCancle.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View view) {
				 result.confirm();
                 dismiss();
			}
		});
	}
    @Override
    public void onBackPressed() {
        // Back cancels rather than confirms, so the script sees the dialog as dismissed.
        result.cancel();
        dismiss(); 
    }
}

/*
 * Asks the user to confirm leaving the account in a themed dialog. One button only closes the
 * dialog; the other closes it and then asks the SDK to log out, using the context given to the
 * constructor. Layout and view ids are looked up by name at runtime, and back behaves like the
 * closing button.
 */
package com.tencent.tmgp.nnlczg.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import weltatra.superniu.android.sdk.open.WeltatraSuper;

public class GameExitView extends Dialog {
	/**
	 * Used both for the runtime resource lookups and as the argument to the SDK logout call.
	 */
	private Context mContext; 
	private String message;  

	public GameExitView(Context context) {
		super(context,context.getResources().getIdentifier("NiuSuperstyle_dialog", "style", context.getPackageName()));
		mContext = context;  
	}
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(mContext.getResources().getIdentifier("dialog_logout_view", "layout", mContext.getPackageName())); 
		 
		Button btnCancle=(Button) findViewById(mContext.getResources().getIdentifier("game_niuviewid_dialog_btn_cannel", "id", mContext.getPackageName()));
		btnCancle.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View view) {
                dismiss();
			}
		});
		
		Button btnSure=(Button) findViewById(mContext.getResources().getIdentifier("game_niuviewid_dialog_btn_sure", "id", mContext.getPackageName()));
		btnSure.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View view) {
                dismiss();
                // Logout starts only after the dialog has been dismissed.
                WeltatraSuper.getInstance().logout(mContext);
			}
		});
	}
    @Override
    public void onBackPressed() {
        dismiss(); 
    }
}

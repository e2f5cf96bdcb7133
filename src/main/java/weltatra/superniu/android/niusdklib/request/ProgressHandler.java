/*
 * Dispatches UI messages by their what code: 101 shows an error toast, 102 and 104 open
 * AppHelper's progress dialog, 103 closes it, and any other code goes to the listener. Codes 114
 * and 115 also show and dismiss a separate progress dialog, which is kept in a static field shared
 * by every instance.
 */
package weltatra.superniu.android.niusdklib.request;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import weltatra.superniu.android.niusdklib.device.AppHelper;
import weltatra.superniu.android.niusdklib.device.AppUtil;

public class ProgressHandler extends Handler {

	Context context;
	MessageListener listener;
	private static ProgressDialog progressDialog = null;

	public interface MessageListener {
		void onMessage(Message msg);
	}

	/**
	 * 底下是弹框
	 */
	private static ProgressDialog getOrCreateDialog(Context context) {
		if (progressDialog == null) {
			// ProgressDialog.show displays the dialog right away, and once created it is reused
			// for any later context until dismissProgress clears the field.
			progressDialog = ProgressDialog.show(context, "", "", false, true);
		}
		return progressDialog;
	}

	public static void dismissProgress() {
		try {
			if (AppUtil.isNotNull(progressDialog)) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void showDialog(Context context, String title,
			String message, boolean indeterminate, boolean cancelable,
			boolean retry) {
		if (AppUtil.isNotNull(context)) {
			try {
				// The dialog is dismissed before its settings change and is then shown again; if
				// any step throws, the dialog is discarded and one retry runs with retry set to
				// false, so there are at most two attempts.
				getOrCreateDialog(context).dismiss();
				getOrCreateDialog(context).setTitle(title);
				getOrCreateDialog(context).setMessage(message);
				getOrCreateDialog(context).setIndeterminate(indeterminate);
				getOrCreateDialog(context).setCancelable(cancelable);
				getOrCreateDialog(context).show();

			} catch (Exception e) {
				e.printStackTrace();
				dismissProgress();
				progressDialog = null;
				if (retry) {
					showDialog(context, title, message, indeterminate,
							cancelable, false);
				}
			}
		}
	}

	public ProgressHandler(Context context, MessageListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (101 == msg.what) { // 异常
			String errDesc = (String) msg.obj;
			AppHelper.showToastUnlessYyb(errDesc);
		} else if (102 == msg.what) {
			AppHelper.showProgressDialog(
					context,
					"",
					AppHelper.getStringByName(AppHelper
							.getResourceId("niu_super_hint_progress_send_http_request")),
					false, false);
		} else if (104 == msg.what) {
			AppHelper.showProgressDialogRes(context, AppHelper
					.getResourceId("niu_super_hint_progress_send_http_request"));
		} else if (103 == msg.what) {
			// 取消progressdialog
			AppHelper.dismissProgressDialog();
		} else {
			if (listener != null) {
				listener.onMessage(msg);
			}
		}
		// 114 and 115 also fall into the else branch above, so the listener sees them before the
		// dialog is shown or dismissed; for 114, msg.obj must be a Context.
		if (114 == msg.what) {
			showDialog(
					(Context) msg.obj,
					"",
					AppHelper.getStringByName(AppHelper
							.getResourceId("niu_super_hint_progress_send_http_request")),
					false, false, true);
		} else if (115 == msg.what) {
			dismissProgress();
		}

	}

}

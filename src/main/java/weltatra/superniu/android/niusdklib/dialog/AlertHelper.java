/*
 * Shows a platform AlertDialog with an icon, a title, a message and one positive button, whose
 * label is a string resource looked up by name through AppUtil.
 */
package weltatra.superniu.android.niusdklib.dialog;

import android.app.AlertDialog;
import android.content.Context;

import weltatra.superniu.android.niusdklib.device.AppUtil;

/**
 * 对话框
 *
 */
public class AlertHelper {

    public static void showAlert(Context context, String title, String message, int icon) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setIcon(icon);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(
                context.getString(AppUtil.getStringId(context, context.getPackageName(), "weltatra_alipay_btn_Ensure")),
                null);
        dialog.show();
    }

}

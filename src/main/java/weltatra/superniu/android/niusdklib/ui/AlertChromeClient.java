/*
 * Shows page JavaScript alerts as a native dialog on the given Activity, replacing the WebView's
 * default alert handling.
 */
package weltatra.superniu.android.niusdklib.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class AlertChromeClient extends WebChromeClient {
    Activity activity;
    public AlertChromeClient(Activity a) {
        activity = a;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setTitle("提示");
        b.setMessage(message);
        b.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // confirm lets the page's alert call return; until it runs, the script waits.
                result.confirm();
            }
        });
        b.setCancelable(false); // 很关键,禁用BACK键
        b.create();
        b.show();

        // Returning true tells WebView that the alert is handled here, so WebView shows no alert
        // dialog of its own.
        return true;
    }
}

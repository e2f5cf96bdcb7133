/*
 * Lets page JavaScript call closeweb and onpay through @JavascriptInterface. Each call is passed
 * to the JsListener given at construction, with the payload unchanged. With a null listener, both
 * calls do nothing.
 */
package weltatra.superniu.android.niusdklib.bridge;

import android.webkit.JavascriptInterface;

public class JsBridge {
    public interface JsListener {
        public void onClose();
        public void onPay(String jsonPayload);
    }

    private JsListener listener;
    public JsBridge(JsListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void closeweb() {
        if (listener != null) {
            listener.onClose();
        }
    }

    @JavascriptInterface
    public void onpay(String jsonPayload) {
        if (listener != null) {
            listener.onPay(jsonPayload);
        }
    }
}

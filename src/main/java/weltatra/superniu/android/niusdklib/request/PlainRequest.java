/*
 * Starts a request of type 1 from its constructor; the form without parameters leaves params null
 * and passes that on to RequestManager.
 */
package weltatra.superniu.android.niusdklib.request;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class PlainRequest extends BaseRequest {
    private static final String logTag = PlainRequest.class.getSimpleName();

    public PlainRequest(String url, String action, ResponseCallback cb) {
        this.url = url;
        this.action = action;
        this.callback = cb;
        // execute runs last because it reads url, action and callback immediately.
        execute();
    }

    public PlainRequest(String url, ArrayList<NameValuePair> parameters, String action, ResponseCallback cb) {
        this.url = url;
        this.params = parameters;
        this.action = action;
        this.callback = cb;
        execute();
    }

    @Override
    public int getRequestType() {
        return 1;
    }
}

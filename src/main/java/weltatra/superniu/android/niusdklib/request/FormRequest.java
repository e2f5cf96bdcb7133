/*
 * Starts a request of type 2 as soon as it is constructed, because the constructor sets every
 * field that execute reads and then calls it.
 */
package weltatra.superniu.android.niusdklib.request;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class FormRequest extends BaseRequest {
    private static final String logTag = FormRequest.class.getSimpleName();

    public FormRequest(String url, ArrayList<NameValuePair> parameters, String action, ResponseCallback cb) {
        this.url = url;
        this.params = parameters;
        this.action = action;
        this.callback = cb;
        execute();
    }

    @Override
    public int getRequestType() {
        return 2;
    }
}

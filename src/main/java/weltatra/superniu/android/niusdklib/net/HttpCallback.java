package weltatra.superniu.android.niusdklib.net;

/**
 * Return a response or error
 *
 */
public interface HttpCallback<T> {
    /**
     * Through RequestManager, both methods run on the main thread; non-2xx responses arrive in
     * onError as HttpException.
     */
    void onSuccess(T body);
    void onError(Throwable t);
}

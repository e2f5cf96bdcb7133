/*
 * Holds one shared RetrofitHelper, created on the first getInstance call. Locking on the class
 * keeps concurrent first calls from creating two.
 */
package weltatra.superniu.android.niusdklib.net;

/**
 * Used for making instances of retrofit
 */
public class NetworkManager
        extends RetrofitHelper
{
    private static NetworkManager instance = null;

    public static NetworkManager getInstance() {
        synchronized (NetworkManager.class) {
            if (instance == null) { instance = new NetworkManager(); }
            return instance;
        }
    }
}

/*
 * Single callback that receives a result as an int code plus a Bundle.
 */
package weltatra.superniu.android.sdk.open;

import android.os.Bundle;

public interface NiuSuperSDKListener {
	public void finishProcess(int code, Bundle bundle);
}

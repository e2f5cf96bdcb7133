package weltatra.superniu.android.sdk.open;

/**
 * @description:实名认证回调
 */
public interface NiuSuperSDKAuthListener {
	/**
	 *@description: 实名制成功
	 */
	void onSuccess(int status);

	/**
	 *@description: 实名制失败
	 */
	void onFailure(int status, String msg);
}

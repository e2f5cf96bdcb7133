package weltatra.superniu.android.sdk.open;

/**
 * SDK回调信息
 */
public class NiuSuperSDKCode {
	// 初始化结果回调信息
	public static final int UPDATEVERSION_FORCE_DOWNING = 66173007;// 强制更新下载中
	/**
	 * All result codes share the 66173 prefix and are distinct across categories, so a listener
	 * can switch on the code alone.
	 */
	public static final int INITCOMPLETE = 66173005;// SDK初始化完成
	public static final int INITFAILED = 66173006;// SDK初始化失败

	
	/**
	 * Same values as Android's ActivityInfo.SCREEN_ORIENTATION_PORTRAIT (1), LANDSCAPE (0) and
	 * SENSOR_LANDSCAPE (6).
	 */
	public static final int SCREEN_ORIENTATION_PORTRAIT = 1;// 竖屏
	public static final int SCREEN_ORIENTATION_LANDSCAPE = 0;// 横屏
	public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 6;// 横屏，跟随重力感应

	// 登录结果回调信息
	public static final int LOGINSUCCESS = 66173000;// 登录成功
	public static final int LOGINFAILED = 66173009;// 登录失败

	// 退出结果回调信息
	public static final int EXITAPPSUCCESS = 66173010;// 退出成功
	public static final int EXITAPPFAILED = 66173011;// 退出失败

	// 注销结果回调信息
	public static final int LOGOUTSUCCESS = 66173001;// 注销成功
	public static final int LOGOUTFAILED = 66173004;// 注销失败

	// 切换账号结果回调信息
	public static final int SWITCHACCOUNTSUCCESS = 66173002;// 切换账号成功
	public static final int SWITCHACCOUNTFAILED = 66173014;// 切换账号失败

	// 支付结果回调信息
	public static final int PAYSUCCESS = 66173003;// 支付成功
	public static final int PAYFAILED = 66173013;// 支付失败
	
	public static final int GOBACKGAME = 66173012;// 返回游戏

	// 错误信息
	public static final int ERROR = 66173008;
	// 提示信息
	public static final String SDKMSG = "supersdkmsg";
	// 错误码
	public static final String SDKERRORCODE = "supersdkerrorcode";
	// 消费金额
	public static final String SDKMONEY = "supersdkmoney";

	// 消息类型
	public static final String SDKMSGTYPE = "supersdkmsgtype";

	// 上传数据
	public static final class UPLAODDATA {
		/**
		 * Values for NiuSuperUpLoadData.uploadType, whose default of 1 is ROLE_LOGIN.
		 */
		public static final int ROLE_LOGIN = 1;// 角色登陆
		public static final int ROLE_REGISTER = 2;// 角色注册
		public static final int ROLE_LOGOUT = 3;// 角色登出
		public static final int CREATE_ROLE = 4;// 创建角色
		public static final int LEVEL_UP = 5;// 角色等级提升
		public static final int START_INSTANCE = 6;// 开始副本
		public static final int FINISH_INSTANCE = 7;// 结束副本
		public static final int VIP_LEVEL_UP = 8;// Vip 等级提升
	}
}

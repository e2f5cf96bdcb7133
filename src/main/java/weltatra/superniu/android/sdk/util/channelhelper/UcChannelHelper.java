/*
 * Connects a game to the UC game SDK for one channel. init stores the app credentials, starts UC
 * initialization behind a network check, registers an event receiver and asks for storage and
 * phone permissions. UC reports results as subscribed events, which are posted to a main-looper
 * handler and passed to the game's NiuSuperSDKListener through notifyProcessFinished. Login and
 * payment both go through the backend first: a UC session id is verified and an order is signed by
 * form requests, whose results reach the listener directly or as messages routed by
 * messageHandler. init must run first, because it sets the listener, the contexts and the handler
 * that the events rely on.
 */
package weltatra.superniu.android.sdk.util.channelhelper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import java.util.ArrayList;
import java.util.List;

import weltatra.superniu.android.niusdklib.config.SdkSettings;
import weltatra.superniu.android.niusdklib.config.UrlConfig;
import weltatra.superniu.android.niusdklib.device.AppHelper;
import weltatra.superniu.android.niusdklib.device.AppUtil;
import weltatra.superniu.android.niusdklib.device.EncodeUtil;
import weltatra.superniu.android.niusdklib.device.Logger;
import weltatra.superniu.android.niusdklib.device.MessageUtil;
import weltatra.superniu.android.niusdklib.device.SdkParams;
import weltatra.superniu.android.niusdklib.model.AccountResult;
import weltatra.superniu.android.niusdklib.request.BaseRequest;
import weltatra.superniu.android.niusdklib.request.FormRequest;
import weltatra.superniu.android.niusdklib.request.ProgressHandler;
import weltatra.superniu.android.sdk.request.SdkRequests;
import weltatra.superniu.android.sdk.floatpermission.FloatWindowManager;
import weltatra.superniu.android.sdk.open.NiuSuperPayParams;
import weltatra.superniu.android.sdk.open.NiuSuperSDKAuthListener;
import weltatra.superniu.android.sdk.open.NiuSuperSDKCode;
import weltatra.superniu.android.sdk.open.NiuSuperSDKListener;
import weltatra.superniu.android.sdk.open.NiuSuperUpLoadData;
import weltatra.superniu.android.sdk.open.WeltatraSuper;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UC渠道工具类
 */
public class UcChannelHelper {

    /**
     * Game callback that notifyProcessFinished reports to; it stays null until init or
     * setSDKListener sets it, so notifying before then throws NullPointerException.
     */
    public static NiuSuperSDKListener sdkListener;
    private static UcChannelHelper instance;
    /**
     * Most recent order passed to requestPayOrder; each payment request overwrites it.
     */
    private static NiuSuperPayParams payParams;
    /**
     * Main-looper handler created in init; the init and login event handlers post their work
     * through it, so init must create it before UC events arrive.
     */
    private Handler mainHandler;

    /**
     * Set when init finds the activity was brought to the front instead of newly created; that
     * instance finishes at once, and onDestroy then skips unregistering a receiver it never
     * registered.
     */
    public boolean isRepeatActivity = false;

    /**
     * Activity passed to init; it is reused to retry initialization after a failure and to show
     * the floating window.
     */
    private Context initContext;
    /**
     * Activity from the last login call that reached UC; verifyLoginSession reads the game id
     * through it.
     */
    private Context loginContext;
    /**
     * Activity from doExitGame; the exit event handler kills the app processes with it.
     */
    private Context exitContext;
    private int gameId = 0;

    /**
     * Becomes true only through onInitSuccess, after UC reports initialization; login refuses to
     * run until then.
     */
    private boolean sdkInitialized = false;

    //方向:默认为0横屏，垂直为1
    private static int orientation = 0;
    private String pullupInfo = "";
    private String extraInfo = "";
    /**
     * Message code for plain toasts; codes 10000001 and 10000002 carry login failure and login
     * success through the same handler.
     */
    private static int toastMessageId = 10000000;

    /**
     * Static handler that turns queued results from network callbacks into toasts or login
     * notifications; it is built when the class loads, using whatever context AppHelper holds at
     * that moment.
     */
    static ProgressHandler messageHandler = new ProgressHandler(AppHelper.getContext(), new ProgressHandler.MessageListener() {
        @Override
        public void onMessage(Message message) {
            // Messages are matched by their what code and any other code is ignored; the toast and
            // failure codes need a non-null message.obj because toString is called on it.
            if (toastMessageId == message.what) {
                AppHelper.showToastUnlessYyb(message.obj.toString());
            }
            // 登录失败
            if (10000001 == message.what) {
                UcChannelHelper.getInstance().notifyLoginFailed(message.obj.toString());
            }
            // 登录成功
            if (10000002 == message.what) {
                // Success messages carry no payload; onLoginSuccess with arguments has already
                // stored the user data in SdkSettings.
                UcChannelHelper.getInstance().onLoginSuccess();
            }
        }
    });

    /**
     * Creates the single instance on first use and returns the same one afterwards; messageHandler
     * reaches the helper through it.
     */
    public static UcChannelHelper getInstance() {
        if (null == instance) {
            instance = new UcChannelHelper();
        }

        return instance;
    }

    /**
     * The lifecycle hooks from here through onNewIntent only log, except onDestroy, which
     * unregisters the UC event receiver unless this instance was a repeated activity.
     */
    public void onCreate(Context context) {
        Logger.error("NiuSuperSDKHelper", "onCreate");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Logger.error("NiuSuperSDKHelper", "onConfigurationChanged");
    }

    public void onStop(Context context) {
        Logger.error("NiuSuperSDKHelper", "onStop");
        if (isRepeatActivity) {
            Logger.info("NiuSuperSDKHelper", "onStop is repeat activity!");
        }
    }

    public void onDestroy(Context context) {
        Logger.error("NiuSuperSDKHelper", "onDestroy");
        if (isRepeatActivity)
            Logger.info("NiuSuperSDKHelper", "onDestroy is repeat activity!");
        else {
            // Matches the registration in init, which only happens for an activity that was not
            // repeated.
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
        }
    }

    public void onResume(Context context) {
        Logger.error("NiuSuperSDKHelper", "onResume");
        if (isRepeatActivity) {
            Logger.info("NiuSuperSDKHelper", "is repeat activity!");
        }
    }

    public void onPause(Context context) {
        Logger.error("NiuSuperSDKHelper", "onPause");
        if (isRepeatActivity) {
            Logger.info("NiuSuperSDKHelper", "AppActivity:onPause is repeat activity!");
        }
    }

    public void onStart(Context context) {
        Logger.error("NiuSuperSDKHelper", "onStart");
        if (isRepeatActivity) {
            Logger.info("NiuSuperSDKHelper", "onStart is repeat activity!");
        }
    }

    public void onRestart(Context context) {
        Logger.error("NiuSuperSDKHelper", "onRestart");
        if (isRepeatActivity) {
            Logger.info("NiuSuperSDKHelper", "onRestart is repeat activity!");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.error("NiuSuperSDKHelper", "onActivityResult");
        if (isRepeatActivity) {
            Logger.info("NiuSuperSDKHelper", "onActivityResult is repeat activity!");
        }
    }

    public void onNewIntent(Intent intent) {
        Logger.error("NiuSuperSDKHelper", "onNewIntent");
        if (isRepeatActivity) {
            Logger.info("NiuSuperSDKHelper", "onNewIntent is repeat activity!");
        }
    }

    /**
     * 返回键监听回调，游戏内有需要可用
     */
    public void onBackPressed(Context context) {
        Logger.error("NiuSuperSDKHelper", "onBackPressed");
        // The exit flow goes to UC only when a user is logged in; otherwise a back press has no
        // effect here.
        doExitGame(context);
    }

    /**
     * The context must be an Activity, because it is cast to one for its intent, for finishing and
     * for permission requests. Credentials and the channel name uc are stored first so that later
     * requests can sign with them.
     */
    public void init(final Context context, int appId, String appKey, int mOrientation, NiuSuperSDKListener gameCallback) {
        AppHelper.setContext(context);
        this.sdkListener = gameCallback;
        this.orientation = mOrientation;
        SdkSettings.getInstance().setAppId(appId);
        SdkSettings.getInstance().setAppKey(appKey);
        SdkSettings.getInstance().setDefaultChannel("uc");
        // Integer.parseInt throws NumberFormatException if the stored game id is not numeric, and
        // no further setup runs.
        gameId = Integer.parseInt(AppHelper.getGameId(context));

        initContext = context;
        // An activity relaunched with FLAG_ACTIVITY_BROUGHT_TO_FRONT is closed at once and skips
        // all SDK setup.
        if ((((Activity) context).getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            Logger.info("NiuSuperSDKHelper", "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            isRepeatActivity = true;
            ((Activity) context).finish();
        } else {
            // The handler must exist before the UC init call, because the init success and failure
            // events post through it.
            mainHandler = new Handler(Looper.getMainLooper());
            initWithNetworkCheck(context, parsePullupInfo(((Activity) context).getIntent()));
            // Connects UC events to the handlers in eventReceiver below; onDestroy removes it
            // again.
            UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);

            // The update check is queued on the main looper instead of running inline, so it runs
            // after init has returned.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    SdkRequests.checkUpdate(context);
                }
            });

            // 0 means nothing to request, 1 storage write only, 2 phone state only, 3 both.
            // Example: storage granted and phone state denied gives 2, so only READ_PHONE_STATE is
            // requested.
            int checkPermission = 0;
            // Runtime permissions exist only from Android M on; on older versions checkPermission
            // stays 0 and nothing is requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean needWritePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ? false : true;
                boolean needPhonePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED ? false : true;
                if (needWritePermission && needPhonePermission) {
                    checkPermission = 3;
                } else if (needWritePermission) {
                    checkPermission = 1;
                } else if (needPhonePermission) {
                    checkPermission = 2;
                }
            }

            if (checkPermission == 1) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else if (checkPermission == 2) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
            } else if (checkPermission == 3) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 1);
            }
        }
    }

    /**
     * Launch data for UC: the intent's data URI string is preferred, the "data" extra is the
     * fallback, and a null intent gives null.
     */
    private String parsePullupInfo(Intent intent) {
        String pullupInfo = null;
        if (intent == null) {
            return pullupInfo;
        } else {
            pullupInfo = intent.getDataString();
            if (TextUtils.isEmpty(pullupInfo)) {
                pullupInfo = intent.getStringExtra("data");
            }
            Logger.error("NiuSuperSDKHelper", "pullupInfo = " + pullupInfo);
        }
        return pullupInfo;
    }

    /**
     * Builds the UC init parameters. The game id is read again from AppHelper, orientation 1
     * selects portrait and any other value landscape, and the pull-up info is passed as given,
     * even when null.
     */
    private void initUcSdk(Context context, String pullupInfo) {
        ParamInfo paramInfo = new ParamInfo();
        int gameId = Integer.valueOf(AppHelper.getGameId(context));
        Logger.error("NiuSuperSDKHelper", "gameid = " + gameId);
        paramInfo.setGameId(gameId);

        if (orientation == 1) {
            paramInfo.setOrientation(UCOrientation.PORTRAIT);
        } else {
            paramInfo.setOrientation(UCOrientation.LANDSCAPE);
        }

        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", paramInfo);
        sdkParams.put("pullup_info", pullupInfo);

        // A missing-activity exception is only logged and is not passed on to the game listener.
        try {
            UCGameSdk.defaultSdk().initSdk((Activity) context, sdkParams);
            Logger.error("NiuSuperSDKHelper", "==========================进来初始化");
        } catch (AliLackActivityException e) {
            e.printStackTrace();
            Logger.error("NiuSuperSDKHelper", "==========================" + e.toString());
        }
    }

    /**
     * With no connection, a dialog offers the system settings screen or quitting, and only the
     * connected branch starts UC initialization. The init-failure event calls this method again to
     * retry.
     */
    public void initWithNetworkCheck(final Context context, final String pullupInfo) {
        if (!isNetworkConnected(context)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("网络未连接,请设置网络");
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 跳转到设置界面
                    Intent intent = new Intent("android.settings.SETTINGS");
                    ((Activity) context).startActivityForResult(intent, 0);
                }
            });
            builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The exit button ends the whole process with status 0.
                    System.exit(0);
                }
            });
            builder.show();
        } else {
            initUcSdk(context, pullupInfo);
        }
    }

    /**
     * Returns false when there is no active network, or when it is in any state other than
     * CONNECTED, for example while it is still connecting.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED);
    }

    public void onGameExit() {
    }

    /**
     * 更新检查通过，进入游戏；本渠道的初始化完成由 UC 初始化事件通知
     */
    public void enterGame() {
        Logger.error("NiuSuperSDKHelper", "enterGame");
    }

    /**
     * 菜单关闭，重新显示悬浮按钮
     */
    public void closeMenu() {
        // Uses the activity stored by init rather than any caller's context.
        FloatWindowManager.getInstance().show(initContext);
    }

    /**
     * 授权失败通知方法
     */
    public void authentication(NiuSuperSDKAuthListener defaultChannelAuthListener) {
        // Always reports failure with code 0 and an empty message, without checking anything.
        defaultChannelAuthListener.onFailure(0, "");
    }

    public void setSDKListener(NiuSuperSDKListener superSDKListener) {
        UcChannelHelper.sdkListener = superSDKListener;
    }

    /**
     * The checks run in this order: click throttling, then the init flag, then a shortcut that
     * reports success again from stored user data without calling UC.
     */
    public void login(Context context) {
        if (!AppHelper.isClickAllowed()) {
            Logger.error("NiuSuperSDKHelper", "don`t dologin so fast!!!");
            return;
        }

        if (!sdkInitialized) {
            Logger.error("NiuSuperSDKHelper", "尚未初始化，无法调用登录");
            return;
        }

        if (isLogined()) {
            onLoginSuccess();
            return;
        }

        // Saved before the UC call so that verifyLoginSession can later read the game id through
        // it.
        loginContext = context;

        try {
            // UC exceptions here are only printed, and the game listener is not told.
            UCGameSdk.defaultSdk().login((Activity) context, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the verified account in SdkSettings, which makes isLogined true, then signals through
     * messageHandler so that the no-argument onLoginSuccess runs from the handler.
     */
    public void onLoginSuccess(String guid, String userToken, String nickName, boolean idVerified, int age) {
        SdkSettings.getInstance().setUserId(guid);
        SdkSettings.getInstance().setUserToken(userToken);
        SdkSettings.getInstance().setNickName(nickName);
        SdkSettings.getInstance().setIdVerified(idVerified);
        SdkSettings.getInstance().setUserAge(age);
        messageHandler.sendEmptyMessage(10000002);
    }

    /**
     * The work is posted to the main looper. When isSuccess is false, msg is only shown as a toast
     * and the listener is not told of a failure.
     */
    public void pay(final Context context, final NiuSuperPayParams payParams, final boolean isSuccess, final String msg) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isSuccess) {
                    requestPayOrder(context, payParams);
                } else {
                    AppHelper.showToastUnlessYyb(msg);
                }
            }
        });
    }

    /**
     * Final step of a payment. Both callbackInfo and cpOrderId carry the order id, and amount is
     * the same string the backend signed, passed through unchanged.
     */
    private void doPay(Context context, NiuSuperPayParams payParams, String sign, String payment, String notifyUrl) {
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("callbackInfo", payParams.getNiuOrderId());
        sdkParams.put("notifyUrl", notifyUrl);
        sdkParams.put("amount", payment);
        sdkParams.put("cpOrderId", payParams.getNiuOrderId());
        sdkParams.put("accountId", SdkSettings.getInstance().getUserId());
        sdkParams.put("signType", "MD5");
        sdkParams.put("sign", sign);

        try {
            // Any exception is shown only as a toast, and the listener gets no pay failure for it.
            UCGameSdk.defaultSdk().pay((Activity) context, sdkParams);
        } catch (Exception e) {
            e.printStackTrace();
            AppHelper.showToastUnlessYyb(("charge failed - Exception: " + e.toString()));
        }
    }

    /**
     * Asks the backend to sign the order, then hands the returned sign and notify URL to doPay.
     * Backend errors become toasts through messageHandler, and a failed request reports a pay
     * failure to the listener.
     */
    public void requestPayOrder(final Context context, final NiuSuperPayParams payParams) {
        // The product of multiple and pay amount, divided by 100 and formatted with two decimals.
        // Example: multiple 1 and pay amount 600 give 6, which becomes the string 6.00.
        final String payment = String.format("%.2f", 1.0D * (payParams.getGoodMultiple() * payParams.getPayAmount() / 100));

        final String timestamp = AppUtil.getTimestamp();
        this.payParams = payParams;
        String url = UrlConfig.getInstance().getInsUrl().concat("/super/uc_order_verify.php");
        ArrayList<NameValuePair> params = new ArrayList();
        params.add(new BasicNameValuePair("app_id", "" + SdkSettings.getInstance().getAppId()));
        params.add(new BasicNameValuePair("game_id", "" + AppHelper.getGameId(context)));
        params.add(new BasicNameValuePair("channel", "" + SdkSettings.getInstance().getDefaultChannel()));
        params.add(new BasicNameValuePair("callbackInfo", payParams.getNiuOrderId()));
        params.add(new BasicNameValuePair("amount", payment));
        params.add(new BasicNameValuePair("cpOrderId", payParams.getNiuOrderId()));
        params.add(new BasicNameValuePair("accountId", SdkSettings.getInstance().getUserId()));
        // The request sign covers app id, order id, timestamp and app key, as built by
        // generateSign; the same timestamp is sent along with it.
        params.add(new BasicNameValuePair("sign", generateSign(payParams.getNiuOrderId(), timestamp)));
        params.add(new BasicNameValuePair("timestamp", timestamp));
        new FormRequest(url, params, SdkParams.getSignedParams(), new BaseRequest.ResponseCallback() {
            @Override
            public void onSuccess(JSONObject data) throws JSONException {
                AccountResult result = new AccountResult(data);
                if (result.isSuccess()) {
                    // A missing or empty sign stops the payment and shows the backend's
                    // description after a prefix.
                    if (AppUtil.isNotNull(result.getSign()) && AppUtil.isNotEmpty(result.getSign())) {
                        doPay(context, payParams, result.getSign(), payment, result.getNotifyUrl());
                    } else {
                        MessageUtil.sendMessage(messageHandler, toastMessageId, "请求渠道订单信息为空：" + result.getResultDesc());
                    }
                } else {
                    MessageUtil.sendMessage(messageHandler, toastMessageId, result.getResultDesc());
                }

            }

            @Override
            public void onFailure() {
                UcChannelHelper.this.onPayFailed("订单验证失败");
            }
        });
    }

    /**
     * Sends the UC session id to the backend and checks the reply. The reply must report success,
     * carry a non-empty guid, and carry a sign equal to generateSign over that guid and the
     * returned timestamp.
     */
    public void verifyLoginSession(final String session) {
        final String timestamp = AppUtil.getTimestamp();
        String url = UrlConfig.getInstance().getInsUrl().concat("/super/uc_app_token.php");

        ArrayList<NameValuePair> params = new ArrayList();
        params.add(new BasicNameValuePair("app_id", "" + SdkSettings.getInstance().getAppId()));
        params.add(new BasicNameValuePair("game_id", "" + AppHelper.getGameId(loginContext)));
        params.add(new BasicNameValuePair("channel", "" + SdkSettings.getInstance().getDefaultChannel()));
        params.add(new BasicNameValuePair("sid", session));
        params.add(new BasicNameValuePair("sign", generateSign(session, timestamp)));
        params.add(new BasicNameValuePair("timestamp", timestamp));
        new FormRequest(url, params, SdkParams.getSignedParams(), new BaseRequest.ResponseCallback() {
            @Override
            public void onSuccess(JSONObject data) throws JSONException {
                AccountResult result = new AccountResult(data);
                if (result.isSuccess()) {
                    if (AppUtil.isNotNull(result.getGuid()) && AppUtil.isNotEmpty(result.getGuid())) {
                        // A sign mismatch fails the login directly instead of going through
                        // messageHandler.
                        if (generateSign(result.getGuid(), result.getTimestamp()).equals(result.getSign())) {
                            // Age is kept only for real-name verified accounts; all other accounts
                            // are stored as unverified with age 0.
                            if (result.isRealNameVerified()) {
                                // The UC session id itself is stored as the user token.
                                onLoginSuccess(result.getGuid(), session, result.getUsername(), result.isRealNameVerified(), result.getUserAge());
                            } else {
                                onLoginSuccess(result.getGuid(), session, result.getUsername(), false, 0);
                            }
                        } else {
                            notifyLoginFailed("登录失败:校验加密错误，请确保您的账号安全!");
                        }
                    } else {
                        MessageUtil.sendMessage(messageHandler, 10000001, result.getResultDesc());
                    }
                } else {
                    MessageUtil.sendMessage(messageHandler, 10000001, result.getResultDesc());
                }
            }

            @Override
            public void onFailure() {
                MessageUtil.sendMessage(messageHandler, 10000001, "账号验证失败");
            }
        });
    }

    /**
     * Hashes the app id, value, timestamp and app key joined with no separator, then lowercases
     * the result. Example: app id 12, value abc, timestamp 100 and key k give the input string
     * 12abc100k.
     */
    private static String generateSign(String value, String timestamp) {
        return EncodeUtil.hashLowerCase(String.format("%s%s%s%s", SdkSettings.getInstance().getAppId() + "", value, timestamp, SdkSettings.getInstance().getAppKey())).toLowerCase();
    }

    /**
     * Role data goes to SdkSettings, to a backend upload queued on the main looper, and straight
     * to UC's submitRoleData. UC exceptions are only logged.
     */
    public void submitExtendData(Context context, NiuSuperUpLoadData upLoadData) {
        SdkSettings.getInstance().setRoleId(upLoadData.getRoleId());
        SdkSettings.getInstance().setRoleName(upLoadData.getRoleName());
        SdkSettings.getInstance().setRoleLevel(upLoadData.getRoleLevel() + "");
        SdkSettings.getInstance().setServerId(upLoadData.getServerID());
        SdkSettings.getInstance().setServerName(upLoadData.getServerName());
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                SdkRequests.uploadRoleInfo();
            }
        });

        SDKParams sdkParams = new SDKParams();
        sdkParams.put("roleId", upLoadData.getRoleId());
        sdkParams.put("roleName", upLoadData.getRoleName());
        // UC receives the level as a long and the creation time boxed as a Long.
        sdkParams.put("roleLevel", (long) upLoadData.getRoleLevel());
        sdkParams.put("roleCTime", Long.valueOf(upLoadData.getRoleCTime()));
        sdkParams.put("zoneId", upLoadData.getServerID());
        sdkParams.put("zoneName", upLoadData.getServerName());
        try {
            Logger.error("UC submitRoleData", "sdkParams=" + sdkParams.toString());
            UCGameSdk.defaultSdk().submitRoleData((Activity) context, sdkParams);
        } catch (AliNotInitException e) {
            Logger.error("UC submitRoleData", "AliNotInitException=" + e.toString());
            e.printStackTrace();
        } catch (AliLackActivityException e) {
            Logger.error("UC submitRoleData", "AliLackActivityException=" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Logout never calls UC. It asks WeltatraSuper whether anyone is logged in, runs the local
     * logout steps if so, and shows a toast if not.
     */
    public void logout(Context context) {
        if (WeltatraSuper.getInstance().isLogined()) {
            onLogoutSuccess();
        } else {
            AppHelper.showToastUnlessYyb("未登录！");
        }
    }

    /**
     * A single flag sets both the initialized setting and logging.
     */
    public void setDebug(Boolean debug) {
        SdkSettings.getInstance().setInitialized(debug.booleanValue());
        SdkSettings.getInstance().setLogEnabled(debug.booleanValue());
    }

    /**
     * Logged in means SdkSettings holds a user id that is neither null nor empty.
     */
    public boolean isLogined() {
        return !AppUtil.isNull(SdkSettings.getInstance().getUserId()) && !AppUtil.isEmpty(SdkSettings.getInstance().getUserId());
    }

    public int getScreenOrientation() {
        return orientation;
    }

    public void backToGame() {
        // Only notifies the listener and changes no SDK state.
        notifyProcessFinished(NiuSuperSDKCode.GOBACKGAME, AppHelper.getStringRes(AppHelper.getResourceId("niu_super_toast_gobackgame")));
    }

    /**
     * Sets the flag that login checks, then notifies INITCOMPLETE with a localized resource
     * string.
     */
    public void onInitSuccess() {
        sdkInitialized = true;
        notifyProcessFinished(NiuSuperSDKCode.INITCOMPLETE, AppHelper.getStringRes(AppHelper.getResourceId("niu_super_toast_init_success")));
    }

    /**
     * Runs both after a fresh verified login and when login is called again while already logged
     * in; each time it uploads login info and shows the floating window on the init activity.
     */
    public void onLoginSuccess() {
        notifyProcessFinished(NiuSuperSDKCode.LOGINSUCCESS, AppHelper.getStringRes(AppHelper.getResourceId("niu_super_toast_login_sucess")));
        SdkRequests.uploadLoginInfo();
        FloatWindowManager.getInstance().show(initContext);
    }

    public void notifyLoginFailed(String errorDesc) {
        notifyProcessFinished(NiuSuperSDKCode.LOGINFAILED, errorDesc);
    }

    /**
     * The listener is told only after the logout upload, the SdkSettings reset and the hiding of
     * the floating window have run.
     */
    public void onLogoutSuccess() {
        SdkRequests.uploadLogoutInfo();
        SdkSettings.reset();
        FloatWindowManager.getInstance().dismiss();
        notifyProcessFinished(NiuSuperSDKCode.LOGOUTSUCCESS, AppHelper.getStringRes(AppHelper.getResourceId("niu_super_toast_logout_success")));
    }

    public void onLogoutFailed() {
        notifyProcessFinished(NiuSuperSDKCode.LOGOUTFAILED, AppHelper.getStringRes(AppHelper.getResourceId("niu_super_toast_logout_failed")));
    }

    public void onPaySuccess(String msg) {
        notifyProcessFinished(NiuSuperSDKCode.PAYSUCCESS, msg);
    }

    public void onPayFailed(String info) {
        notifyProcessFinished(NiuSuperSDKCode.PAYFAILED, info);
    }

    public void finish(Context context){

    }

    /**
     * Only a logged-in user starts UC's exit flow. The context is saved first because the exit
     * event handler kills processes with it, and any exception is only printed.
     */
    public void doExitGame(Context context) {
        if (isLogined()) {
            try {
                exitContext = context;
                UCGameSdk.defaultSdk().exit((Activity) context, null);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isFromGameCenter(Context context) {
        // This channel never reports a launch from a game center.
        return false;
    }

    /**
     * Every listener notification passes through here: the code goes in as the what argument and
     * the text sits in a Bundle under NiuSuperSDKCode.SDKMSG.
     */
    private void notifyProcessFinished(int what, String message) {
        Bundle bundle = new Bundle();
        bundle.putString(NiuSuperSDKCode.SDKMSG, message);
        sdkListener.finishProcess(what, bundle);
    }

    /**
     * Registered with UC in init; each private method is matched to a UC event id by its Subscribe
     * annotation.
     */
    SDKEventReceiver eventReceiver = new SDKEventReceiver() {
        @Subscribe(event = 1)
        private void onInitSucc() {
            // Init and login results are moved onto the main looper before they change helper
            // state or start requests.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.info("Uc====初始化", "初始化成功");
                    UcChannelHelper.this.onInitSuccess();
                    sdkInitialized = true;
                }
            });
        }

        @Subscribe(event = 2)
        private void onInitFailed(String message) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.info("Uc====初始化", "初始化失败");
                    // Retries from the start with the same launch intent, so each reported failure
                    // starts another attempt.
                    initWithNetworkCheck(initContext, parsePullupInfo(((Activity) initContext).getIntent()));
                }
            });
        }

        @Subscribe(event = 4)
        private void onLoginSucc(final String sid) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The backend verifies the session id before any login success is reported.
                    verifyLoginSession(sid);
                }
            });
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String message) {
            // Unlike the success path, the failure is reported on the calling thread without
            // posting.
            UcChannelHelper.this.notifyLoginFailed(message);
        }

        @Subscribe(event = 7)
        private void onCreateOrderSucc(final OrderInfo orderInfo) {
            // A null order produces no toast.
            if (null != orderInfo) {
                MessageUtil.sendMessage(messageHandler, toastMessageId, "订单生产成功，请前往支付...");
            }
        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            // Reported as a pay failure with a fixed message; the order info is not used.
            UcChannelHelper.this.onPayFailed("您已退出充值");
        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {
            UcChannelHelper.this.onLogoutSuccess();
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
            UcChannelHelper.this.onLogoutFailed();
        }

        @Subscribe(event = 15)
        private void onExit(String msg) {
            Logger.error("NiuSuperSDKHelper", "onExit");
            // Kills the app through the context saved by doExitGame.
            AppHelper.killAppProcesses(exitContext);
        }

        // A cancelled exit leaves the game running, and exitContext stays set.
        @Subscribe(event = 16)
        private void onExitCanceled(String msg) {

        }
    };
}

/*
 * Wraps the SDK's calls to its server: most methods pair a URL from UrlConfig with the signed
 * parameters from SdkParams and a callback, and the callbacks log, update flags in SdkSettings, or
 * hand control to ChannelHelper. Dialogs and game entry reached from a successful response are
 * posted to the main looper through a Handler. Payment builds two strings from SdkSettings values
 * and the caller's pay params, sends one of them encrypted, and checks the returned order's
 * signature before passing the outcome to ChannelHelper.pay.
 */
package weltatra.superniu.android.sdk.request;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;

import weltatra.superniu.android.niusdklib.config.SdkSettings;
import weltatra.superniu.android.niusdklib.config.UrlConfig;
import weltatra.superniu.android.niusdklib.request.BaseRequest;
import weltatra.superniu.android.niusdklib.request.FormRequest;
import weltatra.superniu.android.niusdklib.request.PlainRequest;
import weltatra.superniu.android.niusdklib.model.BaseResult;
import weltatra.superniu.android.niusdklib.model.NoticeResult;
import weltatra.superniu.android.niusdklib.model.OrderResult;
import weltatra.superniu.android.niusdklib.model.UpdateInfo;
import weltatra.superniu.android.niusdklib.device.AppHelper;
import weltatra.superniu.android.niusdklib.device.AppUtil;
import weltatra.superniu.android.niusdklib.device.EncodeUtil;
import weltatra.superniu.android.niusdklib.device.Logger;
import weltatra.superniu.android.niusdklib.device.NetworkUtil;
import weltatra.superniu.android.niusdklib.device.SdkParams;
import weltatra.superniu.android.sdk.open.NiuSuperPayParams;
import weltatra.superniu.android.sdk.util.dialog.NoticeDialog;
import weltatra.superniu.android.sdk.util.channelhelper.ChannelHelper;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求类
 */
public class SdkRequests {

    /**
     * 错误报告
     *
     * @param crashLog 发送的log内容
     */
    public static void uploadCrash(final String crashLog) {
        Logger.debug("NiuSuperRequest.UpLoadCrashInfo", "崩溃报道");
        ArrayList<NameValuePair> post = new ArrayList<NameValuePair>();
        post.add(new BasicNameValuePair("crash", crashLog));
        // Sends the log as the single form field "crash"; both callbacks are empty, so the outcome
        // is ignored.
        new FormRequest(UrlConfig.getInstance().getErrorLogUrl(), post, SdkParams.getSignedParams(), new BaseRequest.ResponseCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 设备信息报道
     */
    public static void uploadDeviceInfo() {
        Logger.debug("NiuSuperRequest.UpLoadDeviceInfo", "信息报道");
        // Only the signed params are sent; success is logged and failure is ignored.
        new PlainRequest(UrlConfig.getInstance().getDeviceUrl(), SdkParams.getSignedParams(), new BaseRequest.ResponseCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                Logger.info("NiuSuperRequest.UpLoadDeviceInfo", "Result: " + jsonObject.toString());
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 账户信息报道
     */
    public static void uploadLoginInfo() {
        Logger.debug("NiuSuperRequest.UpLoadLoginInfo", "信息报道");
        // Same pattern as uploadDeviceInfo, aimed at the login URL.
        new PlainRequest(UrlConfig.getInstance().getSuperLoginUrl(), SdkParams.getSignedParams(), new BaseRequest.ResponseCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                Logger.info("NiuSuperRequest.UpLoadLoginInfo", "Result: " + jsonObject.toString());
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 角色信息报道
     */
    public static void uploadRoleInfo() {
        Logger.debug("NiuSuperRequest.UpLoadRoleInfo", "角色信息报道");
        // Same pattern, aimed at the role URL.
        new PlainRequest(UrlConfig.getInstance().getRoleUrl(), SdkParams.getSignedParams(), new BaseRequest.ResponseCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                Logger.info("NiuSuperRequest.UpLoadRoleInfo", "Result: " + jsonObject.toString());
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 退出信息报道
     */
    public static void uploadLogoutInfo() {
        // Nothing is reported when no user id is stored. The null check runs before isEmpty, so
        // isEmpty never sees null.
        if (AppUtil.isNull(SdkSettings.getInstance().getUserId()) || AppUtil.isEmpty(SdkSettings.getInstance().getUserId())) {
            return;
        }

        Logger.debug("NiuSuperRequest.UpLoadLogoutInfo", "角色信息报道");
        new PlainRequest(UrlConfig.getInstance().getLogoutUrl(), SdkParams.getSignedParams(), new BaseRequest.ResponseCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                Logger.info("NiuSuperRequest.UpLoadLogoutInfo", "Result: " + jsonObject.toString());
            }

            @Override
            public void onFailure() {

            }
        });
        // Runs right after the request is built, not in a callback, so settings are cleared
        // without waiting for the server. getSignedParams() was already evaluated as an argument
        // above, before this reset.
        SdkSettings.reset();
    }

    public static void requestVoucher() {
        new PlainRequest(UrlConfig.getInstance().getIsPayUrl(), SdkParams.getSignedParams(), new BaseRequest.ResponseCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                Logger.info("NiuSuperRequest.RequestVourcher", "Result: " + jsonObject.toString());

                //是否能充值
                BaseResult baseResult = new BaseResult(jsonObject);
                // Success enables pay and leaves splash alone. Code 2 disables splash and leaves
                // pay alone. Any other code disables pay and enables splash. A failed request only
                // disables pay.
                if (baseResult.isSuccess()) {
                    SdkSettings.getInstance().setPayEnabled(true);
                } else {
                    //返回码2 关闭开屏
                    if (baseResult.getResultCode() == 2) {
                        SdkSettings.getInstance().setSplashEnabled(false);
                    } else {
                        //关闭充值，打开开屏
                        SdkSettings.getInstance().setPayEnabled(false);
                        SdkSettings.getInstance().setSplashEnabled(true);
                    }
                }
            }

            @Override
            public void onFailure() {
                //不能支付
                SdkSettings.getInstance().setPayEnabled(false);
            }
        });
    }

    //检查更新
    public static void checkUpdate(final Context context) {
        //检测网络
        if (NetworkUtil.isNetworkConnected(AppHelper.getContext())) {
            // Every path ends in a forced update dialog, a notice dialog, or
            // ChannelHelper.enterGame(). The network check uses AppHelper.getContext(); the
            // context argument is used only for the dialogs.
            new PlainRequest(UrlConfig.getInstance().getVersionUrl(),
                    SdkParams.getSignedParams(),
                    new BaseRequest.ResponseCallback() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) throws JSONException {
                            Logger.info("checkUpdateVersion", "更新结果： " + jsonObject);
                            if (AppUtil.isNotNull(jsonObject)) {
                                NoticeResult noticeResult = new NoticeResult(jsonObject);
                                // Type "2" means a forced update. Otherwise isNotice() equal to
                                // "1" shows the notice. Any other result enters the game on the
                                // main looper.
                                if ("2".equals(noticeResult.getType())) {
                                    Logger.info("checkUpdateVersion", "强更");
                                    UpdateInfo updateInfo = noticeResult.getData();
                                    showUpdateDialog(context, updateInfo);
                                } else {
                                    //是否公告
                                    if ("1".equals(noticeResult.isNotice())) {
                                        Logger.info("checkUpdateVersion", "公告");
                                        showNoticeDialog(context, noticeResult.getNoticeUrl());
                                    } else {
                                        Logger.info("checkUpdateVersion", "初始化成功");
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ChannelHelper.getInstance().enterGame();
                                            }
                                        });
                                    }
                                }
                            } else {
                                Logger.info("checkUpdateVersion", "检测结果失败，进入游戏！");
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ChannelHelper.getInstance().enterGame();
                                    }
                                });

                            }
                        }

                        @Override
                        public void onFailure() {
                            Logger.info("checkUpdateVersion", "检测结果失败，进入游戏！！");
                            // Unlike the success paths, this call and the no-network one below run
                            // enterGame() directly instead of posting it to the main looper.
                            ChannelHelper.getInstance().enterGame();
                        }
                    });
        } else {
            Logger.info("checkUpdateVersion", "失败2");
            ChannelHelper.getInstance().enterGame();
        }
    }

    private static void showUpdateDialog(final Context context, final UpdateInfo updateInfo) {
        // With an empty update URL the game is entered instead of showing the dialog. getUrl()
        // must not be null here, because isEmpty() is called on it.
        if (updateInfo.getUrl().isEmpty()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ChannelHelper.getInstance().enterGame();
                }
            });
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String title = updateInfo.getTitle();
                // Blank or null title and content fall back to default texts.
                String titleContent = AppUtil.isNull(title) || AppUtil.isEmpty(title) ? "版本更新" : title;

                String content = updateInfo.getContent();
                String showContent = AppUtil.isNull(content) || AppUtil.isEmpty(content) ? "发现新版本啦~快快前往更新吧！" : content;

                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle(titleContent)
                        .setCancelable(false).setMessage(showContent)
                        .setPositiveButton("确定", null)
                        .create();
                dialog.show();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Opens the trimmed URL with whatever app handles ACTION_VIEW. If none
                            // does, ActivityNotFoundException is caught and shown as a toast.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.getUrl().trim()));
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            AppHelper.showToastUnlessYyb(e.toString());
                        }
                    }
                });
            }
        });
    }

    private static void showNoticeDialog(final Context context, final String url) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Posted to the main looper because the caller may be on a request callback; the
                // game is not entered from here.
                new NoticeDialog(context, url).show();
            }
        });
    }

    public static void requestPay(final Context context, final NiuSuperPayParams params) {
        ArrayList<NameValuePair> post = new ArrayList<NameValuePair>();

        // The query string carries version "3", a timestamp, the numeric app id (%d) and the good
        // code. sdkparam1 is 10 random characters followed by the encoded concatenation of role,
        // server, user, token, a "|__|" marker, good code, user id and CP order.
        String uaOrderUrl = String.format("%s?v=%s&timestamp=%s&app_id=%d&goodid=%s&sdkparam1=%s",
                UrlConfig.getInstance().getPayOrderUrl(),
                "3",
                AppUtil.getTimestamp(),
                SdkSettings.getInstance().getAppId(),
                params.getGoodCode(),
                randomString(false, 10) +
                        EncodeUtil.encodeString(SdkSettings.getInstance().getRoleId() +
                                SdkSettings.getInstance().getServerId() +
                                SdkSettings.getInstance().getUserId() +
                                SdkSettings.getInstance().getUserToken() +
                                "|__|" + params.getGoodCode() +
                                SdkSettings.getInstance().getUserId() +
                                params.getPayCPOrder()));
        // getPayAmount() is divided by 100 before formatting. md5 is buildPaySign(); md52 digests
        // app id, good code, user id, CP order and app key. sdkparam1 and sdkparam2 are each 5
        // random characters plus a lowercase hash. SdkParams.getExtraParams() fills the final bare
        // %s segment.
        String uaData = String.format("gamename=%s&payamount=%s&currencycount=%s&goodmultiple=%s&currencyname=%s&goodid=%s&app_id=%d&orderdesc=%s&cporderid=%s&payexpanddata=%s&md5=%s&md52=%s&sdkver=%s&sdkparam1=%s&sdkparam2=%s&%s",
                params.getGameName(),
                params.getPayAmount() / 100,
                params.getGoodCount(),
                params.getGoodMultiple(),
                params.getCurrencyName(),
                params.getGoodCode(),
                SdkSettings.getInstance().getAppId(),
                params.getOrderDesc(),
                params.getPayCPOrder(),
                params.getPayExpandData(),
                buildPaySign(),
                digest(SdkSettings.getInstance().getAppId() +
                        params.getGoodCode() +
                        SdkSettings.getInstance().getUserId() +
                        params.getPayCPOrder() +
                        SdkSettings.getInstance().getAppKey()),
                "1.2020.04.12",
                randomString(false, 5) + EncodeUtil.hashLowerCase(
                        EncodeUtil.encodeString(params.getGoodCode() +
                                SdkSettings.getInstance().getUserId() +
                                params.getPayCPOrder())),
                randomString(false, 5) + EncodeUtil.hashLowerCase(
                        EncodeUtil.encodeString(SdkSettings.getInstance().getRoleId() + SdkSettings.getInstance().getServerId() +
                                SdkSettings.getInstance().getUserId() +
                                SdkSettings.getInstance().getUserToken())),
                SdkParams.getExtraParams()
        );

        // The whole uaData string is encrypted with the app key and sent as the single form field
        // "ua"; only uaOrderUrl's query string is sent as readable text.
        post.add(new BasicNameValuePair("ua", EncodeUtil.encryptWithAppKey(uaData)));

        new FormRequest(uaOrderUrl, post, SdkParams.getSignedParams(), new BaseRequest.ResponseCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                boolean isPaySuccess = false;
                OrderResult result = new OrderResult(jsonObject);
                String toastMsg = result.getResultDesc();
                // errCode "1" shows the server message. An empty order id shows the order-failed
                // string. If md5(goodCode + orderId + appKey) differs from the returned sign, the
                // data-failed string is shown. Only when all checks pass is the result marked as a
                // success and the order id stored on params.
                if ("1".equals(result.getErrCode())) {
                    toastMsg = result.getMsg();
                } else {
                    if (AppUtil.isEmpty(result.getOrderId())) {
                        toastMsg = AppHelper.getStringByName("niu_super_toast_order_failed");
                    } else {
                        if (!EncodeUtil.md5(
                                params.getGoodCode()
                                        + result.getOrderId()
                                        + SdkSettings.getInstance().getAppKey()
                        ).equals(result.getSign())) {
                            toastMsg = AppHelper.getStringByName("niu_super_toast_order_data_failed");
                        } else {
                            isPaySuccess = true;
                            params.setNiuOrderId(result.getOrderId());
                        }
                    }
                }

                // Reached on every successful response, so the channel sees failures too, each
                // with its message. A failed request only shows a toast and never calls pay.
                ChannelHelper.getInstance().pay(context, params, isPaySuccess, toastMsg);
            }

            @Override
            public void onFailure() {
                AppHelper.showToastUnlessYyb(AppHelper.getStringByName("niu_super_toast_order_failed"));
            }

        });
    }

    /**
     * The letter set has no lowercase 'l' or 'o'. With onlyNum every character is a digit, so any
     * length of 2 or more returns on the first try.
     */
    public static String randomString(boolean onlyNum, int length) {
        String s =  onlyNum ? "1234567890" : "abcdefghijkmnpqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        int len = s.length();
        // Retries until the result holds at least two digits
        while (true) {
            String retStr = "";
            int countNums = 0;
            for (int i = 0; i < length; i++) {
                // Math.random() is in [0, 1), so pos always falls in 0..len-1.
                int pos = (int)Math.floor(Math.random() * len);
                char random = s.charAt(pos);
                if (random >= '0' && random <= '9') {
                    countNums++;
                }
                retStr += s.charAt(pos);
            }
            // A whole new string is drawn until it holds at least two digits; a length below 2 can
            // never reach this, so the loop never ends.
            if (countNums >= 2) {
                return retStr;
            }
        }
    }


    private static String buildPaySign() {
        // Hashes app id, role, server, user, token and app key joined with no separators. Null ids
        // and token become "" because %s would otherwise insert the text "null".
        return EncodeUtil.md5(String.format("%d%s%s%s%s%s",
                SdkSettings.getInstance().getAppId(),
                AppUtil.isNull(SdkSettings.getInstance().getRoleId()) ? "" : SdkSettings.getInstance().getRoleId(),
                AppUtil.isNull(SdkSettings.getInstance().getServerId()) ? "" : SdkSettings.getInstance().getServerId(),
                AppUtil.isNull(SdkSettings.getInstance().getUserId()) ? "" : SdkSettings.getInstance().getUserId(),
                AppUtil.isNull(SdkSettings.getInstance().getUserToken()) ? "" : SdkSettings.getInstance().getUserToken(),
                SdkSettings.getInstance().getAppKey()
        ));
    }

    private static String digest(String message) {
        // Thin md5 wrapper used for the md52 field of the pay data.
        return EncodeUtil.md5(message);
    }


    public static void uploadGameTime(Context context) {
        // Only logs at error level; no request is sent and context is unused.
        Logger.error("NiuSuperRequest", "UpLoadGameTime 报道时长");
    }
}

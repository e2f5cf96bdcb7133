/*
 * Exposes the SDK's public entry points through one lazily created instance, and most methods save
 * the caller's Context and then forward to the ChannelHelper singleton. init fills the shared
 * SdkSettings and UrlConfig singletons, starts an OAID lookup on newer devices, and queues a
 * device upload and a voucher request on the main looper. pay and submitExtendData add checks
 * first, and on the "nnsuper" channel they also show repeated toasts, before they route the call.
 * A Handler serves two message codes: a play-time heartbeat that needs the user to be logged in,
 * and the OAID result, which is stored and followed by a new device upload.
 */
package weltatra.superniu.android.sdk.open;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import weltatra.superniu.android.niusdklib.config.SdkSettings;
import weltatra.superniu.android.niusdklib.config.UrlConfig;
import weltatra.superniu.android.niusdklib.device.AppHelper;
import weltatra.superniu.android.niusdklib.device.AppUtil;
import weltatra.superniu.android.niusdklib.device.OaidListener;
import weltatra.superniu.android.niusdklib.device.PayloadUtil;
import weltatra.superniu.android.niusdklib.device.Logger;
import weltatra.superniu.android.niusdklib.device.PrefsManager;
import weltatra.superniu.android.sdk.request.SdkRequests;
import weltatra.superniu.android.sdk.activity.NiuSuperVoucherActivity;
import weltatra.superniu.android.sdk.util.channelhelper.ChannelHelper;

public class WeltatraSuper {

    private static final String TAG = WeltatraSuper.class.getSimpleName();
    private static WeltatraSuper instance;
    /**
     * Holds the Context from the latest call that took one; the heartbeat branch of the handler
     * uploads play time with it, so it is only as current as that call.
     */
    private Context context;

    /**
     * Creates the instance on the first call and returns that same object afterwards; the handler
     * also calls this to check login state.
     */
    public static WeltatraSuper getInstance() {
        if (instance == null)
            instance = new WeltatraSuper();

        return instance;
    }

    /**
     * SDK初始化接口
     */
    public void init(final Context context,int AppID,String appKey, int mAppScreenOrientation, NiuSuperSDKListener listener) {
       this.context = context;
        // 调起获取 OAID 的sdk
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                new OaidListener(new OaidListener.Callback() {
                    @Override
                    public void OnIdsAvalid(@NonNull String ids) {
                        Message msg = new Message();
                        msg.what = WHAT_SEND_OAID;
                        msg.obj = ids;
                        handler.sendMessage(msg);
                    }
                }).logInitResult(context);
            } catch (Exception ex) {
                Logger.error("getDeviceIds", ex.toString());
            }
        }
        // The application's package name becomes the shared value in SdkSettings; requestData
        // stores the same value.
        String sharedName = context.getApplicationContext().getPackageName();
        SdkSettings.getInstance().setSharedValue(sharedName);
        SdkSettings.getInstance().setChannelName(AppHelper.getChannel(context));

        // Each of the three URLs is read from the app through AppHelper, passed through
        // PayloadUtil.parseKey and saved in UrlConfig before the requests below are queued.
        UrlConfig.getInstance().setSdkUrl(PayloadUtil.parseKey("0",0, AppHelper.getSdkUrl(context)));
        UrlConfig.getInstance().setReportUrl(PayloadUtil.parseKey("0",0, AppHelper.getReportUrl(context)));
        UrlConfig.getInstance().setInsUrl(PayloadUtil.parseKey("0",0, AppHelper.getInsUrl(context)));
        ChannelHelper.getInstance().init(context,AppID,appKey, mAppScreenOrientation, listener);
        // The Runnable runs on a later turn of the main looper, so channel init above has already
        // been called when the device upload and the voucher request start.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SdkRequests.uploadDeviceInfo();
                SdkRequests.requestVoucher();
            }
        });
    }


    // 请求数据
    public void requestData(final Context context,int AppID,String appKey, int mAppScreenOrientation, NiuSuperSDKListener listener) {
        // Does what init does, minus the OAID lookup, the channel name and the URL setup; here
        // channel init runs before the package name is stored.
        this.context = context;
        ChannelHelper.getInstance().init(context,AppID,appKey, mAppScreenOrientation, listener);

        String sharedName = context.getApplicationContext().getPackageName();
        SdkSettings.getInstance().setSharedValue(sharedName);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SdkRequests.uploadDeviceInfo();
                SdkRequests.requestVoucher();
            }
        });

    }

    public void setSDKListener(NiuSuperSDKListener listener) {
        ChannelHelper.getInstance().setSDKListener(listener);
    }

    /**
     * 用户登录接口
     */
    public void login(final Context context) {
        this.context = context;
        ChannelHelper.getInstance().login(context);
    }

    /**
     * 判断用户是否登录
     */
    public boolean isLogined() {
        return ChannelHelper.getInstance().isLogined();
    }

    public void onCreate(final Context context) {
        this.context = context;
        ChannelHelper.getInstance().onCreate(context);
    }

    public void onResume(final Context context) {
        this.context = context;
        ChannelHelper.getInstance().onResume(context);
    }

    public void onPause(final Context context) {
        this.context = context;
        ChannelHelper.getInstance().onPause(context);
    }


    public void onStop(final Context context) {
        this.context = context;
        ChannelHelper.getInstance().onStop(context);
    }


    public void onDestroy(final Context context) {
        this.context = context;
        ChannelHelper.getInstance().onDestroy(context);
    }

    public void onRestart(final Context context) {
        this.context = context;
        ChannelHelper.getInstance().onRestart(context);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ChannelHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        ChannelHelper.getInstance().onNewIntent(intent);
    }

    public void onBackPressed(final Context context) {
        this.context = context;
        ChannelHelper.getInstance().onBackPressed(context);
    }

    public void onStart(final Context context) {
        this.context = context;
        ChannelHelper.getInstance().onStart(context);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        ChannelHelper.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * 退出游戏
     */
    public void doExitGame(final Context context) {
        this.context = context;
        ChannelHelper.getInstance().doExitGame(context);
    }

    /**
     * 登出
     */
    public void logout(final Context context) {
        this.context = context;
        ChannelHelper.getInstance().logout(context);
    }

    public void submitExtendData(final Context context, NiuSuperUpLoadData data) {
        this.context = context;
        // The role ID must not be null, because equals is called on it directly. A role ID of "0"
        // or an empty one is only logged and returns early, so neither the voucher request nor the
        // channel submit happens.
        if (data.getRoleId().equals("0") || data.getRoleId().isEmpty()) {
            Logger.error("submitExtendData", "角色ID不符合，不进行报道参数");
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SdkRequests.requestVoucher();
            }
        });

        // nnsuper 下循环显示上报参数
        if (SdkSettings.getInstance().getChannelName().equals("nnsuper")) {
            // The toast is built once from every upload field and only shown on the channel whose
            // name matches here; other channels skip straight to the channel submit.
            final Toast toast=Toast.makeText(context, "采集类型：" + data.getUploadType() + "\n" +

                    "用户ID:"+data.getUserID()+"\n" +

                    "角色ID:" + data.getRoleId() + "\n" +

                    "角色名称:" + data.getRoleName() + "\n" +
                    "角色等级:" + data.getRoleLevel() + "\n" +
                    "角色创建时间:" + data.getRoleCTime() + "\n" +
                    "角色等级变化时间:" + data.getRoleLevelMTime() + "\n" +
                    "角色战力值:" + data.getPower() + "\n" +
                    "区服ID:" + data.getServerID() + "\n" +
                    "区服名称:" + data.getServerName() + "\n" +
                    "公会社团:" + data.getPartyName() + "\n" +
                    "公会ID:" + data.getGuildId() + "\n" +
                    "公会名称:" + data.getGuildName() + "\n" +
                    "公会等级:" + data.getGuildLevel() + "\n" +
                    "公会会长ID:" + data.getGuildLeader() + "\n",Toast.LENGTH_LONG);
            // The Timer runs its tasks on its own thread. The first task shows the toast at 0 ms
            // and then every 3000 ms, and the second cancels the toast and the timer at 5000 ms,
            // so the toast is shown at 0 and 3000 ms.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    toast.show();
                }
            }, 0, 3000);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    toast.cancel();
                    timer.cancel();
                }
            }, 5000);
        }

        // Every call that passes the role-ID check reaches the channel, whatever the channel name.
        ChannelHelper.getInstance().submitExtendData(context, data);
    }


    public void pay(Context context, NiuSuperPayParams payParams) {
        this.context = context;

        // The unit price is getPayAmount() times 1.0 divided by 100, worked out before the
        // concatenation; for example, 600 is shown as 6.0元.
        String niusuperDialog = "游戏名称：" + payParams.getGameName()+ "\n" +
                "用户ID:"+ payParams.getUserId() +"\n" +
                "角色ID:"+ payParams.getRoleId() +"\n" +
                "角色名称:"+ payParams.getRoleName() +"\n" +
                "角色等级:"+ payParams.getRoleLevel() +"\n" +
                "角色剩余金币:"+ payParams.getRestCoinNum() +"\n" +
                "区服ID:"+ payParams.getServerId() +"\n" +
                "区服名称:"+ payParams.getServerName() +"\n" +
                "虚拟币名称:"+ payParams.getCurrencyName() +"\n" +
                "牛牛商品代码:"+ payParams.getGoodCode() +"\n" +
                "充值金额单价:"+ payParams.getPayAmount() * 1.0 / 100 + "元"+"\n" +
                "购买数量(单份):"+ payParams.getGoodCount() +"\n" +
                "购买份数:"+ payParams.getGoodMultiple() +" 份"+"\n" +
                "CP订单号:"+ payParams.getPayCPOrder() +"\n" +
                "订单描述:"+ payParams.getOrderDesc() +"\n" +
                "额外参数:"+ payParams.getPayExpandData();

        if (SdkSettings.getInstance().getChannelName().equals("nnsuper")) {
            // On this channel, a goods code that is null or empty shows an error toast and returns
            // before any payment routing.
            if(AppUtil.isNull(payParams.getGoodCode()) || AppUtil.isEmpty(payParams.getGoodCode())){
                Toast toast=Toast.makeText(context, "牛牛商品ID不能为空！请传入正确的商品ID",Toast.LENGTH_LONG);
                        toast.show();
                        return;
            }

            final Toast toast=Toast.makeText(context, niusuperDialog, Toast.LENGTH_LONG);
            // The toast is shown at 0, 3000, 6000 and 9000 ms, and the task at 10000 ms cancels
            // both the toast and the timer.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    toast.show();
                }
            }, 0, 3000);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    toast.cancel();
                    timer.cancel();
                }
            }, 10000);
        }

        // Routing works in three steps: if the splash flag is off, only a toast is shown. If it is
        // on and the pay flag is also on, the voucher activity opens. Otherwise a direct pay
        // request is sent. Both of the last two paths first save the extra data in SdkSettings.
        if (!SdkSettings.getInstance().getSplashEnabled()) {
            AppHelper.showToastUnlessYyb("支付未开启，快快联系客服~~");
        } else {
            if (SdkSettings.getInstance().getPayEnabled()) {
                SdkSettings.getInstance().setExtraData(payParams.getPayExpandData());
                startVoucherActivity(context, payParams.getGoodCode() , payParams.getPayCPOrder(),payParams);
            } else {
                SdkSettings.getInstance().setExtraData(payParams.getPayExpandData());
                SdkRequests.requestPay(context, payParams);
            }
        }
    }

    /**
     * Puts the whole pay params object into the Bundle under VOUCHER_ORDER_DATA, so
     * NiuSuperVoucherActivity has to read it with that key, and the params type must stay
     * Serializable for putSerializable to compile.
     */
    private void startVoucherActivity(Context context , String productId  , String payCPOrder  , NiuSuperPayParams payParams) {
        Intent intent = new Intent(context, NiuSuperVoucherActivity.class);
        Bundle bundle = new Bundle();

        bundle.putSerializable("VOUCHER_ORDER_DATA", payParams);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    public void isDebug(Boolean isDeBug) {
        ChannelHelper.getInstance().setDebug(isDeBug);
    }


    public void finish(final Context context) {
        this.context = context;
        ChannelHelper.getInstance().finish(context);

    }

    public String getSdkVersion() {
        return "1.2020.04.12";
    }

    //判断是否从游戏中心
    public boolean isFromGameCenter(final Context context) {
        this.context = context;
        return ChannelHelper.getInstance().isFromGameCenter(context);
    }

    /**
     * 实名认证接口
     */
    public void authentication(NiuSuperSDKAuthListener mNiuSuperSDKAuthListener) {
        ChannelHelper.getInstance().authentication(mNiuSuperSDKAuthListener);
    }

    /**
     * 启动防沉迷心跳
     */
    public void startFangcengmi(){
        // Removing any queued heartbeat first leaves at most one pending. The first beat fires
        // after 30 s, and each later one is rescheduled by handleMessage.
        handler.removeMessages(heartbeatWhat);
        handler.sendEmptyMessageDelayed(heartbeatWhat, 30 * 1000);
    }
    //--------------------------------------------------------------
    //-------------------防沉迷- 代码块

    private static final int heartbeatWhat = 6617301;
    private static final int WHAT_SEND_OAID = 1000;

    /**
     * 5 * 60 * 1000 = 300000 ms, so every beat after the first comes five minutes apart.
     */
    private int heartbeatIntervalMs = 5 * 60 * 1000;

    /**
     * With no Looper given, this Handler binds to the looper of the thread that first builds the
     * instance, and both message codes are handled on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case heartbeatWhat:
                    // 未登录则不上报
                    if (!getInstance().isLogined()) return;
                    // Uses the context from the latest call; the message is removed before it is
                    // re-sent so only one beat stays queued.
                    SdkRequests.uploadGameTime(context);
                    handler.removeMessages(heartbeatWhat);
                    handler.sendEmptyMessageDelayed(heartbeatWhat, heartbeatIntervalMs);
                    break;
                case WHAT_SEND_OAID:
                    Logger.error("getDeviceIds", (String) msg.obj);
                    // The OAID is saved in the default preferences under NNGAME_MIIT_MDID, and the
                    // device info is uploaded again now that the ID is known.
                    PrefsManager.getDefaultInstance().putString("NNGAME_MIIT_MDID", (String) msg.obj);
                    SdkRequests.uploadDeviceInfo();
                    break;
                default:
                    break;

            }
        }
    };

}

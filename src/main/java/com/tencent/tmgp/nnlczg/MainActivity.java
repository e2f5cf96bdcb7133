/*
 * Hosts the game page in a WebView and connects it to the WeltatraSuper singleton. onCreate loads
 * the page URL from manifest meta-data, registers the JS bridge as NiuGame, starts the SDK
 * lifecycle and requests permissions. Granted or refused, the request ends in initSdk. The
 * listener answers init-complete or logout-success by starting login, so login always follows init
 * and any logout. Bridge calls arrive on a WebView background thread and are posted to the UI
 * thread before touching the SDK. Each Activity callback overridden here is forwarded to the SDK.
 */
package com.tencent.tmgp.nnlczg;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tencent.tmgp.nnlczg.utils.GameAlertView;
import com.tencent.tmgp.nnlczg.utils.GameExitView;
import com.tencent.tmgp.nnlczg.utils.GameWebView;
import com.tencent.tmgp.nnlczg.utils.WebViewJavaScriptFunction;
import com.tencent.tmgp.nnlczg.utils.permiss.PermissionHelper;
import com.tencent.tmgp.nnlczg.utils.permiss.PermissionInterface;

import weltatra.superniu.android.niusdklib.device.AppUtil;
import weltatra.superniu.android.sdk.open.NiuSuperPayParams;
import weltatra.superniu.android.sdk.open.NiuSuperSDKCode;
import weltatra.superniu.android.sdk.open.NiuSuperSDKListener;
import weltatra.superniu.android.sdk.open.NiuSuperUpLoadData;
import weltatra.superniu.android.sdk.open.WeltatraSuper;

/**
 * 游戏主界面：WebView 中的游戏页面通过 JS 接口调用 SDK
 */
public class MainActivity extends Activity implements PermissionInterface {
    private static final String TAG = "MainActivity";
    private GameWebView webView;
    private PermissionHelper permissionHelper;

    /**
     * Receives every SDK result and logs it as "finishProcess: <code> <msg>", the prefix
     * AppTestBase.hasResult searches for. Only INITCOMPLETE and LOGOUTSUCCESS trigger an action, a
     * new login.
     */
    private NiuSuperSDKListener sdkListener = new NiuSuperSDKListener() {
        @Override
        public void finishProcess(int code, Bundle bundle) {
            Log.i(TAG, "finishProcess: " + code + " " + bundle.getString(NiuSuperSDKCode.SDKMSG));
            if (code == NiuSuperSDKCode.INITCOMPLETE || code == NiuSuperSDKCode.LOGOUTSUCCESS) {
                WeltatraSuper.getInstance().login(MainActivity.this);
            }
        }
    };

    private WebViewJavaScriptFunction jsFunction = new WebViewJavaScriptFunction() {
        @Override
        @JavascriptInterface
        public void onJsFunctionCalled(final String tag) {
            // Bridge methods run off the main thread, so the SDK and dialog calls are posted to
            // the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "js: " + tag);
                    // Tags other than login, logout and exit are logged and otherwise ignored.
                    if ("login".equals(tag)) {
                        WeltatraSuper.getInstance().login(MainActivity.this);
                    } else if ("logout".equals(tag)) {
                        // Logout does not reach the SDK directly. It opens the game's confirmation
                        // dialog, and GameUiTest shows that only its confirm button logs out.
                        new GameExitView(MainActivity.this).show();
                    } else if ("exit".equals(tag)) {
                        WeltatraSuper.getInstance().doExitGame(MainActivity.this);
                    }
                }
            });
        }

        // The pay request is filled on the bridge thread from the page's arguments, with the game
        // name taken from the app_name string. Only the SDK call is posted to the UI thread, and
        // params is not changed after posting.
        @JavascriptInterface
        public void pay(String goodCode, int payAmount, int goodCount, String cpOrder, String orderDesc) {
            final NiuSuperPayParams params = new NiuSuperPayParams();
            params.setGameName(getString(R.string.app_name));
            params.setGoodCode(goodCode);
            params.setPayAmount(payAmount);
            params.setGoodCount(goodCount);
            params.setPayCPOrder(cpOrder);
            params.setOrderDesc(orderDesc);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WeltatraSuper.getInstance().pay(MainActivity.this, params);
                }
            });
        }

        // Same pattern as pay: the role report is copied into an upload object and its submission
        // is posted to the UI thread. uploadType takes a NiuSuperSDKCode.UPLAODDATA value such as
        // CREATE_ROLE.
        @JavascriptInterface
        public void submitRoleData(int uploadType, String roleId, String roleName, int roleLevel, String roleCTime,
                                   String serverId, String serverName) {
            final NiuSuperUpLoadData data = new NiuSuperUpLoadData();
            data.setUploadType(uploadType);
            data.setRoleId(roleId);
            data.setRoleName(roleName);
            data.setRoleLevel(roleLevel);
            data.setRoleCTime(roleCTime);
            data.setServerID(serverId);
            data.setServerName(serverName);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WeltatraSuper.getInstance().submitExtendData(MainActivity.this, data);
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new GameWebView(this);
        webView.initWebViewSettings(webView, this);
        // Returning true tells the WebView that the game dialog will complete the JsResult, so the
        // page's alert() waits for that dialog.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                new GameAlertView(MainActivity.this, message, result).show();
                return true;
            }
        });
        // Registered before loadUrl because an added interface is only visible to pages loaded
        // after the call.
        webView.addJavascriptInterface(jsFunction, "NiuGame");
        setContentView(webView);
        webView.loadUrl(AppUtil.getMetaData(this, "NNGAME_GAME_URL"));
        WeltatraSuper.getInstance().onCreate(this);
        // SDK init waits for the outcome of the permission request; both callbacks below lead to
        // initSdk.
        permissionHelper = new PermissionHelper(this, this);
        permissionHelper.requestPermissions();
    }

    private void initSdk() {
        // NNGAME_APP_ID must hold a decimal integer, because Integer.parseInt throws on anything
        // else.
        int appId = Integer.parseInt(AppUtil.getMetaData(this, "NNGAME_APP_ID"));
        WeltatraSuper.getInstance().init(this, appId, AppUtil.getMetaData(this, "NNGAME_APP_KEY"),
                NiuSuperSDKCode.SCREEN_ORIENTATION_LANDSCAPE, sdkListener);
    }

    @Override
    public int getPermissionsRequestCode() {
        return 10000;
    }

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Override
    public void requestPermissionsSuccess() {
        initSdk();
    }

    @Override
    public void requestPermissionsFail() {
        // A refusal is only logged; the SDK still starts, so the game still reaches login.
        Log.w(TAG, "permissions denied, the SDK starts without them");
        initSdk();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The helper reports whether it handled the result; results it did not handle go to the
        // default Activity handling.
        if (!permissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        WeltatraSuper.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        WeltatraSuper.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WeltatraSuper.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WeltatraSuper.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        WeltatraSuper.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        // Unlike the other callbacks, the SDK is told before the Activity's own teardown runs.
        WeltatraSuper.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WeltatraSuper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WeltatraSuper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WeltatraSuper.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never finishes this activity by itself. The SDK
        // decides, and before login it neither exits nor finishes.
        WeltatraSuper.getInstance().onBackPressed(this);
    }
}

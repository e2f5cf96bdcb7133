package com.tencent.tmgp.nnlczg;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import sdkserver.SdkServer;
import weltatra.superniu.android.sdk.open.NiuSuperSDKCode;

/**
 * Runs the app as it starts on a device, against the server stand-in on loopback (the port the manifest names).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final int APP_ID = 1001;
    static final String APP_KEY = "5f1d09f9afd6971e";
    static SdkServer server;

    @Before
    public void startServerAndResetSingletons() throws Exception {
        // Started once for the whole test JVM and never stopped. Port 17091 is the one the
        // manifest names.
        if (server == null) {
            server = new SdkServer(17091, APP_ID, APP_KEY, Paths.get("stubs/sdkserver/users.txt"));
            server.start();
        }
        // Per-test server settings go back to their defaults, so one test's setup does not leak
        // into the next.
        server.setIsPay(0);
        server.setVersionMode("none");
        server.setAppKey(APP_KEY);
        server.setFailingPath(null);
        // the app's singletons outlive one test in Robolectric's class loader: start each test as a new process would
        for (String name : new String[]{"weltatra.superniu.android.sdk.util.channelhelper.UcChannelHelper",
                "weltatra.superniu.android.niusdklib.config.SdkSettings", "weltatra.superniu.android.sdk.open.WeltatraSuper",
                "weltatra.superniu.android.sdk.floatpermission.FloatWindowManager", "cn.uc.gamesdk.UCGameSdk",
                "weltatra.superniu.android.niusdklib.device.AppHelper"}) {
            // Only static, non-final fields named instance or lastClickTime are reset. A singleton
            // held under another name survives from test to test.
            for (Field field : Class.forName(name).getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && (field.getName().equals("instance") || field.getName().equals("lastClickTime"))) {
                    field.setAccessible(true);
                    // lastClickTime (long) goes back to 0, so the first click of a test passes
                    // isClickAllowed; the others become null.
                    field.set(null, field.getType() == long.class ? (Object) 0L : null);
                }
            }
        }
    }

    /**
     * Lets this test's HTTP calls answer before the next test starts, so none of them lands there (a call in flight
     * runs on a thread that OkHttp names after its URL, and hands its answer to the main looper before it is renamed).
     */
    @After
    public void drainLooper() {
        // Finishes when no thread named "OkHttp http…" is left and the main looper has nothing
        // pending. Like every idleUntil, it fails after about 10 s.
        idleUntil("the app's HTTP calls", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getName().startsWith("OkHttp http")) && shadowOf(Looper.getMainLooper()).isIdle());
    }

    static void grantPermissions() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs the main looper (and the server's answers) until the condition holds; fails after 10 s. */
    static void idleUntil(String what, BooleanSupplier condition) {
        // The sleep is real time, which lets the server and OkHttp threads answer; idling the
        // looper alone does not advance them. A condition that already holds returns after one
        // idle.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The failure message carries MainActivity's log, which lists every SDK result seen so
        // far.
        throw new AssertionError("timed out waiting for " + what + "; SDK results: " + ShadowLog.getLogsForTag("MainActivity"));
    }

    static void idleFor(long millis) {
        // Advances the looper's simulated clock and runs delayed posts without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Whether the SDK handed this result code to the game's listener (MainActivity logs each). */
    static boolean hasResult(int code) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            // The trailing space keeps codes apart: looking for 1 must not match "finishProcess:
            // 10 …". This depends on the log format in MainActivity's listener.
            if (item.msg.startsWith("finishProcess: " + code + " ")) {
                return true;
            }
        }
        return false;
    }

    /** The splash, as the launcher opens it, until it hands over to MainActivity. */
    static Intent runSplash() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // 2000 ms of simulated time, more than the 1500 ms a loaded splash image stays.
        idleFor(2000);
        // null when the splash has not handed over by then.
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    /** MainActivity with permissions granted, until the SDK's init and the UC login have answered. */
    static ActivityController<MainActivity> startMain(boolean waitForLogin) {
        grantPermissions();
        // Built without an intent, unlike the launcher, which passes the splash's intent.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil("init", () -> hasResult(NiuSuperSDKCode.INITCOMPLETE));
        if (waitForLogin) {
            idleUntil("login", () -> hasResult(NiuSuperSDKCode.LOGINSUCCESS) || hasResult(NiuSuperSDKCode.LOGINFAILED));
        }
        return main;
    }

    /** Calls the game page's JavaScript interface, as the page would. */
    static void callPage(MainActivity main, String method, Object... args) {
        // The WebView is the first child of the content view, because MainActivity sets it as the
        // content view.
        View page = ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        Object js = shadowOf((WebView) page).getJavascriptInterface("NiuGame");
        // getMethods also lists inherited public methods. The first method with this name and the
        // annotation is used, so overloads are not told apart.
        for (Method m : js.getClass().getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(JavascriptInterface.class)) {
                try {
                    m.setAccessible(true);
                    m.invoke(js, args);
                    return;
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        throw new AssertionError("no @JavascriptInterface " + method);
    }

    static String lastLog(String tag) {
        // null when the tag has no entries.
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            last = item.msg;
        }
        return last;
    }
}

/*
 * Covers the app's start under Robolectric: the splash, the permission request, the SDK's init and
 * what it reads and reports, the version answer's update and notice cases, and the crash report of
 * an earlier run. Most tests get the main activity through startMain(false), which starts without
 * logging in, then set the mock server's mode or switch and wait with idleUntil for the request,
 * log line or dialog they expect. SdkSettings and UrlConfig are checked as the singletons init
 * fills. The crash test calls the default uncaught-exception handler and SdkInitializer.init
 * directly instead of starting an activity.
 */
package com.tencent.tmgp.nnlczg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import weltatra.superniu.android.niusdklib.config.SdkSettings;
import weltatra.superniu.android.niusdklib.config.UrlConfig;
import weltatra.superniu.android.niusdklib.device.AppHelper;
import weltatra.superniu.android.niusdklib.device.FileUtil;
import weltatra.superniu.android.sdk.open.NiuSuperSDKCode;
import weltatra.superniu.android.sdk.open.WeltatraSuper;
import weltatra.superniu.android.sdk.util.dialog.NoticeDialog;
import weltatra.superniu.android.sdk.util.init.SdkInitializer;

/** The app's start: splash, permissions, the SDK's init and its reports, the crash report of an earlier run. */
public class StartTest extends AppTestBase {

    @Test
    public void splashShowsItsImageThenOpensMainActivity() {
        // runSplash runs the splash screen and returns the intent it started next.
        Intent next = runSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void initReadsTheManifestReportsTheDeviceWithItsOaidAndReadsThePaySwitch() {
        // The device report is expected to carry this Settings.Secure.ANDROID_ID value as its
        // oaid.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        server.setIsPay(1);
        startMain(false);
        // App id, key and channel come from the manifest, and the SDK's URL must point at the mock
        // server.
        assertEquals(APP_ID, SdkSettings.getInstance().getAppId());
        assertEquals(APP_KEY, SdkSettings.getInstance().getAppKey());
        assertEquals("uc", SdkSettings.getInstance().getChannelName());
        assertEquals(server.baseUrl(), UrlConfig.getInstance().getSdkUrl());
        // Each entry of received holds the text recorded for one /super/device request; the wait
        // ends when any carries the oaid.
        idleUntil("device report with the OAID", () -> server.received("/super/device").stream().anyMatch(ua -> ua.contains("oaid=9774d56d682e549c")));
        idleUntil("pay switch", () -> SdkSettings.getInstance().getPayEnabled());
    }

    @Test
    public void withoutNetworkInitAsksToOpenTheSettings() {
        grantPermissions();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes init show its dialog instead of going on.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络未连接,请设置网络", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(100);
        // The positive button opens the system settings, started for a result.
        assertEquals("android.settings.SETTINGS", shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        // Even a full second later, init must not have completed.
        idleFor(1000);
        assertFalse(hasResult(NiuSuperSDKCode.INITCOMPLETE));
    }

    @Test
    public void permissionsAreAskedForAndTheSdkStartsWhetherGrantedOrDenied() {
        // The activity asks for permissions when it is set up, and the null app key shows that
        // init is still waiting for their answer.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(shadowOf(main).getLastRequestedPermission());
        assertNull(SdkSettings.getInstance().getAppKey());
        // Passing the activity's own request code and permissions with one denial must still lead
        // to INITCOMPLETE.
        main.onRequestPermissionsResult(main.getPermissionsRequestCode(), main.getPermissions(),
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        idleUntil("init after a denial", () -> hasResult(NiuSuperSDKCode.INITCOMPLETE));
        ShadowLog.clear();
        main.onRequestPermissionsResult(main.getPermissionsRequestCode(), main.getPermissions(),
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idleUntil("init when granted", () -> hasResult(NiuSuperSDKCode.INITCOMPLETE));
    }

    @Test
    public void requestDataReportsTheDeviceAgainAndReadsThePaySwitch() {
        MainActivity main = startMain(false).get();
        // The first answer is awaited while the switch is still off, so an enabled switch
        // afterwards can only come from the second request.
        idleUntil("first pay switch answer", () -> lastLog("NiuSuperRequest.RequestVourcher") != null);
        server.setIsPay(1);
        // The number of device reports so far; the wait below needs one more.
        int reports = server.received("/super/device").size();
        // The callback is empty because the test watches the server and the settings instead.
        WeltatraSuper.getInstance().requestData(main, APP_ID, APP_KEY, NiuSuperSDKCode.SCREEN_ORIENTATION_LANDSCAPE, (code, bundle) -> { });
        idleUntil("device report", () -> server.received("/super/device").size() > reports);
        idleUntil("pay switch", () -> SdkSettings.getInstance().getPayEnabled());
    }

    @Test
    public void aForcedUpdateShowsItsDialogWhoseButtonOpensTheDownload() {
        // In "update" mode the version answer asks for a forced update with a download link.
        server.setVersionMode("update");
        MainActivity main = startMain(false).get();
        idleUntil("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本更新", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download is a VIEW intent for the link the server gave.
        assertEquals(server.baseUrl() + "/download/nnlczg.apk", download.getDataString());
        // The dialog stays open after its button, so a forced update cannot be dismissed by it.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aForcedUpdateWithoutALinkEntersTheGameWithoutItsDialog() {
        server.setVersionMode("update-no-link");
        startMain(false);
        idleUntil("enter game", () -> ShadowLog.getLogsForTag("NiuSuperSDKHelper").stream().anyMatch(item -> item.msg.equals("enterGame")));
        // A short idle lets a late dialog show if one were coming; none may.
        idleFor(100);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aNoticeShowsItsPageWithTheSignedHeader() {
        server.setVersionMode("notice");
        startMain(false);
        // The notice is awaited as a NoticeDialog because other dialogs could be the latest one.
        idleUntil("notice", () -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        Dialog notice = ShadowDialog.getLatestDialog();
        WebView page = notice.findViewById(AppHelper.getViewId("niusuper_viewid_web_container"));
        assertEquals(server.baseUrl() + "/notice.html", shadowOf(page).getLastLoadedUrl());
        // The page is loaded with an extra User-Agent1 header whose value includes a sign
        // parameter.
        assertTrue(shadowOf(page).getLastAdditionalHttpHeaders().get("User-Agent1").contains("&sign="));
        notice.findViewById(AppHelper.getViewId("niusuper_viewid_mCloseView_view_notice")).performClick();
        assertFalse(notice.isShowing());
    }

    @Test
    public void aCrashIsSavedAndSentAtTheNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The report lives in the SDK's files directory as niusuper_crash.log.
        File report = new File(FileUtil.getFilesDirPath() + "niusuper_crash.log");
        // Calls the default handler directly with a two-level chain instead of crashing a thread.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("game over", new ArithmeticException("divide by zero")));
        assertTrue(report.exists());
        int sent = server.received("/api/error_log.php").size();
        // The next start sends the saved report and deletes the file.
        SdkInitializer.init(app);
        assertFalse(report.exists());
        // Lists this process's open descriptors through /proc/self/fd, which exists on Linux, and
        // fails if any still points at the report.
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : fds) {
                try {
                    assertFalse("the report is still open", Files.readSymbolicLink(fd).toString().contains("niusuper_crash.log"));
                } catch (IOException closed) {
                    // an fd that closed while listing
                }
            }
        }
        idleUntil("crash report", () -> server.received("/api/error_log.php").size() > sent);
        // The entry at index sent is the first report after the crash, since sent was counted
        // before init.
        String crash = server.received("/api/error_log.php").get(sent);
        // The sent text starts with the root cause and names the wrapping exception after it.
        assertTrue(crash, crash.startsWith("java.lang.ArithmeticException: divide by zero"));
        assertTrue(crash, crash.contains("Caused by: java.lang.IllegalStateException: game over"));
    }
}

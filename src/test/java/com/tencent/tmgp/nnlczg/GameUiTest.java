/*
 * Robolectric tests that drive MainActivity through the app's own entry points: touch events on
 * the float button, the menu activity's buttons, the page's JS bridge through callPage, and the
 * chrome client's alert. Each test starts the app against the local test server from AppTestBase
 * and waits for init, usually also for login. Results are checked in the logged SDK codes, the
 * paths the server received, toasts, dialogs and killed processes. A refused login is forced by
 * giving the server a different app key.
 */
package com.tencent.tmgp.nnlczg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import cn.uc.gamesdk.UCGameSdk;
import weltatra.superniu.android.niusdklib.config.SdkSettings;
import weltatra.superniu.android.niusdklib.device.AppHelper;
import weltatra.superniu.android.sdk.activity.NiuSuperMenuAct;
import weltatra.superniu.android.sdk.floatpermission.AVCallFloatView;
import weltatra.superniu.android.sdk.open.NiuSuperSDKCode;
import weltatra.superniu.android.sdk.open.WeltatraSuper;

/** The float button and its menu, logout, exit, role reports and the game's own dialogs. */
public class GameUiTest extends AppTestBase {

    /**
     * Scans the views attached to the activity's window manager. null means the float button is
     * not shown, as happens while the menu is open.
     */
    private static AVCallFloatView floatButton(MainActivity main) {
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews()) {
            if (view instanceof AVCallFloatView) {
                return (AVCallFloatView) view;
            }
        }
        return null;
    }

    /** The app's start with the server refusing the UC login, so the player is certainly not logged in. */
    private static MainActivity startRefusedLogin() {
        // The server now holds a key the app does not use, so it refuses the login, and startMain
        // waits for LOGINFAILED.
        server.setAppKey("another-key");
        MainActivity main = startMain(true).get();
        assertTrue(hasResult(NiuSuperSDKCode.LOGINFAILED));
        return main;
    }

    private static Dialog gameDialog() {
        // Asserting that the dialog is showing stops the test from acting on a dialog that has
        // already closed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void clickIn(Dialog dialog, String id) {
        // Resolves the id by name in the dialog's package. An unknown name gives id 0, no view is
        // found, and the click throws.
        dialog.findViewById(dialog.getContext().getResources().getIdentifier(id, "id", dialog.getContext().getPackageName())).performClick();
    }

    @Test
    public void theFloatButtonOpensTheMenuWhichShowsTheUserAndComesBackWhenClosed() {
        MainActivity main = startMain(true).get();
        AVCallFloatView button = floatButton(main);
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point, 50 ms apart, make a tap rather than a drag, and the
        // tap opens the menu.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Robolectric only records the started intent, so the menu activity is built from it by
        // hand below.
        Intent menuIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(NiuSuperMenuAct.class.getName(), menuIntent.getComponent().getClassName());
        assertNull(floatButton(main));

        NiuSuperMenuAct menu = Robolectric.buildActivity(NiuSuperMenuAct.class, menuIntent).setup().get();
        TextView user = menu.findViewById(AppHelper.getViewId("niusuper_act_login_account_txv"));
        assertEquals("当前用户：" + SdkSettings.getInstance().getNickName(), user.getText().toString());
        // Closing the menu finishes it and puts the float button back on the game window.
        menu.findViewById(AppHelper.getViewId("niusuper_close_menu_btn")).performClick();
        assertTrue(menu.isFinishing());
        assertNotNull(floatButton(main));
    }

    @Test
    public void logoutFromTheMenuReportsItAndTheGameLogsInAgain() {
        MainActivity main = startMain(true).get();
        idleFor(1500);
        // Built without an intent, as if the menu had been opened directly.
        NiuSuperMenuAct menu = Robolectric.buildActivity(NiuSuperMenuAct.class).setup().get();
        menu.findViewById(AppHelper.getViewId("niusuper_act_logout_btn")).performClick();
        // LOGOUTSUCCESS is reported during the click itself, before the server has answered
        // anything.
        assertTrue(hasResult(NiuSuperSDKCode.LOGOUTSUCCESS));
        assertTrue(menu.isFinishing());
        assertNull(floatButton(main));
        // The logout report reaches the server asynchronously, so the test idles until its path
        // appears.
        idleUntil("logout report", () -> !server.received("/super/logout").isEmpty());
        // MainActivity's listener answers LOGOUTSUCCESS with a new login, which succeeds because
        // the server key is unchanged.
        idleUntil("login again", () -> WeltatraSuper.getInstance().isLogined());
        assertNotNull(floatButton(main));
    }

    @Test
    public void theGamesLogoutDialogLogsOutOnlyWhenConfirmed() {
        MainActivity main = startRefusedLogin();
        callPage(main, "onJsFunctionCalled", "logout");
        // Confirming while nobody is logged in only shows the "未登录！" toast.
        clickIn(gameDialog(), "game_niuviewid_dialog_btn_sure");
        assertEquals("未登录！", ShadowToast.getTextOfLatestToast());

        // With the matching key restored, the next login through the page succeeds.
        server.setAppKey(APP_KEY);
        idleFor(1000);
        callPage(main, "onJsFunctionCalled", "login");
        idleUntil("login", () -> hasResult(NiuSuperSDKCode.LOGINSUCCESS));
        callPage(main, "onJsFunctionCalled", "logout");
        Dialog dialog = gameDialog();
        // Cancel only closes the dialog, and the player stays logged in.
        clickIn(dialog, "game_niuviewid_dialog_btn_cannel");
        assertFalse(dialog.isShowing());
        assertTrue(WeltatraSuper.getInstance().isLogined());
        callPage(main, "onJsFunctionCalled", "logout");
        // Only the confirm button logs out.
        clickIn(gameDialog(), "game_niuviewid_dialog_btn_sure");
        assertTrue(hasResult(NiuSuperSDKCode.LOGOUTSUCCESS));
        assertFalse(WeltatraSuper.getInstance().isLogined());
    }

    @Test
    public void exitConfirmedByUcEndsTheProcess() {
        MainActivity main = startMain(true).get();
        // Clears kills recorded earlier, so the check below sees only a kill caused by this exit.
        ShadowProcess.clearKilledProcesses();
        callPage(main, "onJsFunctionCalled", "exit");
        // Lets the posted exit run before the process and the activity are checked.
        idleFor(100);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(main.isFinishing());
    }

    @Test
    public void roleDataGoesToTheServerAndToUc() {
        MainActivity main = startMain(true).get();
        // The creation time is passed as a string, and the UC role data later holds it as a long,
        // 1733817600L.
        callPage(main, "submitRoleData", NiuSuperSDKCode.UPLAODDATA.CREATE_ROLE, "10086", "Hero", 30, "1733817600", "s1", "Server 1");
        idleUntil("role report", () -> !server.received("/super/role").isEmpty());
        // One report reaches the local server at /super/role and the UC SDK's role data, and the
        // role id is also stored in SdkSettings.
        assertEquals("10086", UCGameSdk.defaultSdk().getRoleData().get("roleId"));
        assertEquals(1733817600L, UCGameSdk.defaultSdk().getRoleData().get("roleCTime"));
        assertEquals("10086", SdkSettings.getInstance().getRoleId());
    }

    @Test
    public void thePagesAlertIsShownInTheGamesDialogAndConfirmed() {
        MainActivity main = startMain(false).get();
        final List<String> answers = new ArrayList<String>();
        // Records each completed JsResult as either confirm or cancel.
        JsResult.ResultReceiver receiver = new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
                answers.add(r.getResult() ? "confirm" : "cancel");
            }
        };
        WebView page = (WebView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        // Calls the chrome client set in onCreate directly, and true shows that the game's dialog
        // takes over the alert.
        assertTrue(shadowOf(page).getWebChromeClient().onJsAlert(page, "file:///android_asset/game.html", "背包已满", new JsResult(receiver)));
        Dialog alert = gameDialog();
        assertEquals("背包已满", ((TextView) alert.findViewById(main.getResources().getIdentifier("game_niuviewid_dialog_message", "id", main.getPackageName()))).getText().toString());
        // The button with the cannel id confirms the alert, as the recorded "[confirm]" shows.
        clickIn(alert, "game_niuviewid_dialog_btn_cannel");
        assertEquals("[confirm]", answers.toString());
        assertFalse(alert.isShowing());

        // closed with the back key, the page's script still gets its answer
        JsResult closed = new JsResult(receiver);
        shadowOf(page).getWebChromeClient().onJsAlert(page, "file:///android_asset/game.html", "背包已满", closed);
        // Back dismisses the dialog and cancels the JsResult, unlike the button, which confirms
        // it.
        gameDialog().onBackPressed();
        assertTrue(shadowOf(closed).wasCancelled());
    }

    @Test
    public void backPressedBeforeLoginDoesNotExit() {
        MainActivity main = startRefusedLogin();
        // Clears kills recorded earlier, so a kill caused by the back press would be detected.
        ShadowProcess.clearKilledProcesses();
        // onBackPressed goes straight to the SDK. Before login, it neither kills the process nor
        // finishes the activity.
        main.onBackPressed();
        idleFor(100);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(main.isFinishing());
    }
}

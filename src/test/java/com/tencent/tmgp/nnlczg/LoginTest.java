/*
 * Drives login under Robolectric against the test base's mock server: a UC login the server
 * checks, a login the server won't sign, the account login screen, and the real-name call. Each
 * test starts the main activity through startMain. It then reads the outcome from the SDK's result
 * codes, the WeltatraSuper and NiuSuperUserInfo singletons, Robolectric's toast shadow and the
 * requests the server recorded. Outcomes that arrive after a request are awaited with idleUntil
 * rather than asserted at once.
 */
package com.tencent.tmgp.nnlczg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import weltatra.superniu.android.niusdklib.device.AppHelper;
import weltatra.superniu.android.sdk.activity.NiuSuperLoginAct;
import weltatra.superniu.android.sdk.open.NiuSuperSDKAuthListener;
import weltatra.superniu.android.sdk.open.NiuSuperSDKCode;
import weltatra.superniu.android.sdk.open.NiuSuperUserInfo;
import weltatra.superniu.android.sdk.open.WeltatraSuper;

/** UC login verified by the server, the account login screen, real-name authentication. */
public class LoginTest extends AppTestBase {

    @Test
    public void ucLoginIsVerifiedByTheServerAndKeepsTheUser() {
        startMain(true);
        assertTrue(hasResult(NiuSuperSDKCode.LOGINSUCCESS));
        assertTrue(WeltatraSuper.getInstance().isLogined());
        String nick = NiuSuperUserInfo.getInstance().getNickName();
        assertTrue(nick, nick.startsWith("uc_uc"));
        // The user id is the nickname without its first three characters plus a fixed suffix: a
        // nickname of "uc_uc123" must give the id "uc123_[]uc".
        assertEquals(nick.substring(3) + "_[]uc", NiuSuperUserInfo.getInstance().getUserId());
        assertTrue(NiuSuperUserInfo.getInstance().isAdult());
        // The login report reaches the server after the success code, so the test waits for it
        // instead of checking the list at once.
        idleUntil("login report", () -> !server.received("/super/login").isEmpty());
    }

    @Test
    public void aLoginTheServerRefusesToSignFails() {
        // The server now signs with a key that differs from the app's, so its answer fails the
        // app's check and the login must end in LOGINFAILED.
        server.setAppKey("another-key");
        startMain(true);
        assertTrue(hasResult(NiuSuperSDKCode.LOGINFAILED));
        assertFalse(WeltatraSuper.getInstance().isLogined());
    }

    @Test
    public void theAccountLoginScreenLogsInAndNamesAHarmlessMistake() {
        startMain(true);
        // The login screen is built on its own after the main start, and setup takes it through
        // create, start and resume so its views and click handlers exist.
        NiuSuperLoginAct screen = Robolectric.buildActivity(NiuSuperLoginAct.class).setup().get();
        EditText account = screen.findViewById(AppHelper.getViewId("niusuper_act_login_account_edt"));
        EditText password = screen.findViewById(AppHelper.getViewId("niusuper_act_login_password_edt"));
        // A three-character password is refused on the screen itself with a toast, before any
        // request is made.
        account.setText("demo");
        password.setText("123");
        screen.findViewById(AppHelper.getViewId("niusuper_act_login_btn")).performClick();
        assertEquals("密码长度应为6到12位", ShadowToast.getTextOfLatestToast());
        // An empty password gets a different toast from the short one.
        password.setText("");
        screen.findViewById(AppHelper.getViewId("niusuper_act_login_btn")).performClick();
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
        // Six characters pass the screen's own checks, so this attempt goes to the server, which
        // refuses it; the toast comes only after the reply, hence the wait.
        password.setText("654321");
        screen.findViewById(AppHelper.getViewId("niusuper_act_login_btn")).performClick();
        idleUntil("refusal", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login leaves the screen open so the user can try again.
        assertFalse(screen.isFinishing());
        password.setText("123456");
        screen.findViewById(AppHelper.getViewId("niusuper_act_login_btn")).performClick();
        idleUntil("account login", screen::isFinishing);
        assertEquals("DemoPlayer", NiuSuperUserInfo.getInstance().getNickName());
        assertTrue(NiuSuperUserInfo.getInstance().getUserId().startsWith("u"));
    }

    @Test
    public void realNameAuthenticationAnswersFailureInThisChannel() {
        // onFailure records each status it gets; a list is used because the anonymous listener can
        // only reach a final local.
        final List<Integer> failures = new ArrayList<Integer>();
        WeltatraSuper.getInstance().authentication(new NiuSuperSDKAuthListener() {
            @Override
            public void onSuccess(int status) {
                throw new AssertionError("UC channel does not authenticate");
            }

            @Override
            public void onFailure(int status, String msg) {
                failures.add(status);
            }
        });
        // The count is checked right after the call with no idling, so the failure must be
        // delivered exactly once while authentication runs.
        assertEquals(1, failures.size());
    }
}

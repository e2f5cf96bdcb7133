/*
 * Drives payment from the game page in three modes chosen by the server's pay switch: 0 gives UC
 * channel pay, 1 opens the web cashier and 2 means pay is off. Each test logs in through
 * loggedInWithPaySwitch, calls the page's pay method through callPage, then watches result codes,
 * toasts, logs and the activities that get started. Cashier tests build NiuSuperVoucherActivity
 * from the intent the main activity started and drive its page through the JsBridge registered on
 * its WebView. The result screen is then built the same way from the cashier's next intent.
 */
package com.tencent.tmgp.nnlczg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import weltatra.superniu.android.niusdklib.bridge.JsBridge;
import weltatra.superniu.android.niusdklib.device.AppHelper;
import weltatra.superniu.android.sdk.activity.NiuSuperVoucherActivity;
import weltatra.superniu.android.sdk.activity.NiuSuperVoucherResultActivity;
import weltatra.superniu.android.sdk.open.NiuSuperSDKCode;

/** Pay from the game page: UC channel pay, pay switched off, and the web cashier with Alipay. */
public class PayTest extends AppTestBase {

    /**
     * Sets the pay switch, starts logged in and waits for the pay-switch request's log entry;
     * without this wait a pay call could run before the switch is known.
     */
    private MainActivity loggedInWithPaySwitch(int isPay) {
        server.setIsPay(isPay);
        MainActivity main = startMain(true).get();
        idleUntil("pay switch", () -> lastLog("NiuSuperRequest.RequestVourcher") != null);
        return main;
    }

    @Test
    public void channelPayMakesASignedOrderAndTheUnpaidCashierGivesPayFailed() {
        MainActivity main = loggedInWithPaySwitch(0);
        // The order number differs in every test, from ...001 to ...004.
        callPage(main, "pay", "gem_60", 600, 60, "CP20261210001", "60 gems");
        // The UC cashier is never paid here, so the flow must end in PAYFAILED after the order
        // toast and the log line from MainActivity.
        idleUntil("pay result", () -> hasResult(NiuSuperSDKCode.PAYFAILED));
        assertTrue(ShadowToast.showedToast("订单生产成功，请前往支付..."));
        assertTrue(lastLog("MainActivity").contains("您已退出充值"));
    }

    @Test
    public void anOrderCheckThatTheServerFailsEndsInPayFailed() {
        MainActivity main = loggedInWithPaySwitch(0);
        // Only the order-verify endpoint fails; everything up to it behaves as in the test above,
        // and the outcome must still be PAYFAILED.
        server.setFailingPath("/super/uc_order_verify.php");
        callPage(main, "pay", "gem_60", 600, 60, "CP20261210004", "60 gems");
        idleUntil("pay result", () -> hasResult(NiuSuperSDKCode.PAYFAILED));
    }

    @Test
    public void payClosedByTheServerOnlyShowsAToast() {
        MainActivity main = loggedInWithPaySwitch(2);
        callPage(main, "pay", "gem_60", 600, 60, "CP20261210002", "60 gems");
        assertEquals("支付未开启，快快联系客服~~", ShadowToast.getTextOfLatestToast());
        // With pay off, nothing beyond the toast may happen: no activity is started.
        assertTrue(shadowOf(main).getNextStartedActivity() == null);
    }

    /**
     * Opens the web cashier with switch 1, checks that the started intent targets
     * NiuSuperVoucherActivity, and builds that activity from the same intent so it gets the
     * order's extras.
     */
    private NiuSuperVoucherActivity openCashier() {
        MainActivity main = loggedInWithPaySwitch(1);
        callPage(main, "pay", "gem_60", 600, 60, "CP20261210003", "60 gems");
        Intent cashier = shadowOf(main).getNextStartedActivity();
        assertEquals(NiuSuperVoucherActivity.class.getName(), cashier.getComponent().getClassName());
        return Robolectric.buildActivity(NiuSuperVoucherActivity.class, cashier).setup().get();
    }

    @Test
    public void webCashierOrdersThroughThePageAndAnUnpaidAlipayEndsInPayFailed() {
        NiuSuperVoucherActivity cashier = openCashier();
        // The bridge is looked up under the name "" on this WebView and its onpay is called
        // directly, as the page's script would.
        WebView page = cashier.getWebView();
        ((JsBridge) shadowOf(page).getJavascriptInterface("")).onpay("alipay");
        // peek leaves the intent in place, so the next line still gets it.
        idleUntil("result screen", () -> shadowOf(cashier).peekNextStartedActivity() != null);
        Intent result = shadowOf(cashier).getNextStartedActivity();
        // The cashier finishes as soon as it hands over to the result screen.
        assertTrue(cashier.isFinishing());
        NiuSuperVoucherResultActivity screen = Robolectric.buildActivity(NiuSuperVoucherResultActivity.class, result).setup().get();
        TextView desc = screen.findViewById(AppHelper.getViewId("niusuper_view_pay_result_desc"));
        // The result screen shows the unpaid outcome as a code followed by its text.
        assertEquals("支付未完成：6001-用户中途取消", desc.getText().toString());
        assertTrue(hasResult(NiuSuperSDKCode.PAYFAILED));
        // Leaving the result screen reports GOBACKGAME and finishes it.
        screen.findViewById(AppHelper.getViewId("niusuper_btn_pay_success_result_goto_game")).performClick();
        assertTrue(hasResult(NiuSuperSDKCode.GOBACKGAME));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theCashierClosedByItsPageOrItsBackButtonGoesBackUnpaid() {
        // The next line calls the bridge's closeweb as the page would; idleFor gives the closing
        // work time to run.
        NiuSuperVoucherActivity cashier = openCashier();
        ((JsBridge) shadowOf(cashier.getWebView()).getJavascriptInterface("")).closeweb();
        idleFor(100);
        assertTrue(cashier.isFinishing());
        assertTrue(shadowOf(cashier).getNextStartedActivity() == null);

        // A second cashier from the same intent covers the title bar's back button, which starts a
        // result intent carrying a cancel message in APPAAME_BACKSENDMESSAGE.
        NiuSuperVoucherActivity again = Robolectric.buildActivity(NiuSuperVoucherActivity.class, cashier.getIntent()).setup().get();
        again.findViewById(AppHelper.getViewId("mLeftView_niusuper_view_titlebar")).performClick();
        Intent result = shadowOf(again).getNextStartedActivity();
        assertEquals("用户取消支付", result.getStringExtra("APPAAME_BACKSENDMESSAGE"));
        assertFalse(hasResult(NiuSuperSDKCode.PAYSUCCESS));
    }
}

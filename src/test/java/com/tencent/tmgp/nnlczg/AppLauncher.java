package com.tencent.tmgp.nnlczg;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import weltatra.superniu.android.sdk.open.NiuSuperSDKCode;

/**
 * Starts the app in its host, Robolectric, as a device would: the server stand-in on loopback, the launcher
 * activity from the manifest, then MainActivity until the SDK's init and the UC login have answered. Prints the
 * app's log. Not part of the test run: `mvn test -Dtest=AppLauncher`.
 */
public class AppLauncher extends AppTestBase {

    @Test
    public void launch() {
        // Sends android.util.Log output to stdout, so the app's log appears in the console.
        ShadowLog.stream = System.out;
        // the device's own identifier, which the OAID SDK answers
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        Intent next = runSplash();
        System.out.println("== splash handed over to " + next.getComponent().getClassName());
        // Granted before MainActivity is built, so the permission helper goes straight on to SDK
        // init.
        grantPermissions();
        // Uses the intent the splash started, as a device would, rather than a fresh one.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // Either login result ends the wait; the launcher does not care which.
        idleUntil("init and login", () -> hasResult(NiuSuperSDKCode.LOGINSUCCESS) || hasResult(NiuSuperSDKCode.LOGINFAILED));
        // Lets posted window work run before the game window's views are listed.
        idleFor(100);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(main.get().getWindowManager())).getViews()) {
            System.out.println("== on the game window: " + view.getClass().getSimpleName());
        }
    }
}

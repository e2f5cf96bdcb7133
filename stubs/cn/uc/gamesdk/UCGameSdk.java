// Stand-in for the UC game SDK (a sign-in and billing service, can't be had here). Like the real one it answers
// each call later, on the main looper, through the @Subscribe(event = N) methods of every registered
// SDKEventReceiver: initSdk -> 1 (init done); login -> 4 with a new session id; pay -> 7 (order made) then
// 8 (the player left the cashier: unpaid); exit -> 15 (exit confirmed). submitRoleData keeps what it was given.
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;

public class UCGameSdk {
    private static UCGameSdk instance;
    private final List<SDKEventReceiver> receivers = new ArrayList<SDKEventReceiver>();
    private boolean initialized = false;
    private SDKParams roleData;

    public static UCGameSdk defaultSdk() {
        if (instance == null) {
            instance = new UCGameSdk();
        }
        return instance;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        checkActivity(activity);
        initialized = true;
        fire(1);
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        // No sign-in screen is shown and params is not read. Each call fires event 4 at once with
        // a new random id, whereas the real SDK issues the session id from its service after the
        // player signs in.
        fire(4, UUID.randomUUID().toString().replace("-", ""));
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        // The OrderInfo passed with events 7 and 8 is a blank new object and params is never read.
        // The real SDK's order info carries the created order's id and amount.
        OrderInfo order = new OrderInfo();
        fire(7, order);
        fire(8, order);
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        checkReady(activity);
        roleData = params;
    }

    /** What the last submitRoleData was given. */
    public SDKParams getRoleData() {
        return roleData;
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        fire(15, "exit");
    }

    private void checkActivity(Activity activity) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
    }

    private void checkReady(Activity activity) throws AliLackActivityException, AliNotInitException {
        checkActivity(activity);
        if (!initialized) {
            throw new AliNotInitException();
        }
    }

    private void fire(final int event, final Object... args) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (SDKEventReceiver receiver : new ArrayList<SDKEventReceiver>(receivers)) {
                    for (Method method : receiver.getClass().getDeclaredMethods()) {
                        Subscribe subscribe = method.getAnnotation(Subscribe.class);
                        if (subscribe == null || subscribe.event() != event) {
                            continue;
                        }
                        try {
                            method.setAccessible(true);
                            method.invoke(receiver, method.getParameterCount() == 0 ? new Object[0] : args);
                        } catch (Exception e) {
                            throw new IllegalStateException("event " + event, e);
                        }
                    }
                }
            }
        });
    }
}

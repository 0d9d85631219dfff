package com.ixdelin.hjbill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.ixdelin.billserver.BillServer;
import com.ixdelin.hjbill.api.ApiClient;
import com.ixdelin.hjbill.api.ApiService;
import com.ixdelin.hjbill.bean.UserInfo;
import com.ixdelin.normal.base.baseutile.DeviceUtils;

import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rx.Observable;

/**
 * Starts the bill server stand-in once (it points the app at itself), resets its data before each
 * test and helps a test wait for the app's answers on the paused main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final BillServer server = BillServer.shared();
    private static final ApiService API = ApiClient.getInstance().apiService;

    @Before
    public void resetServer() {
        server.reset();
        ApiClient.getInstance().apiService = API;
    }

    /** Until the next call or test, the app's calls to these ApiService methods fail as a refused connection does. */
    protected static void refuse(String... methods) {
        List<String> refused = Arrays.asList(methods);
        ApiClient.getInstance().apiService = (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(),
                new Class<?>[]{ApiService.class}, (proxy, method, args) -> refused.contains(method.getName())
                        ? Observable.error(new ConnectException()) : method.invoke(API, args));
    }

    /** Logs the seed agent in on the server and stores it as the app's user. */
    protected BillServer.Session logIn() {
        BillServer.Session session = server.loginSeedUser();
        UserInfo user = new UserInfo();
        user.setToken(session.token);
        user.setOpenid(session.openid);
        user.setMobile(session.mobile);
        UserManager.saveUser(RuntimeEnvironment.getApplication(), user);
        return session;
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for the activity to start another screen and returns that intent. */
    protected static Intent waitForStarted(Activity activity, Class<? extends Activity> screen) {
        Intent[] started = new Intent[1];
        waitFor(screen.getSimpleName(), () -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            while (next != null && !screen.getName().equals(next.getComponent().getClassName())) {
                next = shadowOf(activity).getNextStartedActivity();
            }
            started[0] = next;
            return next != null;
        });
        return started[0];
    }

    /** Moves the clock on past DeviceUtils' tap throttle, as a user pausing between taps would. */
    protected static void pauseBeforeTap() {
        while (!DeviceUtils.isClickAllowed()) {
            SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1000);
        }
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1000);
    }

    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}

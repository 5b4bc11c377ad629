package com.calnelor.mrskin.server;

import static org.junit.Assert.fail;

import android.os.Looper;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.util.FollowSynchronize;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.net.BindException;
import java.util.concurrent.Callable;

/**
 * Starts the server replacement on the app's server address for one test, with fresh data, and
 * forgets the app's singletons so that no test sees what an earlier one left.
 */
public class ServerRule extends ExternalResource {

    /** Singletons that keep a context or state: class name, then the static field that holds it. */
    private static final String[][] SINGLETONS = {
            {"com.calnelor.mrskin.model.managers.YKCurrentUserManager", "instance"},
            {"com.calnelor.mrskin.util.ToastUtil", "toast"},
            {"com.calnelor.mrskin.activity.base.YKActivityManager", "instance"},
            {"com.calnelor.mrskin.model.managers.task.YKTaskStore", "instance"},
            {"com.calnelor.mrskin.model.managers.task.YKTaskManager", "instance"},
            {"com.calnelor.tracer.db.LogDBUtil", "instance"},
            {"com.calnelor.tracer.db.DatabaseHelper", "instanceDbHelper"},
            {"com.jalsavan.analytics.util.HMTInfoService", "instance"},
            {"com.xxx.util.CacheManager", "instance"},
            {"com.xxx.image.BitmapCache", "instance"},
            {"com.calnelor.share.manager.ShareQzoneManager", "mShareQzoneManager"},
            {"com.calnelor.share.manager.ShareSinaManager", "mShareSinaManager"},
            {"com.calnelor.mrskin.util.PayHelper", "singleton"},
    };

    /**
     * Null until before() has started it; the retry loop there runs while it is still null.
     */
    public AppServer server;

    @Override
    protected void before() throws Throwable {
        // Cleared first, so nothing set up in this test reuses a singleton left by an earlier one.
        forgetSingletons();
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_url);
        // another test run on this machine may hold the port for a moment: wait for it
        for (int tries = 0; server == null; tries++) {
            try {
                server = AppServer.start(url);
            } catch (BindException e) {
                // 600 tries 100 ms apart give the port about a minute before the bind error is
                // rethrown.
                if (tries == 600) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    @Override
    protected void after() {
        // Stopped before the singletons are cleared below.
        server.stop();
        // also on the way out, so that tests without this rule don't see this test's state either
        forgetSingletons();
    }

    private static void forgetSingletons() {
        // the pages that listen for follow changes, left by earlier tests' screens
        FollowSynchronize.ehList.clear();
        try {
            // Names are strings, so a renamed class or field shows up here as an exception, turned
            // into an assertion failure.
            for (String[] singleton : SINGLETONS) {
                Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                Object held = field.get(null);
                // A held object that can be closed is closed before its field is nulled, so it
                // isn't left open.
                if (held instanceof AutoCloseable) {
                    ((AutoCloseable) held).close();
                }
                field.set(null, null);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads), or fails after 30 s. */
    public static void await(Callable<Boolean> condition) {
        // Deadline of 30000 ms; polling every 10 ms, that is up to about 3000 passes.
        long end = System.currentTimeMillis() + 30000;
        try {
            while (System.currentTimeMillis() < end) {
                // Idle first so callbacks already posted to the main thread run before the
                // condition is checked.
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // An exception from the condition or an interrupted sleep fails the test instead of
            // being swallowed.
            throw new AssertionError(e);
        }
        fail("timed out waiting for the server's reply");
    }
}

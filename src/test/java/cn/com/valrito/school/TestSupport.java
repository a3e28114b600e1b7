package cn.com.valrito.school;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.com.valrito.school.bean.UserBean;
import cn.com.valrito.school.util.Constants;

import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.SchoolServer;

/**
 * Base of the tests: the replacement server in-process (on one port, set before Constants reads
 * school.host), a guest at the start of each test, and waiting for answers on the main looper.
 */
public abstract class TestSupport {
    protected static SchoolServer server;

    /** Each test gets a freshly seeded server on the same port. */
    @Before
    public void setUpServer() throws IOException {
        if (server == null) {
            server = SchoolServer.start(0);
            System.setProperty("school.host", "http://127.0.0.1:" + server.port());
        } else {
            server.stop();
            server = SchoolServer.start(server.port());
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
        Constants.user = null;
    }

    /** Runs the main looper until the condition holds, the server answering meanwhile. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.call()) return;
                Thread.sleep(20);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /** Lets pending answers arrive for a while, for checks that nothing changed. */
    public static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(20);
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    public static UserBean login(String id, String phone) {
        UserBean user = new UserBean();
        user.setId(id);
        user.setUserPhone(phone);
        user.setIsVerified("0");
        Constants.setUser(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next activity started from the given one, or null. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A finger drag on the view, from y0 to y1 at its middle. */
    public static void drag(View view, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y1, 0));
    }
}

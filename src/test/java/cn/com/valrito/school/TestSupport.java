package cn.com.valrito.school;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.valrito.school.bean.UserBean;
import cn.com.valrito.school.ui.activity.MainActivity;
import cn.com.valrito.school.util.Constants;
import cn.com.valrito.school.util.http.HttpModel;

import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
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

    /** Lets ButterKnife's click debouncing re-enable clicks before the next test. */
    @After
    public void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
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

    /** Asks the server through HttpModel and gives the answer's data. */
    public static JSONObject data(Consumer<HttpModel> request) throws JSONException {
        final String[] answer = new String[1];
        request.accept(new HttpModel(new RequestCallbackListener() {
            public void doResult(String result, int code) { answer[0] = result; }
            public void onErr(String err) { answer[0] = "{}"; }
        }));
        waitFor(() -> answer[0] != null);
        return new JSONObject(answer[0]).getJSONObject("data");
    }

    /** The fragment of that type (and ArticleFragment type) in the activity's FragmentManager. */
    public static <T extends Fragment> T fragment(MainActivity a, Class<T> type, String articleType) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && (articleType == null || articleType.equals(f.getArguments().getSerializable("type")))) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The class name of the next activity started from the given one. */
    public static String started(Activity a) {
        return nextStarted(a).getComponent().getClassName();
    }

    /** A list's row as its adapter makes it. */
    public static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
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

/*
 * Robolectric tests that drive the SMS login, password login, password reset and real-name screens
 * through their views against a running stub server. They check toasts, started screens, the
 * in-memory user and the user saved in preferences. Local helpers type into fields, click and run
 * pending main-looper work, and reload the stored user, while start, waitFor, settle, login and
 * server come from TestSupport. Server replies arrive asynchronously, so results are awaited with
 * waitFor rather than asserted right after a click.
 */
package cn.com.valrito.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.valrito.school.ui.activity.AuthenticationActivity;
import cn.com.valrito.school.ui.activity.ForgetPassActivity;
import cn.com.valrito.school.ui.activity.LoadingActivity;
import cn.com.valrito.school.ui.activity.PassloadingActivity;
import cn.com.valrito.school.util.Constants;
import cn.com.valrito.school.bean.UserBean;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends TestSupport {

    /**
     * Returns the view so a test can later read or change the same field.
     */
    private static TextView type(Activity a, int id, String text) {
        TextView v = a.findViewById(id);
        v.setText(text);
        return v;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted, such as toasts and screen starts,
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void refused(Activity a, int id, String toast) {
        // Resetting first makes lastToast report only what this click showed, not an older toast.
        ShadowToast.reset();
        click(a, id);
        assertEquals(toast, lastToast());
    }

    private static UserBean saved() {
        // Clearing the in-memory user forces getUser to read preferences, so the result shows what
        // was persisted.
        Constants.user = null;
        return Constants.getUser(RuntimeEnvironment.getApplication());
    }

    private static void passLogin(String phone, String pass) {
        PassloadingActivity a = start(PassloadingActivity.class, null);
        type(a, R.id.loading_phone, phone);
        type(a, R.id.loading_pass, pass);
        click(a, R.id.loading_load);
        waitFor(a::isFinishing);
    }

    /** SMS login signs up a new phone: the code button counts down, the user is saved, the screen closes; the link opens the password login. */
    @Test
    public void smsLoginOfNewPhone() {
        String phone = "13900000011";
        LoadingActivity a = start(LoadingActivity.class, null);
        click(a, R.id.loading_passload);
        assertEquals(PassloadingActivity.class.getName(), started(a));
        type(a, R.id.loading_phone, phone);
        click(a, R.id.loading_btn);
        TextView btn = a.findViewById(R.id.loading_btn);
        // A disabled button reading "59s" after one simulated second shows that the 60 second
        // countdown from bindCodeButton has started.
        assertFalse(btn.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", btn.getText().toString());
        // The code only exists on the server once the request lands, so the test waits for it
        // instead of reading it at once.
        waitFor(() -> server.smsCode(phone) != null);
        type(a, R.id.loading_code, server.smsCode(phone));
        click(a, R.id.loading_load);
        waitFor(a::isFinishing);
        assertEquals(phone, Constants.user.getUserPhone());
        assertEquals(phone, saved().getUserPhone());
        // A newly registered phone starts out unverified.
        assertEquals("0", Constants.user.getIsVerified());
    }

    /** Wrong password toasts the server's reason; the right one logs in; eyes, remember, links. */
    @Test
    public void passwordLogin() {
        PassloadingActivity a = start(PassloadingActivity.class, null);
        TextView pass = type(a, R.id.loading_pass, "654321");
        // The field starts masked, and each eyes click flips it between plain and masked text.
        assertTrue(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(a, R.id.loading_eyes);
        assertFalse(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(a, R.id.loading_eyes);
        assertTrue(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(a, R.id.loading_wangji);
        assertEquals(ForgetPassActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        click(a, R.id.loading_register);
        assertEquals(LoadingActivity.class.getName(), nextStarted(a).getComponent().getClassName());

        type(a, R.id.loading_phone, "13800000001");
        // Checks the remember box before logging in, so the next launch fills in the phone and
        // password.
        click(a, R.id.loading_rember);
        click(a, R.id.loading_load);
        // The wrong password typed earlier is rejected with the server's message; the screen stays
        // open and no user is set.
        waitFor(() -> "密码错误".equals(lastToast()));
        settle();
        assertFalse(a.isFinishing());
        assertNull(Constants.user);
        type(a, R.id.loading_pass, "123456");
        click(a, R.id.loading_load);
        waitFor(a::isFinishing);
        assertEquals("1", Constants.user.getId());
        assertEquals("1", saved().getId());

        // A fresh screen after a remembered login comes back filled in and checked.
        PassloadingActivity again = start(PassloadingActivity.class, null);
        assertEquals("13800000001", ((TextView) again.findViewById(R.id.loading_phone)).getText().toString());
        assertEquals("123456", ((TextView) again.findViewById(R.id.loading_pass)).getText().toString());
        CheckBox rember = again.findViewById(R.id.loading_rember);
        assertTrue(rember.isChecked());
        // Unchecking forgets the saved credentials, so the third screen opens empty and unchecked.
        click(again, R.id.loading_rember);
        PassloadingActivity third = start(PassloadingActivity.class, null);
        assertEquals("", ((TextView) third.findViewById(R.id.loading_phone)).getText().toString());
        assertEquals("", ((TextView) third.findViewById(R.id.loading_pass)).getText().toString());
        assertFalse(((CheckBox) third.findViewById(R.id.loading_rember)).isChecked());
    }

    /** The password reset by SMS code lets the user log in with the new password. */
    @Test
    public void resetPasswordThenLogin() {
        String phone = "13800000002";
        ForgetPassActivity f = start(ForgetPassActivity.class, null);
        type(f, R.id.loading_phone, phone);
        click(f, R.id.loading_btn);
        waitFor(() -> server.smsCode(phone) != null);
        type(f, R.id.loading_code, server.smsCode(phone));
        type(f, R.id.loading_pass, "abc789");
        click(f, R.id.loading_load);
        waitFor(f::isFinishing);
        assertEquals("密码修改成功", lastToast());
        // Logging in with the new password as user 2 shows that the server stored it.
        passLogin(phone, "abc789");
        assertEquals("2", Constants.user.getId());
    }

    /** A bad id card is refused by the server; a good one locks the form and saves the user verified. */
    @Test
    public void realNameCheck() {
        login("2", "13800000002");
        AuthenticationActivity a = start(AuthenticationActivity.class, null);
        TextView name = type(a, R.id.name, "李思琪");
        TextView card = type(a, R.id.idcard, "4401");
        click(a, R.id.submit);
        // A four-digit card number gets past the screen's empty check and is refused by the
        // server, whose message is awaited.
        waitFor(() -> "身份证号格式不正确".equals(lastToast()));
        // The form stays editable after a refusal.
        assertTrue(card.isEnabled());
        card.setText("44010619900101123X");
        click(a, R.id.submit);
        // On success the submit button is hidden and both fields are disabled.
        waitFor(() -> a.findViewById(R.id.submit).getVisibility() == View.GONE);
        assertFalse(name.isEnabled() || card.isEnabled());
        UserBean u = saved();
        // The verified state, the name and the card number are all stored with the saved user.
        assertEquals("1", u.getIsVerified());
        assertEquals("李思琪", u.getAccountName());
        assertEquals("44010619900101123X", u.getIdCard());
    }

    /** Empty fields are refused on every account screen before any request. */
    @Test
    public void emptyFieldsRefused() {
        String phone = "13900000012";
        LoadingActivity l = start(LoadingActivity.class, null);
        refused(l, R.id.loading_btn, "请输入手机号");
        // A refused code request does not start the countdown.
        assertTrue(l.findViewById(R.id.loading_btn).isEnabled());
        refused(l, R.id.loading_load, "请输入手机号");
        type(l, R.id.loading_phone, phone);
        // Fields are checked in order: phone before code, then code before new password on the
        // reset screen, and phone before password on the password screen.
        refused(l, R.id.loading_load, "请输入验证码");

        PassloadingActivity p = start(PassloadingActivity.class, null);
        refused(p, R.id.loading_load, "请输入手机号");
        type(p, R.id.loading_phone, "13800000001");
        refused(p, R.id.loading_load, "请输入密码");

        ForgetPassActivity f = start(ForgetPassActivity.class, null);
        refused(f, R.id.loading_btn, "请输入手机号");
        refused(f, R.id.loading_load, "请输入手机号");
        type(f, R.id.loading_phone, "13800000002");
        refused(f, R.id.loading_load, "请输入验证码");
        type(f, R.id.loading_code, "123456");
        refused(f, R.id.loading_load, "请输入新密码");

        settle();
        // Nothing reached the server: neither phone got a code and no user was saved.
        assertNull(server.smsCode(phone));
        assertNull(server.smsCode("13800000002"));
        assertNull(saved());

        login("2", "13800000002");
        AuthenticationActivity a = start(AuthenticationActivity.class, null);
        // The real-name screen checks the id card before the name.
        refused(a, R.id.submit, "请输入身份证");
        type(a, R.id.idcard, "44010619900101123X");
        refused(a, R.id.submit, "请输入姓名");
        settle();
        // The user stays unverified and the submit button stays visible after both refusals.
        assertEquals("0", saved().getIsVerified());
        assertEquals(View.VISIBLE, a.findViewById(R.id.submit).getVisibility());
    }
}

/*
 * Checks MainActivity's bottom tabs and its account tab in Robolectric. The shown helper finds the
 * one visible fragment in the main container after each click. The tests then check which fragment
 * or activity each control opens, both as a guest and after a login through LoadingActivity
 * against the stub server.
 */
package cn.com.valrito.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import cn.com.valrito.school.ui.activity.AuthenticationActivity;
import cn.com.valrito.school.ui.activity.ConversationActivity;
import cn.com.valrito.school.ui.activity.FeedBackActvity;
import cn.com.valrito.school.ui.activity.FollowListActivity;
import cn.com.valrito.school.ui.activity.LoadingActivity;
import cn.com.valrito.school.ui.activity.MainActivity;
import cn.com.valrito.school.ui.activity.OtherPeopleActivity;
import cn.com.valrito.school.ui.fragment.CommunityFragment;
import cn.com.valrito.school.ui.fragment.HomeFragment;
import cn.com.valrito.school.ui.fragment.MineFragment;
import cn.com.valrito.school.ui.fragment.QuotationFragment;
import cn.com.valrito.school.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends TestSupport {

    /**
     * Asserts that at most one fragment in main_container is visible, then returns it, or null if
     * none is visible.
     */
    private static Fragment shown(MainActivity activity) {
        Fragment visible = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_container && f.isVisible()) {
                assertEquals("one fragment at a time", null, visible);
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void startsOnHomeAndBottomButtonsSwitchFragments() {
        login("1", "13800000001");
        Constants.user = null;
        MainActivity activity = start(MainActivity.class, null);
        assertEquals("the saved user is read back", "1", Constants.user.getId());
        assertTrue(shown(activity) instanceof HomeFragment);

        activity.findViewById(R.id.main_quotation).performClick();
        settle();
        assertTrue(shown(activity) instanceof QuotationFragment);

        activity.findViewById(R.id.main_community).performClick();
        settle();
        assertTrue(shown(activity) instanceof CommunityFragment);

        activity.findViewById(R.id.main_home).performClick();
        settle();
        assertTrue(shown(activity) instanceof HomeFragment);
    }

    /** 我的: a guest is sent to log in; a login's "loading" shows the phone; each row starts its screen. */
    @Test
    public void mineTabLeadsToTheAccountScreens() {
        MainActivity activity = start(MainActivity.class, null);
        activity.findViewById(R.id.main_mine).performClick();
        settle();
        assertTrue(shown(activity) instanceof MineFragment);
        TextView user = activity.findViewById(R.id.mine_user);
        assertEquals("登录/注册", user.getText().toString());
        // As a guest, the follow row sends the user to LoadingActivity instead of the follow list,
        // while feedback opens without a login.
        activity.findViewById(R.id.mine_follow).performClick();
        assertEquals(LoadingActivity.class.getName(), started(activity));
        activity.findViewById(R.id.mine_feedback).performClick();
        assertEquals(FeedBackActvity.class.getName(), started(activity));

        LoadingActivity login = start(LoadingActivity.class, null);
        ((TextView) login.findViewById(R.id.loading_phone)).setText("13800000002");
        login.findViewById(R.id.loading_btn).performClick();
        // The send-code button makes the stub server record a code for this phone; that code is
        // then typed into the login form.
        waitFor(() -> server.smsCode("13800000002") != null);
        ((TextView) login.findViewById(R.id.loading_code)).setText(server.smsCode("13800000002"));
        login.findViewById(R.id.loading_load).performClick();
        // A finished LoadingActivity means the login succeeded, and the MainActivity created
        // before it now shows the phone with the 未认证 status.
        waitFor(login::isFinishing);
        assertEquals("13800000002  未认证", user.getText().toString());

        user.performClick();
        // The user label opens OtherPeopleActivity with the logged-in user's own id.
        Intent own = nextStarted(activity);
        assertEquals(OtherPeopleActivity.class.getName(), own.getComponent().getClassName());
        assertEquals("2", own.getStringExtra("id"));
        activity.findViewById(R.id.mine_follow).performClick();
        assertEquals(FollowListActivity.class.getName(), started(activity));
        activity.findViewById(R.id.mine_authentication).performClick();
        assertEquals(AuthenticationActivity.class.getName(), started(activity));
        activity.findViewById(R.id.mine_service).performClick();
        assertEquals(ConversationActivity.class.getName(), started(activity));
    }
}

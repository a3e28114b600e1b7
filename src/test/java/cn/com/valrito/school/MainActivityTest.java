package cn.com.valrito.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import cn.com.valrito.school.ui.activity.MainActivity;
import cn.com.valrito.school.ui.fragment.CommunityFragment;
import cn.com.valrito.school.ui.fragment.HomeFragment;
import cn.com.valrito.school.ui.fragment.QuotationFragment;
import cn.com.valrito.school.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends TestSupport {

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
}

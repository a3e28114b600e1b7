/*
 * Shows one quote's chart screen with four tabs (time-share, day, week and month), each a fragment
 * in a ViewPager driven by a SlidingTabLayout. The quote code and display title come from the
 * launching intent, and the code is passed to every fragment through its arguments. loadView must
 * run before loadData, because loadData hands the filled fragment list and the tab titles to the
 * tab layout. Back and gofinsh share one rule: close in portrait, otherwise only request portrait.
 */
package cn.com.valrito.school.ui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.valrito.school.R;
import cn.com.valrito.school.ui.base.BaseActivity;
import cn.com.valrito.school.ui.fragment.DayFragment;
import cn.com.valrito.school.ui.fragment.MonthFragment;
import cn.com.valrito.school.ui.fragment.TimeFragment;
import cn.com.valrito.school.ui.fragment.WeekFragment;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

/**
 * 分时 日K
 */

public class LineChatActivity extends BaseActivity {
    @BindView(R.id.tv_title_name)
    TextView title;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.slidingtabLayout)
    SlidingTabLayout slidingTabLayout;

    /**
     * 要切换的 Fragments
     **/
    private ArrayList<Fragment> mFragmentsList = new ArrayList<>();

    /**
     * Tab 要显示的字符标题
     **/
    private String[] types = {"分时", "日K", "周K", "月K" };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linechat);
        ButterKnife.bind(this);
        hideStatueBar(1);
        loadView();
        loadData();
    }

    @Override
    protected void loadView() {
        getStatusBarHeight(findViewById(R.id.toplinear));
        String code = getIntent().getStringExtra("code");
        String code_title = getIntent().getStringExtra("title");
        // Example: title "Foo" and code "123" give "Foo(123)"; a missing extra appears as the text
        // null.
        title.setText(code_title+"("+code+")");
        TimeFragment timeFragment = new TimeFragment();
        DayFragment dayFragment = new DayFragment();
        WeekFragment weekFragment = new WeekFragment();
        MonthFragment monthFragment = new MonthFragment();
        mFragmentsList.add(timeFragment);
        mFragmentsList.add(dayFragment);
        mFragmentsList.add(weekFragment);
        mFragmentsList.add(monthFragment);
        // Each fragment gets its own Bundle holding the same code under "code"; arguments have to
        // be set before the fragments are attached.
        for (int i =0; i<mFragmentsList.size();i++){
            Fragment fragment = mFragmentsList.get(i);
            Bundle bundle = new Bundle();
            bundle.putSerializable("code",code);
            fragment.setArguments(bundle);
        }
    }

    @Override
    protected void loadData() {
        // Titles pair with fragments by index, so types and mFragmentsList must keep the same
        // length and order.
        slidingTabLayout.setViewPager(viewPager, types, this, mFragmentsList);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in portrait closes the screen. In landscape it only requests sensor portrait.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;//竖屏？
            if (isPortrait){
                finish();
            }else {
                //竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                // Returning true consumes Back, so the activity stays open while it rotates to
                // portrait.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * It takes a View so that it can act as a click handler, and it applies the same
     * portrait-or-rotate rule as the Back key in onKeyDown.
     */
    public void gofinsh(View v){
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;//竖屏？
        if (isPortrait){
            finish();
        }else {
            //竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }
}

/*
 * Hosts the app's four main screens behind a row of four tab TextViews. Tabs and fragments share
 * index order: 0 home, 1 quotation, 2 community, 3 mine. onClick maps the clicked view to its
 * index and passes it to select. select builds one transaction that hides the others and adds or
 * shows the chosen screen, then recolours the tabs. loadData calls Constants.getUser before the
 * first select(0).
 */
package cn.com.valrito.school.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.com.valrito.school.R;
import cn.com.valrito.school.ui.base.BaseActivity;
import cn.com.valrito.school.ui.fragment.CommunityFragment;
import cn.com.valrito.school.ui.fragment.HomeFragment;
import cn.com.valrito.school.ui.fragment.MineFragment;
import cn.com.valrito.school.ui.fragment.QuotationFragment;
import cn.com.valrito.school.util.Constants;

/**
 * 启动页: 首页、行情、社区、我的四个 Fragment 共用一个容器，由底部四个按钮切换。
 * 每个 Fragment 第一次选中时 add，之后只 hide/show（它们的 ViewPager 用的是本页的 FragmentManager，不能 replace）。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Slots are filled lazily. A null slot means that screen has never been shown, so it must be
     * added rather than shown.
     */
    private final Fragment[] fragments = new Fragment[4];
    private TextView[] tabs;
    /**
     * Starts at -1 so the first select(0) is not skipped by the same-index check.
     */
    private int current = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        hideStatueBar(1);
        loadView();
        loadData();
    }

    @Override
    protected void loadView() {
        tabs = new TextView[]{findViewById(R.id.main_home), findViewById(R.id.main_quotation),
                findViewById(R.id.main_community), findViewById(R.id.main_mine)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    protected void loadData() {
        // 读回上次保存的登录用户（没有时为 null，即游客）
        Constants.getUser(this);
        select(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                select(i);
            }
        }
    }

    private void select(int index) {
        // Tapping the tab that is already active does nothing, so no empty transaction is
        // committed.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every other added fragment is hidden, not only the previous one, which keeps at most one
        // visible. Example: with current at 0, tapping 2 hides fragment 0 and adds a new
        // CommunityFragment. Tapping 0 again hides 2 and shows 0 without recreating it.
        for (int i = 0; i < fragments.length; i++) {
            if (i != index && fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = index == 0 ? new HomeFragment()
                    : index == 1 ? new QuotationFragment()
                    : index == 2 ? new CommunityFragment() : new MineFragment();
            transaction.add(R.id.main_container, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commit();
        current = index;
        for (int i = 0; i < tabs.length; i++) {
            // The active tab gets colorPrimary and the other three get childrentext.
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.colorPrimary : R.color.childrentext));
        }
    }
}

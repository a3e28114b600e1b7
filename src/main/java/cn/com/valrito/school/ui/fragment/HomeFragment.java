/*
 * Shows the home article feed in four categories, chosen either by four header buttons inside the
 * list or by a sliding tab bar. Each category has its own HomeTypeBean holding its request code,
 * next page number, whether more pages remain, and the articles loaded so far. The list behind the
 * adapter is refilled from the category at lastIndex. The first load and each pull-to-refresh
 * request all four categories, while load-more asks only for the current one. Replies arrive in
 * doResult, which files articles by matching requestCode against each category's action.
 */
package cn.com.valrito.school.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.valrito.school.R;
import cn.com.valrito.school.bean.HomeArticleBean;
import cn.com.valrito.school.bean.HomeTypeBean;
import cn.com.valrito.school.ui.adapter.HomeAdapter;
import cn.com.valrito.school.ui.base.BaseFragment;
import cn.com.valrito.school.util.http.HttpModel;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements RequestCallbackListener, View.OnClickListener {

    Unbinder unbinder;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.home_listview)
    ListView listView;

    @BindView(R.id.float_bar)
    View mFloatBar;//悬浮的bar

    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    View contentView;
    ImageView newpeopleImage, costImage, technologyImage, oldpeopleImage, newpeopleDImage, costDImage, technologyDImage,
            oldpeopleDImage, newpeopleLine, costLine, technologyLine, oldpeopleLine;

    /**
     * Indexed by category 0 to 3 in the order newpeople, cost, technology, oldpeople, which is the
     * same order as the header buttons and the tabs.
     */
    ImageView[] imageViews, imageLines;

    private HomeAdapter adapter;

    private List<HomeArticleBean> list;

    /**
     * Index of the category being shown. setCurrentTab, loadData and doResult all read it, and
     * onDestroyView resets it to 0.
     */
    int lastIndex = 0;

    HttpModel httpModel = new HttpModel(this);

    List<HomeTypeBean> homeTypeBeans;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_home, null);
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View headView = LayoutInflater.from(getContext()).inflate(R.layout.activity_home_head, null);
        // The header is added before loadData calls setAdapter; on older Android versions, adding
        // a header after an adapter is set throws. The header also takes list position 0, which
        // the scroll listener relies on.
        listView.addHeaderView(headView);

        newpeopleImage = headView.findViewById(R.id.home_button_newpeople_image);
        costImage = headView.findViewById(R.id.home_button_cost_image);
        technologyImage = headView.findViewById(R.id.home_button_technology_image);
        oldpeopleImage = headView.findViewById(R.id.home_button_oldpeople_image);
        newpeopleDImage = headView.findViewById(R.id.home_button_newpeople_dimage);
        costDImage = headView.findViewById(R.id.home_button_cost_dimage);
        technologyDImage = headView.findViewById(R.id.home_button_technology_dimage);
        oldpeopleDImage = headView.findViewById(R.id.home_button_oldpeople_dimage);
        newpeopleLine = headView.findViewById(R.id.home_button_newpeople_line);
        costLine = headView.findViewById(R.id.home_button_cost_line);
        technologyLine = headView.findViewById(R.id.home_button_technology_line);
        oldpeopleLine = headView.findViewById(R.id.home_button_oldpeople_line);

        headView.findViewById(R.id.home_button_newpeople).setOnClickListener(this);
        headView.findViewById(R.id.home_button_cost).setOnClickListener(this);
        headView.findViewById(R.id.home_button_technology).setOnClickListener(this);
        headView.findViewById(R.id.home_button_oldpeople).setOnClickListener(this);

        // loadView puts the header image views into arrays, so the findViewById calls above must
        // come first or the arrays would hold nulls.
        loadView();
        loadData();

        getStatusBarHeight(contentView.findViewById(R.id.float_bar1),getContext());

        //加载二tab
        ArrayList<Fragment> fragments = new ArrayList<>();

        for (int i = 0; i < 4; i++) {
            fragments.add(new BlankFragment());
        }
        // The tab titles follow category order 0 to 3. The pager pages are BlankFragment
        // instances, and the category shown in the list is switched through onTabSelect.
        slidingTabLayout.setViewPager(viewPager, new String[]{"新手入门", "价值分析", "技术分析", "高手之路"}, getActivity(), fragments);
        slidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                setCurrentTab(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Position 0 is the header, so the floating bar appears once the header has fully
                // scrolled off the top and hides while any part of it is visible.
                if (firstVisibleItem >= 1) {
                    mFloatBar.setVisibility(View.VISIBLE);
                } else {
                    mFloatBar.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    protected void loadView() {
        imageViews = new ImageView[]{newpeopleImage, costImage, technologyImage, oldpeopleImage};
        imageLines = new ImageView[]{newpeopleLine, costLine, technologyLine, oldpeopleLine};
        init();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh(20000) ends the refresh after 20 seconds at most, and doResult or
                // onErr end it sooner when a reply comes. Calling init and setting list to null
                // makes loadData start over with a new adapter and page 1 of all four categories.
                refreshlayout.finishRefresh(20000);
                init();
                list = null;
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // A category's isPost is set false once it returns a page shorter than 20; after
                // that, load-more only shows a toast and sends no request.
                if (homeTypeBeans.get(lastIndex).isPost()) {
                    refreshlayout.finishLoadMore(20000);
                    loadData();
                } else showToast("没有更多数据了");
            }
        });
    }

    private void init() {
        // Drops every earlier article and page number. Element i starts at page 1 with action
        // 10001 + i, so the actions run from 10001 to 10004.
        homeTypeBeans = new ArrayList<>();
        for (int i = 1; i < 5; i++) {
            HomeTypeBean bean = new HomeTypeBean();
            bean.setAction(10000 + i);
            bean.setPageNum(1);
            bean.setHomeArticleBeans(new ArrayList<HomeArticleBean>());
            homeTypeBeans.add(bean);
        }
    }

    @Override
    protected void loadData() {
        // A null list marks a fresh start: a new list and adapter are made and one request per
        // category goes out at once. Otherwise only the current category's next page is requested.
        if (list == null) {
            list = new ArrayList<>();
            adapter = new HomeAdapter(list, getContext());
            listView.setAdapter(adapter);

            for (int i = 0; i < homeTypeBeans.size(); i++) {
                // The action passed last comes back to doResult as requestCode; for example,
                // category 2 sends 3, its page number, and 10003.
                httpModel.getHome(i + 1, homeTypeBeans.get(i).getPageNum(), homeTypeBeans.get(i).getAction());
            }
        } else {
            httpModel.getHome(lastIndex + 1, homeTypeBeans.get(lastIndex).getPageNum(),
                    homeTypeBeans.get(lastIndex).getAction());
        }
    }


    @Override
    public void onClick(View view) {
        int index = 0;
        switch (view.getId()) {
            case R.id.home_button_newpeople:
                index = 0;
                break;
            case R.id.home_button_cost:
                index = 1;
                break;
            case R.id.home_button_technology:
                index = 2;
                break;
            case R.id.home_button_oldpeople:
                index = 3;
                break;
        }
        // Moves the tab bar as well, so buttons and tabs stay in step. If this also fires
        // onTabSelect, the second setCurrentTab call finds index equal to lastIndex and does
        // nothing.
        slidingTabLayout.setCurrentTab(index);
        setCurrentTab(index);
    }

    /**
     * 设置头标
     *
     * @param index 坐标
     */
    private void setCurrentTab(int index) {
        // Choosing the category already shown does nothing; otherwise the old header button and
        // line are drawn unselected and the new ones selected.
        if (index != lastIndex) {
            imageViews[lastIndex].setImageResource(R.drawable.home_selectno);
            imageViews[index].setImageResource(R.drawable.home_selectyes);
            imageLines[lastIndex].setImageResource(R.drawable.line);
            imageLines[index].setImageResource(R.drawable.sjline);

            setImageSelect(lastIndex, index);

            // The adapter's list is emptied and refilled in place from the new category's cached
            // articles, so switching sends no request. A category that has not replied yet shows
            // an empty list.
            list.removeAll(list);
            list.addAll(homeTypeBeans.get(index).getHomeArticleBeans());
            adapter.notifyDataSetChanged();

            // lastIndex may change only after the code above has used the old index to reset the
            // old button.
            lastIndex = index;
        }
    }

    /**
     * Sets the image for index to its "_no" drawable and the image for lastIndex back to its plain
     * drawable. An index outside 0 to 3 matches no case and changes nothing.
     */
    private void setImageSelect(int lastIndex, int index) {

        switch (index) {
            case 0:
                newpeopleDImage.setImageResource(R.drawable.home_people_no);
                break;
            case 1:
                costDImage.setImageResource(R.drawable.home_cost_no);
                break;
            case 2:
                technologyDImage.setImageResource(R.drawable.home_technology_no);
                break;
            case 3:
                oldpeopleDImage.setImageResource(R.drawable.home_oldpeople_no);
                break;
        }

        switch (lastIndex) {
            case 0:
                newpeopleDImage.setImageResource(R.drawable.home_people);
                break;
            case 1:
                costDImage.setImageResource(R.drawable.home_cost);
                break;
            case 2:
                technologyDImage.setImageResource(R.drawable.home_technology);
                break;
            case 3:
                oldpeopleDImage.setImageResource(R.drawable.home_oldpeople);
                break;
        }
    }

    private void addtest() {
        list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            HomeArticleBean bean = new HomeArticleBean();
            bean.setTitle("第" + i + "条文章");
            list.add(bean);
        }
        adapter = new HomeAdapter(list, getContext());
        listView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, so later replies fail inside the try blocks of doResult
        // and onErr and only show a toast.
        unbinder.unbind();
        // A recreated view starts at the first tab with a new adapter and every category.
        list = null;
        lastIndex = 0;
    }

    @Override
    public void doResult(String result, int requestCode) {

        try {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();

            JSONObject object = new JSONObject(result);

            // A code other than "1" shows the server's msg and changes no category.
            if (object.getString("code").equals("1")) {
                JSONArray array = object.getJSONObject("data").getJSONArray("list");
                for (int index = 0; index < homeTypeBeans.size(); index++) {

                    // The reply is filed under the category whose action equals requestCode; if no
                    // category matches, the articles are dropped.
                    if (requestCode == homeTypeBeans.get(index).getAction()) {
                        for (int i = 0; i < array.length(); i++) {
                            HomeArticleBean bean = JSON.parseObject(array.getString(i), HomeArticleBean.class);
                            homeTypeBeans.get(index).getHomeArticleBeans().add(bean);
                        }
                        // A page of 20 or more advances pageNum for the next load-more, while a
                        // shorter page marks the category finished. For example, page 1 with 20
                        // items sets pageNum to 2, while 7 items set isPost false and leave
                        // pageNum at 1.
                        if (array.length() < 20) {
                            homeTypeBeans.get(index).setPost(false);
                        } else homeTypeBeans.get(index).setPageNum(homeTypeBeans.get(index).getPageNum() + 1);
                        // The list is rebuilt from the category at lastIndex, not from the one
                        // that replied. A reply for a hidden category is stored but not shown
                        // until that category is chosen.
                        list.removeAll(list);
                        list.addAll(homeTypeBeans.get(lastIndex).getHomeArticleBeans());
                        adapter.notifyDataSetChanged();
                    }
                }
            } else showToast(object.getString("msg"));
        } catch (Exception e) {
            showToast("连接服务器数据错误");
        }
    }

    @Override
    public void onErr(String err) {
        // The try covers the case where refreshLayout is null after the view is destroyed; the
        // toast is shown either way.
        try {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
        showToast("网络不给力哦");
    }
}

/*
 * Shows the user's followed list page by page in a ListView inside a pull-to-refresh layout. Pages
 * are requested through HttpModel, and the replies arrive in doResult or onErr. The paging state
 * is pagenum together with followBeans: a null list makes loadData build a fresh list and adapter,
 * which is how both pull-to-refresh and the "updatepublish" event restart from page one. Each
 * successful reply appends its items, and a short page ends load-more. EventBus registration
 * happens in loadView and is removed in onDestroy.
 */
package cn.com.valrito.school.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.valrito.school.R;
import cn.com.valrito.school.bean.FollowBean;
import cn.com.valrito.school.ui.adapter.FollowAdapter;
import cn.com.valrito.school.ui.base.BaseActivity;
import cn.com.valrito.school.util.http.HttpModel;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的——关注列表
 */

public class FollowListActivity extends BaseActivity implements RequestCallbackListener {
    @BindView(R.id.tv_title_name)
    TextView title;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.listview)
    ListView listView;

    FollowAdapter adapter;

    List<FollowBean> followBeans;

    HttpModel httpModel = new HttpModel(this);

    /**
     * A page number starting at 1 that is sent with the next request; it advances only after a
     * full page of ten or more items arrives.
     */
    int pagenum = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followlist);
        ButterKnife.bind(this);
        hideStatueBar(1);
        loadView();
        loadData();
    }

    @Override
    protected void loadView() {
        getStatusBarHeight(findViewById(R.id.toplinear));
        title.setText("我的关注");
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The spinner is closed after 20000 ms at the latest; doResult and onErr close it
                // as soon as a reply comes back.
                refreshlayout.finishRefresh(20000);
                pagenum = 1;
                // Nulling the list makes loadData create a new list and adapter, so the old rows
                // are dropped instead of being merged with page one.
                followBeans = null;
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more keeps pagenum and the list, so the next page is appended after the
                // existing rows.
                refreshlayout.finishLoadMore(20000);
                loadData();
            }
        });
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void loadData() {
        // The list and adapter are created lazily, on first load or after a reset; afterwards
        // doResult adds to this same list.
        if (followBeans ==  null){
            followBeans =  new ArrayList<>();
            adapter = new FollowAdapter(followBeans,this);
            listView.setAdapter(adapter);
        }
        // The page number is sent as a string, and 10001 is the request code handed back to
        // doResult.
        httpModel.getFollow(""+pagenum,10001);
    }

    @Override
    public void doResult(String response, int request) {
        try {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            JSONObject json = new JSONObject(response);
            // Code "1" means success. Any other code shows msg, or shows result when msg is null.
            if (json.getString("code").equals("1")){
              JSONArray list = json.getJSONObject("data").getJSONArray("list");
                for (int i =0; i<list.length();i++){
                    FollowBean bean = JSON.parseObject(list.getString(i),FollowBean.class);
                    followBeans.add(bean);
                }
                adapter.notifyDataSetChanged();
                // Example: pagenum 2 with ten items received becomes 3; with seven items it stays
                // 2 and load-more is marked as having no more data.
                if (list.length()>=10){
                    pagenum++;
                }else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }else {
                if (json.isNull("msg")){
                    showToast(json.getString("result"));
                }else {
                    showToast(json.getString("msg"));
                }
            }
        }catch (Exception e){
            // Any JSON error, including a missing data or list key, ends here with a generic
            // connection-failure toast.
            e.printStackTrace();
            showToast("连接服务器失败了");
        }
    }

    @Override
    public void onErr(String response) {
        try {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }catch (Exception e){
            e.printStackTrace();
        }
        showToast("网络不给力啊");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void handleEvent(String event){
        // Every String posted on the default bus reaches this method, but only "updatepublish"
        // reloads the list from page one.
        if (event.equals("updatepublish")){
            pagenum = 1;
            followBeans = null;
            loadData();
        }
    }
}

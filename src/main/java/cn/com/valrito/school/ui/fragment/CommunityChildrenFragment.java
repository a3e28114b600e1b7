/*
 * Shows a paged, pull-to-refresh list of invitation posts loaded through HttpModel. onCreateView
 * binds the views, loadView wires refresh, load-more and EventBus, and loadData creates the list
 * and adapter if needed before requesting page index. doResult appends parsed
 * CommunityChildrenBean items and moves to the next page only after a page of at least 10 items.
 * Refresh and the "updatepublish" event reset to page 1 by discarding the list, so the next
 * loadData builds a fresh list and adapter.
 */
package cn.com.valrito.school.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.valrito.school.R;
import cn.com.valrito.school.bean.CommunityChildrenBean;
import cn.com.valrito.school.ui.adapter.CommunityChildrenAdapter;
import cn.com.valrito.school.ui.base.BaseFragment;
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

public class CommunityChildrenFragment extends BaseFragment implements RequestCallbackListener {


    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.communitychildren_listview)
    ListView listView;
    private List<CommunityChildrenBean> list;
    private CommunityChildrenAdapter adapter;

    /**
     * Next page to request, starting at 1; doResult increments it only after a page of 10 or more
     * items.
     */
    private int index = 1;
    HttpModel httpModel = new HttpModel(this);
    View contentView;
    Unbinder unbinder;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_communitychildren, null);
        unbinder = ButterKnife.bind(this, contentView);
        loadView();
        loadData();
        return contentView;
    }

    @Override
    protected void loadView() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Closes the indicator after 20000 ms at the latest if no reply arrives first.
                // Setting list to null makes loadData build a new list and adapter, so page 1 does
                // not append to the old items.
                refreshlayout.finishRefresh(20000);
                index = 1;
                list = null;
                loadData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Closes the indicator after 20000 ms at the latest; loadData requests the next
                // page.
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
        // Creating the list here keeps it non-null before any request goes out, since doResult
        // appends to it without a check.
        if (list == null) {
            list = new ArrayList<>();
            adapter = new CommunityChildrenAdapter(list, getContext());
            listView.setAdapter(adapter);
        }
        // The first argument is always "1"; 10001 is the request code, which doResult does not
        // read.
        httpModel.getListinvitation("1", "" + index,10001);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void doResult(String json, int requestCode) {
        try {
            // Closes whichever indicator is running before the reply is parsed.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("code").equals("1")) {
                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                CommunityChildrenBean bean = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    bean = JSON.parseObject(jsonArray.getString(i),CommunityChildrenBean.class);
                    list.add(bean);
                }
                adapter.notifyDataSetChanged();
                // Example: 10 items move index from 1 to 2, while 4 items keep index and mark that
                // no more data exists.
                if (jsonArray.length() >= 10) {
                    index++;
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }else {
                showToast(jsonObject.getString("msg"));
            }
        } catch (Exception e) {
            // Any parse failure ends here with only a toast, and items appended before the failure
            // stay in the list.
            showToast("连接服务器数据失败了");
        }
    }

    @Override
    public void onErr(String str) {
        try {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the toast shows even if closing the indicators fails.
        showToast("网络不给力啊");
    }

    @Subscribe
    public void handleEvent(final String str) {
        // Only this event is handled; other strings are ignored.
        if (str.equals("updatepublish")) {
            index = 1;
            list = null;
            loadData();
        }
    }
}

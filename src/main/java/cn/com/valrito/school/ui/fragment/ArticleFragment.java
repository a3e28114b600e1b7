/*
 * Shows a paged, pull-to-refresh list of circle posts fetched through HttpModel, with each reply
 * appended to the list. onCreateView binds the views. loadView then reads the "type" argument,
 * wires refresh and load-more, registers for EventBus and creates the list and adapter, and only
 * after that does loadData send the first request. Replies come back to doResult, which parses
 * each item into a CircleBean, appends it and advances currentPage only when a full page arrived.
 * Type "4" requests the hot list and shows the post button; other types request only while logged
 * in and otherwise show the nodate view. String events either reload from page 1 or patch one
 * post's like state.
 */
package cn.com.valrito.school.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.valrito.school.R;
import cn.com.valrito.school.bean.CircleBean;
import cn.com.valrito.school.ui.activity.LoadingActivity;
import cn.com.valrito.school.ui.activity.PostActivity;
import cn.com.valrito.school.ui.adapter.ArticleAdapter;
import cn.com.valrito.school.ui.base.BaseFragment;
import cn.com.valrito.school.util.Constants;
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
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleFragment extends BaseFragment implements RequestCallbackListener {

    @BindView(R.id.nodate)
    TextView nodate;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.circle_list)
    ListView listView;
    @BindView(R.id.circle_edit)
    FloatingActionButton button;

    /**
     * Backing list shared with the adapter. doResult appends to it, while refresh and the
     * "updatepublish" event empty it in place, so the adapter keeps the same instance.
     */
    List<CircleBean> circleBeans;

    HttpModel httpModel = new HttpModel(this);
    Unbinder unbinder;
    ArticleAdapter adapter;

    View contentView;
    /**
     * Next page to request, starting at 1; doResult increments it only after a reply of pageSize
     * or more items.
     */
    private int currentPage = 1;
    /**
     * Used only as the threshold for a full page; it is not sent with requests.
     */
    private int pageSize = 10;

    private String type;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_circle, null);
        unbinder = ButterKnife.bind(this, contentView);
        loadView();
        loadData();
        return contentView;
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void loadView() {
        contentView.findViewById(R.id.toplinear).setVisibility(View.GONE);
        // The argument must be present and non-null, since type.equals is called here and in every
        // loadData.
        type = (String) getArguments().getSerializable("type");
        if (type.equals("4")){
            button.setVisibility(View.VISIBLE);
        }else {
            // Non-hot types need a logged-in user; without one the list is hidden behind the
            // nodate view and loadData sends nothing.
            if (Constants.isLoging()){
                nodate.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }else {
                nodate.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }

        // Guarded so a recreated view does not register twice; onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Closes the indicator after 2000 ms at the latest even if no reply comes, while
                // doResult and onErr close it sooner. Emptying the list before loadData makes page
                // 1 replace the old items instead of being appended to them.
                refreshlayout.finishRefresh(2000);
                currentPage = 1;
                circleBeans.removeAll(circleBeans);
                loadData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Requests currentPage, which already points past the last full page received.
                refreshlayout.finishLoadMore(2000);
                loadData();
            }
        });

        // Created after the listeners are set but before loadData sends any request, so no reply
        // can arrive before the list exists. A recreated view starts again at page 1.
        currentPage = 1;
        circleBeans = new ArrayList<>();
        adapter = new ArticleAdapter(circleBeans, getContext());
        listView.setAdapter(adapter);

    }

    @Override
    protected void loadData() {
        if (type.equals("4")){
            // Page numbers are sent as strings; 10001 is the request code passed back to doResult,
            // which does not read it.
            httpModel.getListhot("0", "" + currentPage,10001);
        }else {
            if (Constants.isLoging())
            httpModel.getGiveandcomment("" + currentPage, Constants.user.getId(), type,10001);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick({R.id.circle_edit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.circle_edit:
                startActivity(new Intent(getContext(), PostActivity.class));
                break;
        }
    }

    /**
     * Opens LoadingActivity and returns false when there is no user or the user's id is empty.
     */
    private boolean isLoging() {
        if (Constants.user == null || Constants.user.getId().equals("")) {
            startActivity(new Intent(getContext(), LoadingActivity.class));
            return false;
        }
        return true;
    }

    @Override
    public void doResult(String json, int requestCode) {
        try {
            // Both indicators are closed first, whichever action started the request.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("code").equals("1")) {
                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                CircleBean bean = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    bean = JSON.parseObject(jsonArray.getString(i), CircleBean.class);
                    circleBeans.add(bean);
                }
                adapter.notifyDataSetChanged();
                // Example: a page of 10 items moves currentPage from 1 to 2, while a page of 7
                // marks the list as having no more data and leaves currentPage unchanged.
                if (jsonArray.length() < pageSize) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    currentPage++;
                }
            } else {
                showToast(jsonObject.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("连接服务器失败了");
        }
    }

    @Override
    public void onErr(String str) {
        // Any exception while closing the indicators or showing the toast is ignored.
        try {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            showToast("网络不给力啊");
        } catch (Exception e) {

        }
    }

    @Subscribe
    public void handleEvent(final String str) {
        // An "updatepublish" event reloads from page 1; any other string is read as a JSON like
        // update.
        if (str.equals("updatepublish")) {
            currentPage = 1;
            circleBeans.removeAll(circleBeans);
            loadData();
        } else {
            try {
                JSONObject jsonObject = new JSONObject(str);
                // Events without an id, or with a null id, are ignored; strings that are not JSON
                // end in the catch below.
                if (jsonObject.isNull("id")) {
                    return;
                }
                // Only the first post with a matching id is updated, after which the adapter
                // refreshes and the method returns; no match changes nothing.
                for (CircleBean bean : circleBeans) {
                    if (bean.getId().equals(jsonObject.getString("id"))) {
                        bean.setIsGiveLike(jsonObject.getString("IsGiveLike"));
                        bean.setGiveLikeNum(jsonObject.getString("GiveLikeNum"));
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

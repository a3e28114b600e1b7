/*
 * Shows a market quotation list. On creation it binds the views, sets up pull-to-refresh, shows a
 * progress dialog and requests the list through HttpModel, which replies to this fragment's
 * doResult or onErr. doResult parses the JSON reply into titled QuotationBean sections, appends
 * them to the list shared with QuotationAdapter and notifies the adapter. A pull-to-refresh runs
 * loadData again, which sends the request once more and replaces the list and adapter with empty
 * ones. The search view opens SearchQuotationListActivity.
 */
package cn.com.valrito.school.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.valrito.school.R;
import cn.com.valrito.school.bean.GainBean;
import cn.com.valrito.school.bean.HotindustryBean;
import cn.com.valrito.school.bean.QuotationBean;
import cn.com.valrito.school.ui.activity.SearchQuotationListActivity;
import cn.com.valrito.school.ui.adapter.QuotationAdapter;
import cn.com.valrito.school.ui.base.BaseFragment;
import cn.com.valrito.school.util.http.HttpModel;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 行情
 */
public class QuotationFragment extends BaseFragment implements RequestCallbackListener {

    /**
     * Root view inflated in onCreateView; loadView reads the top bar view from it by id because
     * that view has no bound field.
     */
    View contentView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.listview)
    ListView listView;
    QuotationAdapter adapter;
    /**
     * Backing list shared with the adapter; doResult appends one QuotationBean per section, so it
     * must be the same instance the current adapter holds.
     */
    List<QuotationBean> quotationBeans;
    Unbinder unbinder;
    /**
     * Created with this fragment as listener, so replies land in doResult and failures in onErr.
     */
    HttpModel httpModel = new HttpModel(this);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the layout root's layout_ attributes are not applied; the view is
        // returned for the fragment to attach.
        contentView = inflater.inflate(R.layout.fragment_quotation, null);
        // Binding must come before loadView and loadData, which use refreshLayout and listView;
        // the Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, contentView);
        loadView();
        loadData();
        return contentView;
    }

    @Override
    protected void loadView() {
        getStatusBarHeight(contentView.findViewById(R.id.toplinear), getContext());
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The 20000 ms delay closes the header after 20 seconds at most; doResult and
                // onErr close it sooner by calling finishRefresh with no delay.
                refreshLayout.finishRefresh(20000);
                loadData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // No data is requested here; the footer just closes after 20 seconds unless
                // doResult or onErr finishes it first.
                refreshLayout.finishLoadMore(20000);
            }
        });

        // Shown once per view creation, so a pull-to-refresh does not show it again; doResult and
        // onErr dismiss it.
        showProgressDialog("请稍后");

    }

    @Override
    protected void loadData() {
        // The reply comes back through doResult, which does not check the request code.
        httpModel.getUpdowList(10001);
        // A fresh list and adapter on each call keep sections from an earlier reply out of the
        // list when doResult appends the new ones.
        quotationBeans = new ArrayList<>();
        adapter = new QuotationAdapter(quotationBeans, getContext());
        listView.setAdapter(adapter);
    }

    /**
     * Runs for the view with id shearch, wired by the binding class; the switch has just that one
     * case.
     */
    @OnClick(R.id.shearch)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shearch:
                Intent intent = new Intent(getContext(), SearchQuotationListActivity.class);
                getContext().startActivity(intent);
                break;
        }

    }

    private void addTest() {
        quotationBeans = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            QuotationBean quotationBean = new QuotationBean();
            quotationBean.setType(i + "");
            List listData;
            switch (i) {
                case 0:
                    listData = new ArrayList();
                    for (int j = 0; j < 6; j++) {
                        HotindustryBean hotindustryBean = new HotindustryBean();
                        hotindustryBean.setName("券商信托");
                        hotindustryBean.setPercentage("+20%");
                        hotindustryBean.setCompany("哈投股份");
                        hotindustryBean.setDescribe("6.99+10.08%");
                        listData.add(hotindustryBean);
                    }
                    quotationBean.setHotindustryBeans(listData);
                    quotationBean.setTitle("热门行业");
                    break;
                case 1:
                    listData = new ArrayList();
                    for (int j = 0; j < 6; j++) {
                        HotindustryBean hotindustryBean = new HotindustryBean();
                        hotindustryBean.setName("券商信托");
                        hotindustryBean.setPercentage("-20%");
                        listData.add(hotindustryBean);
                    }
                    quotationBean.setHotindustryBeans(listData);
                    quotationBean.setTitle("热门概念");
                    break;
                case 2:
                    listData = new ArrayList();
                    for (int j = 0; j < 6; j++) {
                        GainBean gainBean = new GainBean();
                        gainBean.setName("券商信托");
                        gainBean.setDescribe("券商信托");
                        gainBean.setNumber("2.26");
                        gainBean.setPercentage("+12.92%");
                        listData.add(gainBean);
                    }
                    quotationBean.setGainBeans(listData);
                    quotationBean.setTitle("涨幅榜");
                    break;
                case 3:
                    listData = new ArrayList();
                    for (int j = 0; j < 6; j++) {
                        GainBean gainBean = new GainBean();
                        gainBean.setName("券商信托");
                        gainBean.setDescribe("券商信托");
                        gainBean.setNumber("2.26");
                        gainBean.setPercentage("+12.92%");
                        listData.add(gainBean);
                    }
                    quotationBean.setGainBeans(listData);
                    quotationBean.setTitle("跌幅榜");
                    break;
            }
            quotationBeans.add(quotationBean);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets refreshLayout and listView to null; they stay null until onCreateView binds a new
        // view.
        unbinder.unbind();
    }

    @Override
    public void doResult(String result, int requestCode) {
        // Any exception, from a malformed reply or an unbound view, stops parsing and shows the
        // server-data error toast; sections added before the failure stay in the list.
        try {
            // Refresh states and the dialog are stopped first, so they end even when the parsing
            // below fails.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
            dismissProgressDialog();
            JSONObject jsonObject = new JSONObject(result);
            // Expected reply: an object whose "data" array holds sections, each with a "name"
            // title and its own "data" array of rows.
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject section = jsonArray.getJSONObject(i);
                // Sections whose "data" is missing or JSON null are skipped, so no section without
                // rows is added.
                if (!section.isNull("data")) {
                    JSONArray data = section.getJSONArray("data");
                    QuotationBean quotationBean = new QuotationBean();
                    quotationBean.setTitle(section.getString("name"));
                    // The three exact titles are checked before the contains test below because
                    // each also contains 涨幅榜; reversing the checks would give them type "2" and
                    // parse their rows as GainBean.
                    if (quotationBean.getTitle().equals("行业涨幅榜")||quotationBean.getTitle().equals("概念涨幅榜")|| quotationBean.getTitle().equals("地域涨幅榜")) {
                        // Type "0" goes with hotindustryBeans; types "2" and "3" below go with
                        // gainBeans.
                        quotationBean.setType("0");
                        List<HotindustryBean> listData = new ArrayList<>();
                        for (int j = 0; j < data.length(); j++) {
                            // fastjson builds each HotindustryBean from the row's JSON text.
                            HotindustryBean hotindustryBean = JSON.parseObject(data.getString(j), HotindustryBean.class);
                            listData.add(hotindustryBean);
                        }
                        quotationBean.setHotindustryBeans(listData);
                        quotationBeans.add(quotationBean);
                    } else {
                        // Any other title containing 涨幅榜 gets type "2"; a title without it, such
                        // as one ending in 跌幅榜, gets type "3".
                        if (quotationBean.getTitle().contains("涨幅榜")) {
                            quotationBean.setType("2");
                        } else {
                            quotationBean.setType("3");
                        }
                        List<GainBean> listData = new ArrayList<>();
                        for (int j = 0; j < data.length(); j++) {
                            GainBean gainBean = JSON.parseObject(data.getString(j), GainBean.class);
                            // GainBean rows are tagged with their section title; the
                            // HotindustryBean rows above are not.
                            gainBean.setTypetitle(quotationBean.getTitle());
                            listData.add(gainBean);
                        }
                        quotationBean.setGainBeans(listData);
                        quotationBeans.add(quotationBean);
                    }
                    // Reached only when a section was added, so if every section is skipped the
                    // adapter is never notified.
                    adapter.notifyDataSetChanged();
                    // The whole list arrives in one reply, so the footer is set to no-more-data
                    // after each added section.
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        } catch (Exception e) {
            showToast("连接服务器数据错误");
        }
    }

    /**
     * The toast appears on every network error, also when stopping the refresh views or the
     * dialog throws.
     */
    @Override
    public void onErr(String result) {
        try {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
            dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        showToast("网络不给力哦");
    }
}

/*
 * Shows another user's profile and a paged list of their articles, and lets a logged-in viewer
 * follow or unfollow that user or open the feedback screen. onCreate binds the views, loadView
 * reads the user id from the intent extra "id" and sets up the list and pull gestures, and
 * loadData sends two requests. Their replies arrive in doResult tagged 10001 (profile and follow
 * state) or 10002 (one article page). A follow toggle replies under 10003 and is broadcast on
 * EventBus as "updatepublish", which this activity's own handleEvent turns into a full reload;
 * other JSON events patch like counts on rows already shown.
 */
package cn.com.valrito.school.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.imageselect.ImageSelectUtil;
import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.imageselect.widget.ListViewForScrollView;
import cn.com.imageselect.widget.RoundImageView;
import cn.com.valrito.school.R;
import cn.com.valrito.school.bean.CircleBean;
import cn.com.valrito.school.ui.adapter.ArticleAdapter;
import cn.com.valrito.school.ui.base.BaseActivity;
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

/**
 * 其他人的个人中心
 */
public class OtherPeopleActivity extends BaseActivity implements RequestCallbackListener{

    @BindView(R.id.head)
    RoundImageView head;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.follownum)
    TextView follownum;
    @BindView(R.id.follow)
    Button follow;
    @BindView(R.id.listview)
    ListViewForScrollView listview;
    /**
     * Wraps circleBeans itself, so rows change by editing that list and then calling
     * notifyDataSetChanged.
     */
    ArticleAdapter adapter;
    @BindView(R.id.tv_title_name)
    TextView title;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.authentication)
    TextView authentication;
    @BindView(R.id.report)
    TextView report;
    /**
     * Id of the user whose profile is shown, taken from the launching intent; every request sends
     * it, and it is compared with the logged-in user's id to stop a user following or reporting
     * themselves.
     */
    private String id;
    /**
     * This is the 1-based number of the next article page. It advances only after a full page of
     * 10 arrives, and a refresh or handleEvent resets it to 1.
     */
    private int currentPage = 1;
    /**
     * Built with this activity as its listener, so each reply comes back to doResult or onErr with
     * the request code given to the call.
     */
    HttpModel httpModel = new HttpModel(this);
    /**
     * Article rows in display order; page replies append to it, and a refresh or an
     * "updatepublish" event empties it before page 1 is requested again.
     */
    List<CircleBean> circleBeans;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otherpeople);
        ButterKnife.bind(this);
        hideStatueBar(1);
        // loadView must run before loadData: it sets id, which both requests send, and creates
        // circleBeans, which page replies append to.
        loadView();
        loadData();
    }
    @Override
    protected void loadView() {
        getStatusBarHeight(findViewById(R.id.toplinear));
        // EventBus rejects registering the same subscriber twice, hence the guard; onDestroy
        // undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        title.setText("个人中心");
        id = getIntent().getStringExtra("id");
        if(Constants.user != null){
            // On one's own profile the follow button is removed and the report link is hidden but
            // still takes space.
            if(id.equals(Constants.user.getId())){
                follow.setVisibility(View.GONE);
                report.setVisibility(View.INVISIBLE);
            }
        }
        // These listeners are attached before circleBeans is created, but they only fire on later
        // user gestures, after loadView has finished.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The 20000 ms delay closes the header after 20 s even if no reply arrives.
                // doResult and onErr close it sooner. Page 1 replaces the rows already shown.
                refreshlayout.finishRefresh(20000);
                currentPage = 1;
                circleBeans.removeAll(circleBeans);
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The same 20 s fallback; loadData requests the next page.
                refreshlayout.finishLoadMore(20000);
                loadData();
            }
        });
        circleBeans = new ArrayList<>();
        adapter = new ArticleAdapter(circleBeans,this);
        listview.setAdapter(adapter);

    }
    @Override
    protected void loadData() {
        // Profile and article page are requested together, so every pull-to-refresh or load-more
        // also fetches the profile and follow state again.
        httpModel.getFocusbyid(id,10001);
        httpModel.getOtherPeopleList(currentPage+"",id,10002);
    }
    @OnClick({R.id.report,R.id.follow})
    public void onClick(View view){
        // Both actions need a login; without one the user is sent to LoadingActivity instead.
        if(Constants.isLoging()){
            switch (view.getId()){
                case R.id.report:
                    startActivity(new Intent(this, FeedBackActvity.class));
                    break;
                case R.id.follow:
                    // Status "0" is sent while the button reads "+关注" and "1" otherwise. The label
                    // and colour flip at once, before any reply, and are reset from the server
                    // only when the profile next loads.
                    sendFollow(follow.getText().toString().equals("+关注")?"0":"1");
                    if(follow.getText().toString().equals("+关注")){
                        follow.setText("已关注");
                        follow.setTextColor(getResources().getColor(R.color.childrentext));
                    }else{
                        follow.setText("+关注");
                        follow.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    break;
            }
        }else{
            startActivity(new Intent(this, LoadingActivity.class));
        }
    }
    private void sendFollow(String status){
        httpModel.follow(id,status,10003);
    }

    @Override
    public void doResult(String json, int code) {
        try{
            // The headers are closed first so a refresh or load-more ends on any reply, even one
            // that fails to parse.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            JSONObject object = new JSONObject(json);
            // A "code" of "1" means success; otherwise "msg" is shown, or "result" when "msg" is
            // absent or null.
            if(object.getString("code").equals("1")){
                if(code == 10001){
                    JSONObject data = object.getJSONObject("data");
                    // Any isFocus value other than "0" counts as already followed.
                    if(!data.getString("isFocus").equals("0")){
                        follow.setText("已关注");
                        follow.setTextColor(getResources().getColor(R.color.childrentext));
                    }else{
                        follow.setText("+关注");
                        follow.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    name.setText(data.getString("userName"));
                    ImageSelectUtil.showImg(head,data.getString("headerUrl"));
                    if(data.getString("isVerified").equals("0")){
                        authentication.setText("未认证");
                    }else{
                        authentication.setText("已实名认证");
                    }
                    if(data.getString("signature").equals("")){
                        phone.setText("这家伙很懒,什么都没有留下!");
                    }else{
                        phone.setText(data.getString("signature"));
                    }
                    follownum.setText(data.getString("focusNum"));
                }else if(code == 10002){
                    JSONArray array = object.getJSONObject("data").getJSONArray("list");
                    for(int i=0;i<array.length();i++){
                        CircleBean bean = JSON.parseObject(array.getString(i),CircleBean.class);
                        circleBeans.add(bean);
                    }
                    adapter.notifyDataSetChanged();
                    // A short page ends paging. With 10 rows, currentPage goes from 1 to 2 for the
                    // next load-more; with 7 rows it stays at 1 and the footer is told there is no
                    // more data.
                    if(array.length()<10){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }else{
                        currentPage++;
                    }
                }else if(code == 10003){
                    // This broadcast also reaches this activity's handleEvent, which clears the
                    // list and reloads page 1 along with the profile.
                    EventBus.getDefault().post("updatepublish");
                }
            }else{
                if(object.isNull("msg")){
                    showToast(object.getString("result"));
                }else{
                    showToast(object.getString("msg"));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            showToast("连接服务器失败了");
        }
    }

    @Override
    public void onErr(String err) {
        try{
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
        // Pairs with the registration in loadView, so the bus stops delivering events to a
        // destroyed activity.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void handleEvent(String event){
        if(event.equals("updatepublish")){
            currentPage = 1;
            circleBeans.removeAll(circleBeans);
            loadData();
        }else{
            // Any other event is read as a JSON like update with "id", "IsGiveLike" and
            // "GiveLikeNum". A string that isn't JSON throws and is only logged, and one without
            // "id" is ignored.
            try {
                JSONObject object = new JSONObject(event);
                if(object.isNull("id")){
                    return;
                }
                // Only the first row with a matching id is updated; the loop then stops.
                for(CircleBean bean:circleBeans){
                    if(bean.getId().equals(object.getString("id"))){
                        bean.setIsGiveLike(object.getString("IsGiveLike"));
                        bean.setGiveLikeNum(object.getString("GiveLikeNum"));
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

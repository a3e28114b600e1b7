/*
 * Shows one post's header (author, text, images, like and follow state) above a paged list of its
 * comments, all keyed by the "id" intent extra. loadView wires the refresh and load-more listeners
 * and the comment adapter, asks for the header with request 10003 and registers on EventBus.
 * loadData asks for the current comment page with 10001. Every reply comes back through doResult,
 * which branches on the request code. The header reply fills circleBean, which the avatar, like
 * and follow handlers need before they act. Comment pages append into a list the adapter shares,
 * so any reload must clear it and reset currentPage to 1 first.
 */
package cn.com.valrito.school.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.imageselect.ImageSelectUtil;
import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.imageselect.widget.ListViewForScrollView;
import cn.com.imageselect.widget.RoundImageView;
import cn.com.imageselect.widget.ThisGridView;
import cn.com.valrito.school.R;
import cn.com.valrito.school.bean.CicrcleDetailBean;
import cn.com.valrito.school.bean.CircleBean;
import cn.com.valrito.school.ui.adapter.ArticleCommentAdapter;
import cn.com.valrito.school.ui.adapter.ImgAdapter;
import cn.com.valrito.school.ui.base.BaseActivity;
import cn.com.valrito.school.util.AndroidBug5497Workaround;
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

public class ArticleDetailsActivity extends BaseActivity implements RequestCallbackListener {
    @BindView(R.id.item_circle_head)
    RoundImageView head;
    @BindView(R.id.item_circle_name)
    TextView name;
    @BindView(R.id.item_circle_grid)
    ThisGridView gridView;
    @BindView(R.id.item_circle_content)
    TextView content;
    @BindView(R.id.item_circle_people)
    TextView people;
    @BindView(R.id.listview)
    ListViewForScrollView listView;
    @BindView(R.id.edittext)
    EditText editText;
    @BindView(R.id.tv_title_name)
    TextView title;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.item_circle_img)
    ImageView img;
    @BindView(R.id.item_circle_image_card)
    CardView imgCard;
    @BindView(R.id.follow)
    Button follow;
    @BindView(R.id.like)
    ImageView like;
    @BindView(R.id.report)
    TextView report;
    @BindView(R.id.like_num)
    TextView likenum;
    /**
     * Post id read from the intent extra "id" and sent with every request; it is null if the extra
     * is absent.
     */
    String id;
    /**
     * The activity itself is passed in; as the RequestCallbackListener, its doResult sorts the
     * replies by request code and its onErr handles network errors.
     */
    HttpModel httpModel=new HttpModel(this);
    private ArticleCommentAdapter adapter;
    /**
     * The same list object is handed to the adapter, so it is emptied in place rather than
     * replaced; a new list would leave the adapter showing the old one.
     */
    private List<CicrcleDetailBean> cicrcleDetailBeans;
    /**
     * 1-based page number, sent to the server as a string.
     */
    private int currentPage=1;
    /**
     * Not sent to the server; it only marks the last page: a reply with fewer rows than this ends
     * load-more.
     */
    private int pageSize=10;
    /**
     * Null until a successful 10003 reply; each later header reply replaces it.
     */
    private CircleBean circleBean;
    ImageSelectUtil imageSelectUtil;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circledetails);
        AndroidBug5497Workaround.assistActivity(this);
        ButterKnife.bind(this);
        hideStatueBar(1);
        // loadView must run first: it reads id from the intent, and loadData sends that id.
        loadView();
        loadData();
    }

    @Override
    public void loadView() {
        imageSelectUtil=new ImageSelectUtil(this);
        title.setText("详情");
        getStatusBarHeight(findViewById(R.id.toplinear));
        Intent intent = getIntent();
        id=intent.getStringExtra("id");
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // doResult also calls finishRefresh() on every reply, so the header can close
                // sooner than 2000 ms.
                refreshlayout.finishRefresh(2000);
                // Cleared so that page 1 replaces the old rows instead of being appended after
                // them.
                cicrcleDetailBeans.removeAll(cicrcleDetailBeans);
                currentPage=1;
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(2000);
                // Bumped before the request, e.g. after the first load currentPage goes from 1 to
                // 2 and page "2" is asked for.
                currentPage++;
                loadData();
            }
        });
        cicrcleDetailBeans=new ArrayList<>();
        adapter=new  ArticleCommentAdapter(cicrcleDetailBeans,this);
        listView.setAdapter(adapter);

        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The author's user id comes from the header, so taps before that reply are
                // ignored.
                if(circleBean==null){
                    return;
                }
                Intent intent = new Intent(ArticleDetailsActivity.this, OtherPeopleActivity.class);
                intent.putExtra("id",circleBean.getUserId());
                startActivity(intent);
            }
        });
        // The header is fetched here rather than in loadData, so refresh and load-more only reload
        // comments.
        httpModel.getCommentList(id, 10003);
        // EventBus throws if an object is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void loadData() {
        httpModel.getComms(id, currentPage + "", 10001);
    }
    @OnClick({R.id.submit,R.id.item_like,R.id.report,R.id.follow})
    public void onClick(View v) {
        // Every button needs a logged-in user (non-null Constants.user with a non-empty id);
        // otherwise LoadingActivity opens instead.
        if(isLoging()){
            switch (v.getId()) {
                case R.id.submit:
                    // Only exactly empty text is refused; whitespace-only text is still sent.
                    if (editText.getText().toString().equals("")) {
                        showToast("请输入评论");
                        return;
                    }
                    // The post id comes from the intent, so a comment can go before the 10003
                    // reply has been handled.
                    httpModel.setCollection(id, editText.getText().toString(), 10002);
                    // On success, doResult reloads the comments from page 1.
                    editText.setText("");
                    hideSoftKeyboard();
                    break;
                case R.id.item_like:
                    // The icon and count flip locally at once, without waiting for the 10004
                    // reply. Both wait for the header's like state.
                    if(circleBean==null){
                        return;
                    }
                    httpModel.getGivelike(id,10004);
                    // Any value other than "0" counts as liked. Example: IsGiveLike "1",
                    // GiveLikeNum "5" gives icon like_no, IsGiveLike "0", count "4" and the label
                    // "点赞4".
                    if (!circleBean.getIsGiveLike().equals("0")){
                        like.setImageResource(R.drawable.like_no);
                        circleBean.setIsGiveLike("0");
                        circleBean.setGiveLikeNum((Integer.parseInt(circleBean.getGiveLikeNum())-1)+"");
                        likenum.setText("点赞"+circleBean.getGiveLikeNum());
                    }else{
                        like.setImageResource(R.drawable.like_yes);
                        circleBean.setIsGiveLike("1");
                        circleBean.setGiveLikeNum((Integer.parseInt(circleBean.getGiveLikeNum())+1)+"");
                        likenum.setText("点赞"+circleBean.getGiveLikeNum());
                    }
                    // The new state goes out on EventBus as a JSON string with id, GiveLikeNum and
                    // IsGiveLike for other subscribers; this activity's own handleEvent also gets
                    // it but acts only on "updatepublish".
                    JSONObject jsonObject=new JSONObject();
                    try {
                        jsonObject.put("id",id);
                        jsonObject.put("GiveLikeNum",circleBean.getGiveLikeNum());
                        jsonObject.put("IsGiveLike",circleBean.getIsGiveLike());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    EventBus.getDefault().post(jsonObject.toString());
                    break;
                case R.id.follow:
                    // The button label is the only follow state kept here. "关注" matches IsFocus
                    // "0" and sends status 0; any other label sends 1. The label swaps right
                    // after, without waiting for the reply. The author's id comes with the
                    // header.
                    if(circleBean==null){
                        return;
                    }
                    String status="1";
                    if(follow.getText().toString().equals("关注")){
                        status="0";
                    }
                    sendFollow(status);
                    // sendFollow does not touch the label, so this repeats the test above before
                    // swapping it.
                    if(follow.getText().toString().equals("关注")){
                        follow.setText("已关注");
                        follow.setTextColor(getResources().getColor(R.color.childrentext));
                    }else{
                        follow.setText("关注");
                        follow.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    break;
                case R.id.report:
                    // Opens the feedback screen with no extras; the post id is not passed.
                    startActivity(new Intent(this,FeedBackActvity.class));
                    break;
            }
        }else{
            startActivity(new Intent(this,LoadingActivity.class));
        }
    }

    @Override
    public void doResult(String result, int requestCode) {
        // Runs for every reply, whatever the request code.
        refreshLayout.finishRefresh();
        try {
            JSONObject jsonObject=new JSONObject(result);
            if(jsonObject.getString("code").equals("1")){
                if(requestCode==10003){
                    circleBean = JSON.parseObject(jsonObject.getString("data"),CircleBean.class);
                    likenum.setText("点赞"+circleBean.getGiveLikeNum());
                    if(circleBean.getIsGiveLike().equals("0")) {
                        like.setImageResource(R.drawable.like_no);
                    }else{
                        like.setImageResource(R.drawable.like_yes);
                    }
                    if(circleBean.getIsFocus().equals("0")){
                        follow.setText("关注");
                        follow.setTextColor(getResources().getColor(R.color.colorAccent));
                    }else{
                        follow.setText("已关注");
                        follow.setTextColor(getResources().getColor(R.color.childrentext));
                    }
                    // On the viewer's own post, follow is removed from the layout and report is
                    // hidden but keeps its space. A logged-out viewer sees both.
                    if(Constants.user!=null){
                        if(circleBean.getUserId().equals(Constants.user.getId())){
                            follow.setVisibility(View.GONE);
                            report.setVisibility(View.INVISIBLE);
                        }else{
                            follow.setVisibility(View.VISIBLE);
                            report.setVisibility(View.VISIBLE);
                        }
                    }else{
                        follow.setVisibility(View.VISIBLE);
                        report.setVisibility(View.VISIBLE);
                    }

                    ImageSelectUtil.showImg(head,circleBean.getHeaderUrl(),this);
                    name.setText(circleBean.getUserName());
                    content.setText(circleBean.getContent());
                    people.setText(circleBean.getCreateTime());
                    // A single image shows large in the card, and a tap opens the viewer at index
                    // 0. Two or more images go to the grid, and so does an empty list, with an
                    // empty adapter. A null list hides both.
                    if(circleBean.getImgUrl()!=null){
                        if(circleBean.getImgUrl().size()==1){
                            img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    imageSelectUtil.lookImage(0, (ArrayList<String>) circleBean.getImgUrl());
                                }
                            });
                            imgCard.setVisibility(View.VISIBLE);
                            gridView.setVisibility(View.GONE);
                            showImage(img,circleBean.getImgUrl().get(0));
                        }else{
                            imgCard.setVisibility(View.GONE);
                            gridView.setVisibility(View.VISIBLE);
                            gridView.setAdapter(new ImgAdapter(circleBean.getImgUrl(),this));
                        }
                    }else{
                        imgCard.setVisibility(View.GONE);
                        gridView.setVisibility(View.GONE);
                    }
                }else if(requestCode==10002){
                    showToast("评论成功");
                    // Reloads the comments from page 1. The "updatepublish" event makes
                    // handleEvent here fetch the header again, and other subscribers get it too.
                    cicrcleDetailBeans.removeAll(cicrcleDetailBeans);
                    currentPage=1;
                    loadData();
                    EventBus.getDefault().post("updatepublish");
                }else if(requestCode==10001){
                    JSONObject data = jsonObject.getJSONObject("data");
                    // A null or missing "list" ends load-more without touching the rows.
                    if(!data.isNull("list")) {
                        JSONArray jsonArray = data.getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CicrcleDetailBean cicrcleDetailBean = JSON.parseObject(jsonArray.getString(i), CicrcleDetailBean.class);
                            // Relative avatar paths get the Constants.IMAGEURL prefix, e.g.
                            // "a/b.png" becomes IMAGEURL + "a/b.png". A null path throws into the
                            // catch below, and the rows after it on that page are dropped.
                            if (cicrcleDetailBean.getHeaderUrl().startsWith("http://") || cicrcleDetailBean.getHeaderUrl().startsWith("https://")) {
                            } else {
                                cicrcleDetailBean.setHeaderUrl(Constants.IMAGEURL+cicrcleDetailBean.getHeaderUrl());
                            }
                            cicrcleDetailBeans.add(cicrcleDetailBean);
                        }
                        adapter.notifyDataSetChanged();
                        // A short page marks the end: 7 rows, or 0, stops load-more. A full page
                        // of 10 leaves load-more on.
                        if(jsonArray.length()<pageSize){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }else{
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }else{
                // A failure shows "msg", or "result" when "msg" is missing or null.
                if(jsonObject.isNull("msg")){
                    showToast(jsonObject.getString("result"));
                }else{
                    showToast(jsonObject.getString("msg"));
                }
            }
        } catch (Exception e) {
            // Any parse error, such as a missing "code" or "data", ends here with the
            // connection-failed toast.
            e.printStackTrace();
            showToast("连接服务器失败了");
        }
    }
    @Override
    public void onErr(String string) {
        // Only a toast; no list or header state changes.
        showToast("网络不给力啊");
    }
    private void sendFollow(String status){
        // Sends the author's user id, not the post id; onClick has already checked that circleBean
        // is set.
        httpModel.follow(circleBean.getUserId(),status,10005);
    }
    private boolean isLoging() {
        return Constants.user != null && !Constants.user.getId().equals("");
    }
    private void hideSoftKeyboard()
    {
        // The keyboard is closed through the focused view's window token; with nothing focused
        // nothing happens.
        View view = getCurrentFocus();
        if (view != null)
        {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in loadView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    @Subscribe
    public void handleEvent(String object) {
            // Other strings, such as the like JSON posted by onClick, are ignored.
            if(object.equals("updatepublish")) {
                httpModel.getCommentList(id, 10003);
            }
    }

}

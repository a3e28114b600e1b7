/*
 * Builds the "mine" page once in onCreateView. loadView pads the title bar, wires five rows to one
 * click handler and subscribes to EventBus; loadData then fills the user row from Constants.user.
 * A click picks the target screen from the login state and falls back to the login screen. The
 * "loading" event reruns loadData, so the row updates after a login on another screen, and the
 * subscription lasts from view creation until onDestroyView.
 */
package cn.com.valrito.school.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.valrito.school.R;
import cn.com.valrito.school.ui.activity.AuthenticationActivity;
import cn.com.valrito.school.ui.activity.ConversationActivity;
import cn.com.valrito.school.ui.activity.FeedBackActvity;
import cn.com.valrito.school.ui.activity.FollowListActivity;
import cn.com.valrito.school.ui.activity.LoadingActivity;
import cn.com.valrito.school.ui.activity.OtherPeopleActivity;
import cn.com.valrito.school.ui.base.BaseFragment;
import cn.com.valrito.school.util.Constants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的: 用户一行（手机号和实名状态，游客为“登录/注册”）、我的关注、实名认证、在线客服、意见反馈。
 * 登录和实名认证之后都会发出 "loading"，收到时刷新用户一行。
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    View contentView;
    private TextView user;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // loadView must run before loadData, because loadData writes into the user field that
        // loadView looks up.
        contentView = inflater.inflate(R.layout.fragment_mine, null);
        loadView();
        loadData();
        return contentView;
    }

    @Override
    protected void loadView() {
        getStatusBarHeight(contentView.findViewById(R.id.toplinear), getContext());
        user = contentView.findViewById(R.id.mine_user);
        for (int id : new int[]{R.id.mine_user, R.id.mine_follow, R.id.mine_authentication,
                R.id.mine_service, R.id.mine_feedback}) {
            contentView.findViewById(id).setOnClickListener(this);
        }
        // EventBus rejects registering the same subscriber twice, so this check lets the view be
        // recreated without an error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void loadData() {
        if (Constants.isLoging()) {
            // Only the value "0" shows the unverified label; any other value shows the verified
            // one.
            user.setText(Constants.user.getUserPhone() + "  "
                    + (Constants.user.getIsVerified().equals("0") ? "未认证" : "已实名认证"));
        } else {
            user.setText("登录/注册");
        }
    }

    @Override
    public void onClick(View v) {
        // 客服和反馈游客也能进，其余游客一律去登录
        Intent intent = new Intent(getContext(), LoadingActivity.class);
        // The intent starts out aimed at the login screen and each case only redirects it, so a
        // guest tapping follows, verification or the user row lands on login.
        switch (v.getId()) {
            case R.id.mine_service:
                intent.setClass(getContext(), ConversationActivity.class);
                break;
            case R.id.mine_feedback:
                intent.setClass(getContext(), FeedBackActvity.class);
                break;
            case R.id.mine_follow:
                if (Constants.isLoging()) {
                    intent.setClass(getContext(), FollowListActivity.class);
                }
                break;
            case R.id.mine_authentication:
                if (Constants.isLoging()) {
                    intent.setClass(getContext(), AuthenticationActivity.class);
                }
                break;
            case R.id.mine_user:
                if (Constants.isLoging()) {
                    // A logged-in user tapping their own row opens the user page with their own
                    // id.
                    intent.setClass(getContext(), OtherPeopleActivity.class).putExtra("id", Constants.user.getId());
                }
                break;
        }
        startActivity(intent);
    }

    @Subscribe
    public void handleEvent(String event) {
        // Other string events on the bus are ignored.
        if (event.equals("loading")) {
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the register in loadView, so a destroyed view no longer
        // receives events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

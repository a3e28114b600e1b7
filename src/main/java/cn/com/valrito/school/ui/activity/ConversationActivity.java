/*
 * Hosts the chat kit's ConversationFragment from the conversation layout as an online
 * customer-service screen, with a fixed title and a status-bar adjustment. loadView and loadData
 * are empty, so all setup happens in onCreate, and Back is offered to the fragment before the
 * activity closes.
 */
package cn.com.valrito.school.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.valrito.school.R;
import cn.com.valrito.school.ui.base.BaseActivity;
import cn.com.valrito.school.util.AndroidBug5497Workaround;

import io.rong.imkit.fragment.ConversationFragment;

/**
 * ConversationFragment 继承自 Fragment
 * 使用该 Fragment 可以集成单聊、群聊、客服、系统消息会话界面
 */

public class ConversationActivity extends BaseActivity {

    @BindView(R.id.tv_title_name)
    TextView title;

        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.conversation);
            AndroidBug5497Workaround.assistActivity(this);
            ButterKnife.bind(this);
            title = findViewById(R.id.tv_title_name);
            hideStatueBar(1);
            getStatusBarHeight(findViewById(R.id.toplinear));
            title.setText("在线客服");
        }

        @Override
        protected void loadView(){

        }

        @Override
        protected void loadData() {

        }

    @Override
    public void onBackPressed() {
        // The chat fragment is found by its layout id and gets the first chance to consume Back;
        // the activity finishes only when the fragment reports that it did not handle it.
        ConversationFragment conversationFragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
        boolean handled = conversationFragment.onBackPressed();
        if (!handled) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is passed to the superclass unchanged.
        return super.onKeyDown(keyCode, event);
    }
}

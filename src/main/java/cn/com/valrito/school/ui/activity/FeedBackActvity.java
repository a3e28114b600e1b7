/*
 * Collects feedback text and an optional QQ number, sends them through HttpModel, and handles the
 * reply as the RequestCallbackListener. The submit click validates the input and starts the
 * request with code 10001. doResult parses the JSON reply, finishing the page when code is "1" and
 * otherwise showing the server's message.
 */
package cn.com.valrito.school.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.valrito.school.R;
import cn.com.valrito.school.ui.base.BaseActivity;
import cn.com.valrito.school.util.http.HttpModel;

import org.json.JSONObject;

/**
 * 意见反馈（举报也用这一页）：内容 + QQ 发给服务器。
 */
public class FeedBackActvity extends BaseActivity implements RequestCallbackListener {

    @BindView(R.id.tv_title_name)
    TextView title;
    @BindView(R.id.question_content)
    TextView content;
    @BindView(R.id.question_qq)
    TextView qq;

    HttpModel httpModel = new HttpModel(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Binding must come before loadView, which writes to the bound title view.
        ButterKnife.bind(this);
        hideStatueBar(1);
        loadView();
        loadData();
    }

    @Override
    protected void loadView() {
        getStatusBarHeight(findViewById(R.id.toplinear));
        title.setText("意见反馈");
    }

    @Override
    protected void loadData() {
    }

    @OnClick(R.id.question_submit)
    public void onClikc(View v) {
        String contentStr = content.getText().toString().trim();
        // Only the content is required; the QQ field may be empty and is still sent, trimmed.
        if (contentStr.equals("")) {
            showToast("请输入反馈内容");
            return;
        }
        showProgressDialog("提交中...");
        httpModel.feedBack(contentStr, qq.getText().toString().trim(), 10001);
    }

    @Override
    public void doResult(String result, int requestCode) {
        try {
            // Dismissed first so the dialog closes even when parsing throws below.
            dismissProgressDialog();
            JSONObject json = new JSONObject(result);
            if (json.getString("code").equals("1")) {
                showToast("提交成功");
                finish();
            } else {
                // With no msg, the result field is shown; if that is missing too, getString throws
                // and the generic error toast appears instead.
                showToast(json.isNull("msg") ? json.getString("result") : json.getString("msg"));
            }
        } catch (Exception e) {
            showToast("连接服务器数据错误");
        }
    }
}

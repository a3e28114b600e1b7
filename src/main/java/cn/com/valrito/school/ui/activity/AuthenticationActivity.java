/*
 * Real-name verification screen with name and ID-card fields and a submit button. If the cached
 * Constants.user is already verified, loadData fills the fields, locks them and hides submit.
 * Submit checks that both fields are non-empty, shows a progress dialog and sends request 10001.
 * On success, doResult writes the typed values and IsVerified "1" into the cached user, passes it
 * to Constants.setUser, locks the form and posts "loading" on EventBus. loadData and submit read
 * Constants.user without a null check, so the screen expects a logged-in user.
 */
package cn.com.valrito.school.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.valrito.school.R;
import cn.com.valrito.school.ui.base.BaseActivity;
import cn.com.valrito.school.util.Constants;
import cn.com.valrito.school.util.http.HttpModel;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AuthenticationActivity extends BaseActivity implements RequestCallbackListener {
    @BindView(R.id.idcard)
    TextView idcard;
    @BindView(R.id.tv_title_name)
    TextView title;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.name)
    TextView name;
    HttpModel httpModel=new HttpModel(this);
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        hideStatueBar(1);
        ButterKnife.bind(this);
        loadView();
        loadData();
    }

    @Override
    protected void loadView() {
        getStatusBarHeight(findViewById(R.id.toplinear));
        title.setText("实名认证");
    }

    @Override
    protected void loadData() {
        // Any value other than "0" counts as verified; "0" leaves the form editable with submit
        // shown.
        if(!Constants.user.getIsVerified().equals("0")){
            name.setEnabled(false);
            idcard.setEnabled(false);
            idcard.setText(Constants.user.getIdCard());
            name.setText(Constants.user.getAccountName());
            submit.setVisibility(View.GONE);
        }
    }
    @OnClick({R.id.submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // The ID card is checked first, and only for empty text; its format is not
                // checked.
                if(idcard.getText().toString().equals("")){
                    showToast("请输入身份证");
                    return;
                }
                if(name.getText().toString().equals("")){
                    showToast("请输入姓名");
                    return;
                }
                // The dialog is dismissed in both doResult and onErr.
                showProgressDialog("认证中...");
                httpModel.realname(Constants.user.getId(),idcard.getText().toString(),name.getText().toString(),10001);
                break;
        }
    }
    @Override
    public void doResult(String result, int requestCode) {
        try {
            // Dismissed before parsing, so the dialog closes even when the reply is malformed.
            dismissProgressDialog();
            JSONObject jsonObject=new JSONObject(result);
            if(jsonObject.getString("code").equals("1")){
                // The stored values come from the fields as typed, not from the reply.
                Constants.user.setAccountName(name.getText().toString());
                Constants.user.setIdCard(idcard.getText().toString());
                Constants.user.setIsVerified("1");
                Constants.setUser(this,Constants.user);
                showToast("实名认证成功");
                name.setEnabled(false);
                idcard.setEnabled(false);
                idcard.setText(Constants.user.getIdCard());
                name.setText(Constants.user.getAccountName());
                submit.setVisibility(View.GONE);
                // String event for other subscribers, sent only after the cached user is updated.
                EventBus.getDefault().post("loading");
            }else{
                showToast(jsonObject.getString("msg"));
            }
        } catch (Exception e) {
            // Also catches a reply with no "code", or a failure reply with no "msg".
            showToast("连接服务器数据错误");
        }
    }

    @Override
    public void onErr(String string) {
        try {
            // Wrapped so that a failed dismiss still lets the toast below show.
            dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        showToast("网络不给力哦");
    }

}

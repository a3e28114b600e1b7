/*
 * Resets a password from a phone number, an SMS code and a new password. Two request codes share
 * one doResult: REQUEST_SMS comes from the code button wired in loadView, and REQUEST_FORGET from
 * the submit click. A reply with code "1" either finishes the page after a password change or
 * confirms that the code was sent. Any other code shows the server's msg or result.
 */
package cn.com.valrito.school.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.imageselect.widget.CountDownTextView;
import cn.com.valrito.school.R;
import cn.com.valrito.school.ui.base.BaseActivity;
import cn.com.valrito.school.util.http.HttpModel;

import org.json.JSONObject;

/**
 * 忘记密码：手机号 + 短信验证码 + 新密码。
 */
public class ForgetPassActivity extends BaseActivity implements RequestCallbackListener {

    /**
     * The request codes let doResult tell the two replies apart, since both arrive at the same
     * listener.
     */
    private static final int REQUEST_SMS = 10001;
    private static final int REQUEST_FORGET = 10002;

    @BindView(R.id.loading_phone)
    EditText phone;
    @BindView(R.id.loading_code)
    EditText code;
    @BindView(R.id.loading_pass)
    EditText pass;
    @BindView(R.id.loading_eyes)
    CheckBox eyes;
    @BindView(R.id.loading_btn)
    CountDownTextView codebtn;

    HttpModel httpModel = new HttpModel(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpass);
        ButterKnife.bind(this);
        hideStatueBar(1);
        loadView();
        loadData();
    }

    @Override
    protected void loadView() {
        getStatusBarHeight(findViewById(R.id.toplinear));
        ((TextView) findViewById(R.id.tv_title_name)).setText("忘记密码");
        bindEyes(eyes, pass);
        // The binding gives the code button no click handler, so it is set here.
        bindCodeButton(codebtn, phone, httpModel, REQUEST_SMS);
    }

    @Override
    protected void loadData() {
    }

    @OnClick(R.id.loading_load)
    public void onClick(View v) {
        String phoneStr = phone.getText().toString().trim();
        String codeStr = code.getText().toString().trim();
        // Unlike the phone and the code, the password is not trimmed, so surrounding spaces are
        // sent as typed.
        String passStr = pass.getText().toString();
        // The checks run in field order and stop at the first empty one, so only one toast appears
        // per click.
        if (phoneStr.equals("")) {
            showToast("请输入手机号");
            return;
        }
        if (codeStr.equals("")) {
            showToast("请输入验证码");
            return;
        }
        if (passStr.equals("")) {
            showToast("请输入新密码");
            return;
        }
        showProgressDialog("提交中...");
        httpModel.forgetPass(phoneStr, passStr, codeStr, REQUEST_FORGET);
    }

    @Override
    public void doResult(String result, int requestCode) {
        try {
            dismissProgressDialog();
            JSONObject json = new JSONObject(result);
            if (json.getString("code").equals("1")) {
                if (requestCode == REQUEST_FORGET) {
                    showToast("密码修改成功");
                    finish();
                } else {
                    // For the SMS request a null msg falls back to a fixed notice, so a reply of
                    // {"code":"1"} shows 验证码已发送.
                    showToast(json.isNull("msg") ? "验证码已发送" : json.getString("msg"));
                }
            } else {
                // Failure replies show msg, or result when msg is null; a reply lacking both
                // throws and lands in the generic error toast.
                showToast(json.isNull("msg") ? json.getString("result") : json.getString("msg"));
            }
        } catch (Exception e) {
            showToast("连接服务器数据错误");
        }
    }
}

/*
 * Logs a user in with a phone number and an SMS code. The code button is wired through
 * bindCodeButton with REQUEST_SMS, and the login button posts the phone and code through
 * httpModel.register with REQUEST_LOGIN. Both answers come back to doResult, which tells them
 * apart by request code. When "code" is "1", a login answer's "data" goes to loggedIn, while an
 * SMS answer only shows a toast. Any other code shows the server's message. A separate link opens
 * PassloadingActivity.
 */
package cn.com.valrito.school.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.imageselect.widget.CountDownTextView;
import cn.com.valrito.school.R;
import cn.com.valrito.school.ui.base.BaseActivity;
import cn.com.valrito.school.util.http.HttpModel;

import org.json.JSONObject;

/**
 * 验证码登录：手机号 + 短信验证码，新手机号由服务器直接注册。另有入口去密码登录。
 */
public class LoadingActivity extends BaseActivity implements RequestCallbackListener, View.OnClickListener {

    /**
     * The two request codes must differ. doResult takes the login branch only for REQUEST_LOGIN
     * and treats every other successful answer as the SMS one.
     */
    private static final int REQUEST_SMS = 10001;
    private static final int REQUEST_LOGIN = 10002;

    EditText phone;
    EditText code;
    CountDownTextView codebtn;
    Button load;
    TextView passload;

    HttpModel httpModel = new HttpModel(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        hideStatueBar(1);
        loadView();
        loadData();
    }

    @Override
    protected void loadView() {
        getStatusBarHeight(findViewById(R.id.toplinear));
        ((TextView) findViewById(R.id.tv_title_name)).setText("登录");
        phone = findViewById(R.id.loading_phone);
        code = findViewById(R.id.loading_code);
        codebtn = findViewById(R.id.loading_btn);
        load = findViewById(R.id.loading_load);
        passload = findViewById(R.id.loading_passload);
        bindCodeButton(codebtn, phone, httpModel, REQUEST_SMS);
        load.setOnClickListener(this);
        passload.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        // The phone is read before the switch, so both branches can use it. Trimming makes an
        // input of only spaces count as empty.
        String phoneStr = phone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.loading_load:
                String codeStr = code.getText().toString().trim();
                if (phoneStr.equals("")) {
                    showToast("请输入手机号");
                    return;
                }
                if (codeStr.equals("")) {
                    showToast("请输入验证码");
                    return;
                }
                // The dialog is shown before the request goes out, and doResult dismisses it first
                // on every path.
                showProgressDialog("登录中...");
                httpModel.register(phoneStr, codeStr, REQUEST_LOGIN);
                break;
            case R.id.loading_passload:
                startActivity(new Intent(this, PassloadingActivity.class));
                break;
        }
    }

    @Override
    public void doResult(String result, int requestCode) {
        try {
            // The dialog is dismissed before parsing, so it also closes when the JSON is malformed
            // or lacks "code"; both of those land in the catch.
            dismissProgressDialog();
            JSONObject json = new JSONObject(result);
            if (json.getString("code").equals("1")) {
                if (requestCode == REQUEST_LOGIN) {
                    loggedIn(json.getString("data"));
                } else {
                    showToast(json.isNull("msg") ? "验证码已发送" : json.getString("msg"));
                }
            } else {
                // On failure "msg" wins. If it is missing or JSON null, "result" is shown instead.
                // If that is missing too, getString throws into the catch.
                showToast(json.isNull("msg") ? json.getString("result") : json.getString("msg"));
            }
        } catch (Exception e) {
            showToast("连接服务器数据错误");
        }
    }
}

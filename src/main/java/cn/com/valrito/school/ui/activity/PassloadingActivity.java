/*
 * Logs in with a phone number and a password. ButterKnife binds the fields, so bind must run in
 * onCreate before loadView and loadData touch them. loadData refills the fields from the PREFS
 * preferences when the remember flag was saved. The login click validates the input, then saves or
 * clears those preferences according to the remember box before posting through
 * httpModel.passLoading. doResult passes a successful answer's "data" to loggedIn or shows the
 * server's message. The other two links open ForgetPassActivity and LoadingActivity.
 */
package cn.com.valrito.school.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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
 * 密码登录：显示密码（eyes）、记住密码（rember）、忘记密码（wangji）、去验证码登录/注册（register）。
 */
public class PassloadingActivity extends BaseActivity implements RequestCallbackListener {

    /**
     * 记住密码时手机号和密码存在这里，下次打开时填回。
     */
    private static final String PREFS = "passloading";
    /**
     * These are keys within PREFS. KEY_REMBER is the flag loadData checks, and the other two are
     * read only when it is true.
     */
    private static final String KEY_REMBER = "rember";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_PASS = "pass";

    @BindView(R.id.loading_phone)
    EditText phone;
    @BindView(R.id.loading_pass)
    EditText pass;
    @BindView(R.id.loading_eyes)
    CheckBox eyes;
    @BindView(R.id.loading_rember)
    CheckBox rember;
    @BindView(R.id.loading_wangji)
    TextView wangji;
    @BindView(R.id.loading_load)
    Button load;
    @BindView(R.id.loading_register)
    TextView register;

    HttpModel httpModel = new HttpModel(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passloading);
        // Must come before loadView, which uses eyes, pass and rember; those fields are null until
        // bound.
        ButterKnife.bind(this);
        hideStatueBar(1);
        loadView();
        loadData();
    }

    @Override
    protected void loadView() {
        getStatusBarHeight(findViewById(R.id.toplinear));
        ((TextView) findViewById(R.id.tv_title_name)).setText("密码登录");
        bindEyes(eyes, pass);
        // Registered in loadView, before loadData calls setChecked(true). That call fires this
        // listener with true, so the saved values are not cleared.
        rember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 取消勾选即忘掉保存的手机号和密码
                if (!isChecked) {
                    forget();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        // Defaults to false, so a first launch or a cleared store leaves the fields empty and the
        // box unchecked.
        if (prefs.getBoolean(KEY_REMBER, false)) {
            phone.setText(prefs.getString(KEY_PHONE, ""));
            pass.setText(prefs.getString(KEY_PASS, ""));
            rember.setChecked(true);
        }
    }

    @OnClick({R.id.loading_wangji, R.id.loading_load, R.id.loading_register})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loading_load:
                String phoneStr = phone.getText().toString().trim();
                // Unlike the phone, the password is not trimmed. Its spaces are kept, and a
                // password made only of spaces passes the empty check.
                String passStr = pass.getText().toString();
                if (phoneStr.equals("")) {
                    showToast("请输入手机号");
                    return;
                }
                if (passStr.equals("")) {
                    showToast("请输入密码");
                    return;
                }
                // The values are saved before the server answers, so they are kept even if the
                // login then fails.
                if (rember.isChecked()) {
                    getSharedPreferences(PREFS, MODE_PRIVATE).edit()
                            .putBoolean(KEY_REMBER, true)
                            .putString(KEY_PHONE, phoneStr)
                            .putString(KEY_PASS, passStr)
                            .apply();
                } else {
                    forget();
                }
                showProgressDialog("登录中...");
                // doResult never checks request code 10001; it treats every answer as the login
                // result.
                httpModel.passLoading(phoneStr, passStr, 10001);
                break;
            case R.id.loading_wangji:
                startActivity(new Intent(this, ForgetPassActivity.class));
                break;
            case R.id.loading_register:
                startActivity(new Intent(this, LoadingActivity.class));
                break;
        }
    }

    private void forget() {
        // clear removes every key in PREFS, including the flag, so the next loadData fills nothing
        // in.
        getSharedPreferences(PREFS, MODE_PRIVATE).edit().clear().apply();
    }

    @Override
    public void doResult(String result, int requestCode) {
        try {
            dismissProgressDialog();
            JSONObject json = new JSONObject(result);
            if (json.getString("code").equals("1")) {
                loggedIn(json.getString("data"));
            } else {
                // Prefers "msg" and falls back to "result" when "msg" is absent or JSON null. A
                // missing "code" throws into the catch and shows the generic error.
                showToast(json.isNull("msg") ? json.getString("result") : json.getString("msg"));
            }
        } catch (Exception e) {
            showToast("连接服务器数据错误");
        }
    }
}

/*
 * Shared base for the app's screens. Subclasses supply loadView and loadData, and get helpers for
 * a translucent status bar with a padded title bar, a password show/hide checkbox, an SMS code
 * button, the common login finish, network error handling, toasts and one reusable progress
 * dialog. loggedIn ties the screens together: it stores the user before posting "loading" on the
 * default EventBus, so any subscriber that rereads the user sees the new one.
 */
package cn.com.valrito.school.ui.base;

import android.app.ProgressDialog;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.imageselect.ImageSelectUtil;
import cn.com.imageselect.widget.CountDownTextView;
import cn.com.valrito.school.bean.UserBean;
import cn.com.valrito.school.util.Constants;
import cn.com.valrito.school.util.http.HttpModel;

import com.alibaba.fastjson.JSON;

import org.greenrobot.eventbus.EventBus;

/**
 * 所有页面的基类: 先 loadView 再 loadData，自己画标题栏
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Created on the first showProgressDialog call and reused afterwards, so each screen has at
     * most one dialog.
     */
    private ProgressDialog progressDialog;

    protected abstract void loadView();

    protected abstract void loadData();

    /**
     * @param type 1 时状态栏透明，内容画到状态栏下面
     */
    protected void hideStatueBar(int type) {
        // Any type other than 1, or a device below KitKat, leaves the window unchanged.
        if (type == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 给标题栏加上状态栏的高度
     */
    protected int getStatusBarHeight(View view) {
        // Each call adds the height to the view's current top padding, so calling it twice on one
        // view pads it twice.
        return BaseFragment.getStatusBarHeight(view, this);
    }

    /**
     * 勾选 eyes 时明文显示密码，否则用圆点遮住；光标留在末尾
     */
    protected static void bindEyes(CheckBox eyes, final EditText pass) {
        eyes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                pass.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                pass.setSelection(pass.getText().length());
            }
        });
    }

    /**
     * 获取验证码按钮: 手机号为空时提示，否则发验证码并倒计时 60 秒
     */
    protected void bindCodeButton(final CountDownTextView button, final EditText phone, final HttpModel httpModel,
                                  final int requestCode) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of the trim, a phone field holding only spaces counts as empty and sends
                // nothing.
                String phoneStr = phone.getText().toString().trim();
                if (phoneStr.equals("")) {
                    showToast("请输入手机号");
                    return;
                }
                httpModel.getSMS(phoneStr, requestCode);
                // The countdown starts as soon as the request is sent, without waiting for a
                // reply; requestCode is passed to getSMS unchanged.
                button.start(60);
            }
        });
    }

    /**
     * 登录成功: 保存服务器给的用户，发 "loading" 通知其他页面，关闭本页
     */
    protected void loggedIn(String data) {
        // The user must be saved before the event below is posted, since subscribers such as the
        // mine page reread Constants.user when they get "loading".
        Constants.setUser(this, JSON.parseObject(data, UserBean.class));
        showToast("登录成功");
        EventBus.getDefault().post("loading");
        finish();
    }

    /**
     * 网络出错（实现 RequestCallbackListener 的页面共用）: 关掉进度框并提示
     */
    public void onErr(String string) {
        // An exception from dismissing is printed and dropped so the toast is still shown.
        try {
            dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        showToast("网络不给力哦");
    }

    protected void showImage(ImageView imageView, String url) {
        ImageSelectUtil.showImg(imageView, url, this);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog(String text) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // Not cancelable, so the back key does not close it; only dismissProgressDialog does.
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(text);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        // Calling this before any dialog exists, or while it is already hidden, does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}

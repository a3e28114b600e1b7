/*
 * Fragment counterpart of the activity base: the same loadView/loadData pair, toasts and a lazily
 * created progress dialog, plus the status bar padding helper that the activity base delegates to.
 */
package cn.com.valrito.school.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

/**
 * 所有 Fragment 的基类
 */
public abstract class BaseFragment extends Fragment {

    private ProgressDialog progressDialog;

    protected abstract void loadView();

    protected abstract void loadData();

    /**
     * 给标题栏加上状态栏的高度
     */
    public static int getStatusBarHeight(View view, Context context) {
        int height = 0;
        // The system's own status_bar_height dimension is looked up by name; when it is missing
        // the id is 0, the height stays 0 and no padding is added.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            height = context.getResources().getDimensionPixelSize(id);
        }
        // A null view only asks for the height and pads nothing.
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(),
                    view.getPaddingBottom());
        }
        return height;
    }

    public void showToast(String text) {
        // getContext is null once the fragment is detached, and the toast is then skipped.
        if (getContext() != null) {
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public void showProgressDialog(String text) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(text);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}

/*
 * Binds ArticleFragment's views from the inflated layout and forwards clicks on the post button to
 * its onClick, and unbind reverses this. Each lookup is required, so construction fails if the
 * layout lacks any of the four ids.
 */
package cn.com.valrito.school.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.valrito.school.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ArticleFragment_ViewBinding implements Unbinder {
  private ArticleFragment target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View circleEditView;

  @UiThread
  public ArticleFragment_ViewBinding(final ArticleFragment target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.circle_edit, "field 'button' and method 'onClick'");
    target.button = Utils.castView(view, R.id.circle_edit, "field 'button'", FloatingActionButton.class);
    circleEditView = view;
    // Debounced so that near-simultaneous taps call onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.circle_list, "field 'listView'", ListView.class);
    target.nodate = Utils.findRequiredViewAsType(source, R.id.nodate, "field 'nodate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleFragment target = this.target;
    // A second unbind call throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.button = null;
    target.listView = null;
    target.nodate = null;

    circleEditView.setOnClickListener(null);
    circleEditView = null;

  }
}

/*
 * Binds QuotationFragment's refreshLayout and listView by id from the inflated view and routes
 * clicks on the shearch view to its onClick through a debouncing listener. unbind clears those
 * fields and the listener and may run only once.
 */
package cn.com.valrito.school.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.valrito.school.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class QuotationFragment_ViewBinding implements Unbinder {
  private QuotationFragment target;

  private View shearchView;

  @UiThread
  public QuotationFragment_ViewBinding(QuotationFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    // Kept in a field only so unbind can remove its click listener.
    shearchView = Utils.findRequiredView(source, R.id.shearch, "method 'onClick'");
    shearchView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuotationFragment target = this.target;
    // A second unbind throws, since target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.listView = null;

    shearchView.setOnClickListener(null);
    shearchView = null;
  }
}

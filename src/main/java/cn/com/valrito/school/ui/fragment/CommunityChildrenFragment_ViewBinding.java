/*
 * Binds CommunityChildrenFragment's refresh layout and list view from the inflated layout, each as
 * a required view, and clears them again on unbind. It sets no listeners, so unbind only nulls
 * fields.
 */
package cn.com.valrito.school.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.valrito.school.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommunityChildrenFragment_ViewBinding implements Unbinder {
  private CommunityChildrenFragment target;

  @UiThread
  public CommunityChildrenFragment_ViewBinding(CommunityChildrenFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.communitychildren_listview, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityChildrenFragment target = this.target;
    // Calling unbind a second time throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.listView = null;
  }
}

/*
 * Assigns FollowListActivity's refresh layout, list view and title from a view tree and nulls them
 * on unbind; no click handlers are bound here. The single-argument constructor roots the lookups
 * at the activity window's decor view.
 */
package cn.com.valrito.school.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.valrito.school.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FollowListActivity_ViewBinding implements Unbinder {
  private FollowListActivity target;

  @UiThread
  public FollowListActivity_ViewBinding(FollowListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FollowListActivity_ViewBinding(FollowListActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has a different type; the quoted text
    // names the field in that message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowListActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.listView = null;
    target.title = null;
  }
}

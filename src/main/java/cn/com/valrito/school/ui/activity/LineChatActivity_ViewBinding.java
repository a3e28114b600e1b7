/*
 * Fills LineChatActivity's view pager, title and sliding tab layout from a view tree and clears
 * them on unbind; no listeners are involved. When only the activity is given, the lookups start at
 * its window's decor view.
 */
package cn.com.valrito.school.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.valrito.school.R;

import com.flyco.tablayout.SlidingTabLayout;

public class LineChatActivity_ViewBinding implements Unbinder {
  private LineChatActivity target;

  @UiThread
  public LineChatActivity_ViewBinding(LineChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LineChatActivity_ViewBinding(LineChatActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'title'", TextView.class);
    // Throws if slidingtabLayout is missing or is not a SlidingTabLayout.
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingtabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LineChatActivity target = this.target;
    // A second unbind throws because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.title = null;
    target.slidingTabLayout = null;
  }
}

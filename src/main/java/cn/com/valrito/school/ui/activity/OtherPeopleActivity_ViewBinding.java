/*
 * Connects OtherPeopleActivity's annotated fields to views in its layout and sends taps on the
 * follow button and the report link to the activity's onClick. The constructor looks up each view
 * by id. unbind later clears those fields and both click listeners, and it can run only once.
 */
package cn.com.valrito.school.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.imageselect.widget.ListViewForScrollView;
import cn.com.imageselect.widget.RoundImageView;
import cn.com.valrito.school.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OtherPeopleActivity_ViewBinding implements Unbinder {
  private OtherPeopleActivity target;

  /**
   * The follow and report views are kept here so unbind can remove the listeners attached to them.
   */
  private View followClick;

  private View reportClick;

  @UiThread
  public OtherPeopleActivity_ViewBinding(OtherPeopleActivity target) {
    // Given only the activity, lookups start from its window's decor view, so this must run after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtherPeopleActivity_ViewBinding(final OtherPeopleActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type; the
    // quoted text names the field in that error.
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", RoundImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.follownum = Utils.findRequiredViewAsType(source, R.id.follownum, "field 'follownum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.follow, "field 'follow' and method 'onClick'");
    target.follow = Utils.castView(view, R.id.follow, "field 'follow'", Button.class);
    followClick = view;
    // The debouncing listener ignores a second tap that arrives before clicks are re-enabled on
    // the main thread, so a quick double tap does not toggle follow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListViewForScrollView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'title'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.authentication = Utils.findRequiredViewAsType(source, R.id.authentication, "field 'authentication'", TextView.class);
    view = Utils.findRequiredView(source, R.id.report, "field 'report' and method 'onClick'");
    target.report = Utils.castView(view, R.id.report, "field 'report'", TextView.class);
    reportClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherPeopleActivity target = this.target;
    // A second unbind fails at once instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.name = null;
    target.phone = null;
    target.follownum = null;
    target.follow = null;
    target.listview = null;
    target.title = null;
    target.refreshLayout = null;
    target.authentication = null;
    target.report = null;

    followClick.setOnClickListener(null);
    followClick = null;
    reportClick.setOnClickListener(null);
    reportClick = null;
  }
}

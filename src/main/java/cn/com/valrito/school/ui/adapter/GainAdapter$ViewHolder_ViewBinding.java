/*
 * Binds the four text views of a gain-list row from the row view by id, and clears them on unbind.
 */
package cn.com.valrito.school.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.valrito.school.R;

public class GainAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GainAdapter.ViewHolder target;

  @UiThread
  public GainAdapter$ViewHolder_ViewBinding(GainAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is not a TextView, so the row layout
    // must define all four ids.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.percentage = Utils.findRequiredViewAsType(source, R.id.percentage, "field 'percentage'", TextView.class);
    target.describe = Utils.findRequiredViewAsType(source, R.id.describe, "field 'describe'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GainAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first turns a second unbind into an exception instead of a silent
    // repeat.
    this.target = null;

    target.name = null;
    target.number = null;
    target.percentage = null;
    target.describe = null;
  }
}

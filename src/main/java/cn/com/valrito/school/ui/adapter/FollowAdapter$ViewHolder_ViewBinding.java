/*
 * Fills the five view fields of a follow-list row holder from the row view by id, and nulls them
 * on unbind.
 */
package cn.com.valrito.school.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.imageselect.widget.RoundImageView;
import cn.com.valrito.school.R;

public class FollowAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FollowAdapter.ViewHolder target;

  @UiThread
  public FollowAdapter$ViewHolder_ViewBinding(FollowAdapter.ViewHolder target, View source) {
    this.target = target;

    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", RoundImageView.class);
    // The name field is bound to R.id.title, not to an id called name, so the layout must keep
    // that id.
    target.name = Utils.findRequiredViewAsType(source, R.id.title, "field 'name'", TextView.class);
    target.describe = Utils.findRequiredViewAsType(source, R.id.describe, "field 'describe'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
    // follow must be a Button in the layout; a view of another type makes this lookup throw.
    target.follow = Utils.findRequiredViewAsType(source, R.id.follow, "field 'follow'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes a repeated unbind throw at the check above.
    this.target = null;

    target.head = null;
    target.name = null;
    target.describe = null;
    target.comment = null;
    target.follow = null;
  }
}

/*
 * Connects PassloadingActivity's fields to the views of its layout. The two text fields and the
 * checkboxes eyes and rember are only looked up. wangji, load and register also get listeners that
 * call the activity's onClick, which tells them apart by view id. unbind clears every field,
 * removes those three listeners, and may be called only once.
 */
package cn.com.valrito.school.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.valrito.school.R;

public class PassloadingActivity_ViewBinding implements Unbinder {
  private PassloadingActivity target;

  /**
   * The views that carry listeners are kept so unbind can detach them.
   */
  private View wangjiClick;

  private View loadClick;

  private View registerClick;

  @UiThread
  public PassloadingActivity_ViewBinding(PassloadingActivity target) {
    // Lookups start from the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PassloadingActivity_ViewBinding(final PassloadingActivity target, View source) {
    this.target = target;

    View view;
    // A lookup throws if its id is absent from the layout or the view is of another class; the
    // quoted string names the field in that message.
    target.phone = Utils.findRequiredViewAsType(source, R.id.loading_phone, "field 'phone'", EditText.class);
    target.pass = Utils.findRequiredViewAsType(source, R.id.loading_pass, "field 'pass'", EditText.class);
    target.eyes = Utils.findRequiredViewAsType(source, R.id.loading_eyes, "field 'eyes'", CheckBox.class);
    target.rember = Utils.findRequiredViewAsType(source, R.id.loading_rember, "field 'rember'", CheckBox.class);
    // Views that need both a field and a listener are found first and then cast, because the
    // listener goes on the raw view.
    view = Utils.findRequiredView(source, R.id.loading_wangji, "field 'wangji' and method 'onClick'");
    target.wangji = Utils.castView(view, R.id.loading_wangji, "field 'wangji'", TextView.class);
    wangjiClick = view;
    // All three listeners forward to the same onClick; the debouncing wrapper ignores taps that
    // arrive before clicks are re-enabled on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.loading_load, "field 'load' and method 'onClick'");
    target.load = Utils.castView(view, R.id.loading_load, "field 'load'", Button.class);
    loadClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.loading_register, "field 'register' and method 'onClick'");
    target.register = Utils.castView(view, R.id.loading_register, "field 'register'", TextView.class);
    registerClick = view;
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
    PassloadingActivity target = this.target;
    // Clearing twice is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone = null;
    target.pass = null;
    target.eyes = null;
    target.rember = null;
    target.wangji = null;
    target.load = null;
    target.register = null;

    // Removing the listeners stops these views from calling back into the released target.
    wangjiClick.setOnClickListener(null);
    wangjiClick = null;
    loadClick.setOnClickListener(null);
    loadClick = null;
    registerClick.setOnClickListener(null);
    registerClick = null;
  }
}

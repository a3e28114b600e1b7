/*
 * Connects PostActivity's title, image grid, text box, submit button and category label to views
 * in its layout, and sends taps on the submit button and the category label to the activity's
 * onClick. unbind nulls those fields, detaches both listeners, and throws if called again.
 */
package cn.com.valrito.school.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.valrito.school.R;

public class PostActivity_ViewBinding implements Unbinder {
  private PostActivity target;

  /**
   * Kept so unbind can remove the listeners attached to these views.
   */
  private View submitClick;

  private View postTypeClick;

  @UiThread
  public PostActivity_ViewBinding(PostActivity target) {
    // Lookups start at the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostActivity_ViewBinding(final PostActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the quoted field, when its id is missing or the view has
    // the wrong type.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'title'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.publish_gridview, "field 'gridView'", GridView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.publish_context, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.publish_submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.publish_submit, "field 'submit'", Button.class);
    submitClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.post_type, "field 'posttype' and method 'onClick'");
    target.posttype = Utils.castView(view, R.id.post_type, "field 'posttype'", TextView.class);
    postTypeClick = view;
    // Both listeners forward to the one onClick, which switches on view id; the debouncing wrapper
    // ignores repeat taps until clicks are re-enabled on the main thread.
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
    PostActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.gridView = null;
    target.editText = null;
    target.submit = null;
    target.posttype = null;

    submitClick.setOnClickListener(null);
    submitClick = null;
    postTypeClick.setOnClickListener(null);
    postTypeClick = null;
  }
}

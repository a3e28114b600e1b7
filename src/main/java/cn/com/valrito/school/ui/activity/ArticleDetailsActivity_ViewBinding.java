/*
 * Wires ArticleDetailsActivity's views and click handlers by resource id; it is the binding that
 * ButterKnife.bind(this) in onCreate looks up by class name. The constructor fills each view field
 * from the source view. Four views (follow, report, submit and item_like) get click listeners, and
 * all four call the activity's single onClick, which switches on the view id. unbind reverses
 * this: it clears the fields, removes the listeners and drops the target, and it may run only
 * once.
 */
package cn.com.valrito.school.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.imageselect.widget.ListViewForScrollView;
import cn.com.imageselect.widget.RoundImageView;
import cn.com.imageselect.widget.ThisGridView;
import cn.com.valrito.school.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ArticleDetailsActivity_ViewBinding implements Unbinder {
  private ArticleDetailsActivity target;

  /**
   * The clicked views are kept so that unbind can remove their listeners later.
   */
  private View followClick;
  private View reportClick;
  private View submitClick;
  private View likeClick;
  @UiThread
  public ArticleDetailsActivity_ViewBinding(ArticleDetailsActivity target) {
    // With no source given, the activity window's decor view is the root that ids are looked up
    // in.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleDetailsActivity_ViewBinding(final ArticleDetailsActivity target, View source) {
    this.target = target;

    View view;
    // The string names the field in the exception thrown when the id is missing or the view has
    // the wrong type.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'title'", TextView.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.item_circle_head, "field 'head'", RoundImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_circle_name, "field 'name'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.item_circle_grid, "field 'gridView'", ThisGridView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.item_circle_content, "field 'content'", TextView.class);
    target.people = Utils.findRequiredViewAsType(source, R.id.item_circle_people, "field 'people'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListViewForScrollView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'editText'", EditText.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.item_circle_img, "field 'img'", ImageView.class);
    target.imgCard = Utils.findRequiredViewAsType(source, R.id.item_circle_image_card, "field 'imgCard'", CardView.class);
    // follow is both a field and a click source, so the view is found once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.follow, "field 'follow' and method 'onClick'");
    target.follow = Utils.castView(view, R.id.follow, "field 'follow'", Button.class);
    followClick = view;
    // The debouncing listener drops a quick repeat click, so a double tap does not run onClick
    // twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.like = Utils.findRequiredViewAsType(source, R.id.like, "field 'like'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.report, "field 'report' and method 'onClick'");
    target.report = Utils.castView(view, R.id.report, "field 'report'", TextView.class);
    reportClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.likenum = Utils.findRequiredViewAsType(source, R.id.like_num, "field 'likenum'", TextView.class);
    // submit and item_like have no field; they are bound only to route clicks. The like icon field
    // is a separate view, R.id.like.
    view = Utils.findRequiredView(source, R.id.submit, "method 'onClick'");
    submitClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_like, "method 'onClick'");
    likeClick = view;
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
    ArticleDetailsActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.head = null;
    target.name = null;
    target.gridView = null;
    target.content = null;
    target.people = null;
    target.listView = null;
    target.editText = null;
    target.refreshLayout = null;
    target.img = null;
    target.imgCard = null;
    target.follow = null;
    target.like = null;
    target.report = null;
    target.likenum = null;

    // Removing the listeners means the views no longer hold a reference to the activity.
    followClick.setOnClickListener(null);
    followClick = null;
    reportClick.setOnClickListener(null);
    reportClick = null;
    submitClick.setOnClickListener(null);
    submitClick = null;
    likeClick.setOnClickListener(null);
    likeClick = null;
  }
}

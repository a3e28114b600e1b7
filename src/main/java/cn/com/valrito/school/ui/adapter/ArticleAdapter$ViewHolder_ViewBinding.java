/*
 * Fills the eleven view fields of an article row holder by looking each one up by id under the row
 * view, and nulls them all on unbind so the holder no longer refers to any view.
 */
package cn.com.valrito.school.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.imageselect.widget.RoundImageView;
import cn.com.imageselect.widget.ThisGridView;
import cn.com.valrito.school.R;

public class ArticleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ArticleAdapter.ViewHolder target;

  /**
   * Takes the row's root view as source; each lookup throws if the layout lacks that id or the
   * view has another type, so the row layout must contain all eleven ids with matching classes.
   */
  @UiThread
  public ArticleAdapter$ViewHolder_ViewBinding(ArticleAdapter.ViewHolder target, View source) {
    this.target = target;

    target.head = Utils.findRequiredViewAsType(source, R.id.item_circle_head, "field 'head'", RoundImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_circle_name, "field 'name'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.item_circle_grid, "field 'gridView'", ThisGridView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.item_circle_content, "field 'content'", TextView.class);
    target.people = Utils.findRequiredViewAsType(source, R.id.item_circle_people, "field 'people'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.item_circle_image, "field 'image'", ImageView.class);
    // The card and the image inside it are separate fields because the adapter toggles the card's
    // visibility but sets the picture and the click handler on the image.
    target.image_card = Utils.findRequiredViewAsType(source, R.id.item_circle_image_card, "field 'image_card'", CardView.class);
    target.likenum = Utils.findRequiredViewAsType(source, R.id.likenum, "field 'likenum'", TextView.class);
    target.commenynum = Utils.findRequiredViewAsType(source, R.id.commenynum, "field 'commenynum'", TextView.class);
    target.like = Utils.findRequiredViewAsType(source, R.id.like, "field 'like'", ImageView.class);
    target.itemlike = Utils.findRequiredViewAsType(source, R.id.item_like, "field 'itemlike'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null before the fields makes any later unbind fail at the null check
    // instead of clearing again.
    this.target = null;

    target.head = null;
    target.name = null;
    target.gridView = null;
    target.content = null;
    target.people = null;
    target.image = null;
    target.image_card = null;
    target.likenum = null;
    target.commenynum = null;
    target.like = null;
    target.itemlike = null;
  }
}

/*
 * Fills RecommendItemHolder's title text and cover image from the item view with ButterKnife, and
 * nulls both on unbind. Only the first unbind succeeds.
 */
package com.belveren.client.ui.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belveren.client.R;

public class ArticleDetailAdapter$RecommendItemHolder_ViewBinding implements Unbinder {
  private ArticleDetailAdapter.RecommendItemHolder target;

  @UiThread
  public ArticleDetailAdapter$RecommendItemHolder_ViewBinding(ArticleDetailAdapter.RecommendItemHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the item layout lacks the id or holds a different view type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleDetailAdapter.RecommendItemHolder target = this.target;
    // target being null means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivCover = null;
  }
}

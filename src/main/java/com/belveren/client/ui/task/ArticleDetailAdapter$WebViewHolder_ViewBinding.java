/*
 * Fills WebViewHolder's frame for the WebView and its recommendation title row from the item view,
 * and nulls both on unbind. A repeated unbind throws.
 */
package com.belveren.client.ui.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belveren.client.R;

public class ArticleDetailAdapter$WebViewHolder_ViewBinding implements Unbinder {
  private ArticleDetailAdapter.WebViewHolder target;

  @UiThread
  public ArticleDetailAdapter$WebViewHolder_ViewBinding(ArticleDetailAdapter.WebViewHolder target, View source) {
    this.target = target;

    // Both lookups are mandatory, so item_article_detail_web must contain fl_web_holder and
    // ll_recomend_title_holder with these types.
    target.flWebHolder = Utils.findRequiredViewAsType(source, R.id.fl_web_holder, "field 'flWebHolder'", FrameLayout.class);
    target.llRecomendTitleHolder = Utils.findRequiredViewAsType(source, R.id.ll_recomend_title_holder, "field 'llRecomendTitleHolder'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleDetailAdapter.WebViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind fail fast.
    this.target = null;

    target.flWebHolder = null;
    target.llRecomendTitleHolder = null;
  }
}

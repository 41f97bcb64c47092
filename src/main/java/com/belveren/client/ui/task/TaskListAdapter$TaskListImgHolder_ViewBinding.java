/*
 * Binds TaskListImgHolder's title, price, cover image, share button and share count from an item
 * view with ButterKnife. unbind nulls all five and may run once per instance.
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

public class TaskListAdapter$TaskListImgHolder_ViewBinding implements Unbinder {
  private TaskListAdapter.TaskListImgHolder target;

  @UiThread
  public TaskListAdapter$TaskListImgHolder_ViewBinding(TaskListAdapter.TaskListImgHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if item_article_list_img lacks the id or the view has another type. The
    // quoted name identifies the field in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.ivArticleCover = Utils.findRequiredViewAsType(source, R.id.iv_article_cover, "field 'ivArticleCover'", ImageView.class);
    // tvShare is later cast to LinearLayout.LayoutParams by TaskListAdapter, so its parent in this
    // layout matters beyond this binding.
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    target.tvShareCount = Utils.findRequiredViewAsType(source, R.id.tv_share_count, "field 'tvShareCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskListAdapter.TaskListImgHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind throw instead of silently
    // succeeding.
    this.target = null;

    target.tvTitle = null;
    target.tvPrice = null;
    target.ivArticleCover = null;
    target.tvShare = null;
    target.tvShareCount = null;
  }
}

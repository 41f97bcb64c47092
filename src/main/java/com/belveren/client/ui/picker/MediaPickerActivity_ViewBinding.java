/*
 * Assigns MediaPickerActivity's view fields from a root view and fails fast when a view is missing
 * or has the wrong type. It wires five clickable views to the activity's onViewClicked through
 * debouncing listeners. unbind later clears the same fields and listeners, and may be called only
 * once.
 */
package com.belveren.client.ui.picker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belveren.client.R;
import com.belveren.client.widget.ActionBar;

/**
 * Binds MediaPickerActivity's views by id and routes the five clickable ones to onViewClicked.
 */
public class MediaPickerActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, so a second unbind finds null and throws.
   */
  private MediaPickerActivity target;

  /**
   * The clickable views are kept here as well as on the target, so unbind can still remove their
   * listeners after the target fields are nulled.
   */
  private View tvPreviewView;

  private View llOriginView;

  private View tvNextStepView;

  private View llSelectAlbumView;

  private View ivCloseView;

  @UiThread
  public MediaPickerActivity_ViewBinding(MediaPickerActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MediaPickerActivity_ViewBinding(final MediaPickerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // or the view has another type. The quoted text is used only in that message.
    target.actBar = Utils.findRequiredViewAsType(source, R.id.act_bar, "field 'actBar'", ActionBar.class);
    target.rvMedia = Utils.findRequiredViewAsType(source, R.id.rv_media, "field 'rvMedia'", RecyclerView.class);
    target.tvSelectAlbum = Utils.findRequiredViewAsType(source, R.id.tv_select_album, "field 'tvSelectAlbum'", TextView.class);
    // Clickable views are first looked up as plain View and then cast, so the same reference can
    // be kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_preview, "field 'tvPreview' and method 'onViewClicked'");
    target.tvPreview = Utils.castView(view, R.id.tv_preview, "field 'tvPreview'", TextView.class);
    tvPreviewView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click from any such
    // listener is still pending in the same frame. onViewClicked receives the clicked view as p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_origin, "field 'llOrigin' and method 'onViewClicked'");
    target.llOrigin = Utils.castView(view, R.id.ll_origin, "field 'llOrigin'", LinearLayout.class);
    llOriginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cbOrigin = Utils.findRequiredViewAsType(source, R.id.cb_origin, "field 'cbOrigin'", CheckBox.class);
    target.tvOrigin = Utils.findRequiredViewAsType(source, R.id.tv_origin, "field 'tvOrigin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_next_step, "field 'tvNextStep' and method 'onViewClicked'");
    target.tvNextStep = Utils.castView(view, R.id.tv_next_step, "field 'tvNextStep'", TextView.class);
    tvNextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAlbumName = Utils.findRequiredViewAsType(source, R.id.tv_album_name, "field 'tvAlbumName'", TextView.class);
    // Found without a cast, since dividerLine is assigned as a plain View.
    target.dividerLine = Utils.findRequiredView(source, R.id.divider_line, "field 'dividerLine'");
    view = Utils.findRequiredView(source, R.id.ll_select_album, "field 'llSelectAlbum' and method 'onViewClicked'");
    target.llSelectAlbum = Utils.castView(view, R.id.ll_select_album, "field 'llSelectAlbum'", LinearLayout.class);
    llSelectAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaPickerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to these views.
    target.actBar = null;
    target.rvMedia = null;
    target.tvSelectAlbum = null;
    target.tvPreview = null;
    target.llOrigin = null;
    target.cbOrigin = null;
    target.tvOrigin = null;
    target.tvNextStep = null;
    target.tvAlbumName = null;
    target.dividerLine = null;
    target.llSelectAlbum = null;
    target.ivClose = null;

    // Listeners are removed before the references are cleared, so the views no longer call into
    // the target.
    tvPreviewView.setOnClickListener(null);
    tvPreviewView = null;
    llOriginView.setOnClickListener(null);
    llOriginView = null;
    tvNextStepView.setOnClickListener(null);
    tvNextStepView = null;
    llSelectAlbumView.setOnClickListener(null);
    llSelectAlbumView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}

/*
 * Binds the web view and the page-state layout of ActCenterFragment from a given root view and
 * clears them on unbind.
 */
package com.belveren.client.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belveren.client.R;
import com.gzsll.jsbridge.WVJBWebView;
import com.namcooper.pagestatelayout.PageStateLayout;

public class ActCenterFragment_ViewBinding implements Unbinder {
  private ActCenterFragment target;

  @UiThread
  public ActCenterFragment_ViewBinding(ActCenterFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WVJBWebView.class);
    target.pslState = Utils.findRequiredViewAsType(source, R.id.psl_state, "field 'pslState'", PageStateLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActCenterFragment target = this.target;
    // Unbinding twice throws because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.pslState = null;
  }
}

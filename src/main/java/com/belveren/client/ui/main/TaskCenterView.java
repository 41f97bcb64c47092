/*
 * Callbacks for one task center load: showLoading first, then either the data or the error.
 */
package com.belveren.client.ui.main;

import com.belveren.client.api.model.TaskCenterModel;
import com.belveren.client.mvp.MvpView;

public interface TaskCenterView extends MvpView {
  void showLoading();

  void showTaskCenter(TaskCenterModel data);

  void showError();
}

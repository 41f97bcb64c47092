/*
 * Handles the share-link response for a row of TaskListAdapter. On success it dismisses the
 * loading dialog of the adapter's context and opens the list share dialog; on failure it shows the
 * message and dismisses that dialog.
 */
package com.belveren.client.ui.task;

import com.belveren.client.api.model.ArticleItemModel;
import com.belveren.client.api.model.HttpBaseModel;
import com.belveren.client.api.model.WebUrlModel;
import com.belveren.client.base.BaseActivity;
import com.belveren.client.base.WebUrls;
import com.belveren.client.rx.ApiException;
import com.belveren.client.rx.HttpObserver;
import com.belveren.client.util.AppUtil;
import com.belveren.client.util.NavigationUtils;
import com.belveren.client.util.ToastUtils;

class ListShareObserver extends HttpObserver<HttpBaseModel<WebUrlModel>> {

    final TaskListAdapter adapter;
    final ArticleItemModel item;

    ListShareObserver(TaskListAdapter adapter, ArticleItemModel item) {
        this.adapter = adapter;
        this.item = item;
    }

    /**
     * Both callbacks cast adapter.context to BaseActivity, so the adapter must hold a BaseActivity
     * context or a ClassCastException follows.
     */
    @Override
    protected void onSuccess(HttpBaseModel<WebUrlModel> baseModel) {
        ((BaseActivity) adapter.context).getLoadingDialog().dismiss();
        NavigationUtils.startListShareDialog(adapter.context,
                WebUrls.buildArticleUrl(baseModel.getData().getUrl(), item.getArticleId(), AppUtil.getUserId()),
                item.getTitle(), item.getTitle(), item.getBriefImage(), item.getArticleId());
    }

    @Override
    protected void onFailure(ApiException t) {
        ToastUtils.showToast(t.getMsg());
        ((BaseActivity) adapter.context).getLoadingDialog().dismiss();
    }

}

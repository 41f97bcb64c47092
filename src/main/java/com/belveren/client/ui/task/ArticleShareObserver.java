/*
 * Finishes a share from the article detail screen. When the share-link request succeeds, it
 * dismisses the activity's loading dialog and opens the share dialog; on failure it shows the
 * error message and dismisses the dialog.
 */
package com.belveren.client.ui.task;

import com.belveren.client.api.model.ArticleDetailModel;
import com.belveren.client.api.model.HttpBaseModel;
import com.belveren.client.api.model.WebUrlModel;
import com.belveren.client.base.WebUrls;
import com.belveren.client.rx.ApiException;
import com.belveren.client.rx.HttpObserver;
import com.belveren.client.util.AppUtil;
import com.belveren.client.util.NavigationUtils;
import com.belveren.client.util.ToastUtils;

class ArticleShareObserver extends HttpObserver<HttpBaseModel<WebUrlModel>> {

    final ArticleDetailActivity activity;
    final ArticleDetailModel model;

    ArticleShareObserver(ArticleDetailActivity activity, ArticleDetailModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    protected void onSuccess(HttpBaseModel<WebUrlModel> baseModel) {
        activity.getLoadingDialog().dismiss();
        // The link is built from the returned URL, the activity's articleId and the current user
        // id; the article title fills both title arguments, and the sixth argument is null.
        NavigationUtils.startShareDialog(activity.getActivity(),
                WebUrls.buildArticleUrl(baseModel.getData().getUrl(), activity.articleId, AppUtil.getUserId()),
                model.getTitle(),
                model.getTitle(),
                model.getImageUrl(),
                null,
                model.getArticleId());
    }

    @Override
    protected void onFailure(ApiException t) {
        ToastUtils.showToast(t.getMsg());
        activity.getLoadingDialog().dismiss();
    }
}

/*
 * Displays one article chosen by the integer "articleId" intent extra, along with its recommended
 * articles. initViews reads the id, initListeners asks the presenter to load it, and the presenter
 * answers through showLoading, showLoadError or showArticleDetail. showArticleDetail builds a
 * WebView from the article markup and hands it to ArticleDetailAdapter as the first list row. It
 * also wires the share button to a share-info request. articleId stays -1 until initViews runs, so
 * a load issued before then asks for id -1.
 */
package com.belveren.client.ui.task;

import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.belveren.client.R;
import com.belveren.client.api.model.ArticleDetailModel;
import com.belveren.client.rx.ApiFactory;
import com.belveren.client.rx.RxUtils;
import com.belveren.client.mvp.MvpActivity;
import com.belveren.client.widget.ActionBar;
import com.namcooper.pagestatelayout.PageStateLayout;

public class ArticleDetailActivity extends MvpActivity<ArticleDetailView, ArticleDetailPresenter> implements ArticleDetailView {

    /**
     * -1 is also the default passed to getIntExtra, so a launch without the extra loads article -1
     * rather than failing here.
     */
    int articleId = -1;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.psl_state)
    PageStateLayout pslState;
    @BindView(R.id.tv_share)
    TextView tvShare;

    @Override
    public void initViews() {
        pslState.setOnPageStateClickListener(this);
        articleId = getIntent().getIntExtra("articleId", -1);
    }

    @Override
    public void showLoadError() {
        pslState.e();
    }


    @Override
    public void initData() {
        // The title starts empty and is replaced by the model's title once showArticleDetail runs.
        actionBar.setMode(ActionBar.MODE_TITLE_AND_BACK);
        actionBar.setTitle("");
    }

    @Override
    public void onRetry() {
        // Retrying goes through initListeners, which reissues the same load with the unchanged
        // articleId.
        initListeners();
    }

    @Override
    public void initListeners() {
        // Despite its name, this method starts the network load, so any path that calls it
        // triggers a fresh request.
        presenter.loadArticleDetail(articleId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_article_detail;
    }

    @Override
    public void showLoading() {
        pslState.d();
    }

    @NonNull
    @Override
    public ArticleDetailPresenter createPresenter() {
        return new ArticleDetailPresenter();
    }

    @Override
    public void showArticleDetail(ArticleDetailModel model) {
        actionBar.setTitle(model.getTitle());
        // A new WebView is created for each result and is not part of the layout; it appears on
        // screen only once the adapter's first row attaches it.
        WebView webView = new WebView(this);
        // The app title is prepended to the body, and both end up inside the wrapper div with a
        // 200px minimum height that buildHtmlContent adds.
        String html = buildHtmlContent(model.getAppTitle() + model.getContent());
        WebSettings settings = webView.getSettings();
        //开启DOM storage API功能
        settings.setDomStorageEnabled(true);

        // A wide viewport makes the WebView honour the viewport meta tag, and overview mode then
        // fits the page to the screen width.
        settings.setUseWideViewPort(true);

        settings.setLoadWithOverviewMode(true);
        //是否阻塞加载网络图片  协议http or https
        settings.setBlockNetworkImage(false);

        // TEXT_AUTOSIZING exists only from API 19, so older devices fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 图片自适应
            //api 19  4.4
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //  设置 在 5.0+  http/https  混合内容是否加载的问题
// 一般默认的是在不允许http和https的混合模式下加载html的， 会影响页面美观
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Returning true cancels navigation for tapped links, so the page never leaves the loaded
        // article.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return true;
            }
        });
        // With a null base URL, relative links and image paths in the content have nothing to
        // resolve against, so only absolute URLs load.
        webView.loadDataWithBaseURL(null, html, "text/html;charset=utf-8", "utf-8", null);

        rvList.setLayoutManager(new LinearLayoutManager(this));
        // The recommended list may be null; the adapter then shows only the web row.
        ArticleDetailAdapter adapter = new ArticleDetailAdapter(getActivity(), webView, model.getRecommendArticles());
        // The state-layout call is deferred by a fixed 1000 ms and is not tied to the page
        // finishing loading.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pslState.a();
            }
        }, 1000);
        rvList.setAdapter(adapter);

        //分享
        tvShare.setOnClickListener(v -> {
            // Each tap shows the loading dialog and starts a new request; ArticleShareObserver
            // receives this activity and the model to handle the reply.
            getLoadingDialog().show();
            RxUtils.applySchedulers(ApiFactory.getService().getShareInfo(0))
                    .subscribe(new ArticleShareObserver(this, model));
        });

    }


    /**
     * Wraps the fragment in a full page. The viewport is locked to device width with zoom
     * disabled. Every element gets grey, justified text at a 26px line height. Images are capped
     * at the container width with automatic height, so they keep their aspect ratio. Every div is
     * forced to 20px vertical margins. Content is inserted as is, with no escaping.
     */
    private String buildHtmlContent(String content) {
        return "<html>" +
                "<head>" +
                "<meta name=\"viewport\" " +
                "content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>" +
                "*" +
                " {" +
                "color:#4d4d4d;" +
                "line-height:26px;" +
                "text-align:justify;" +
                "}" +
                " img{" +
                "max-width: 100%; " +
                "width:auto; " +
                "height:auto!important;" +
                "}" +
                "div{" +
                "margin-top:20px !important;" +
                "margin-bottom:20px !important;" +
                "}" +
                "</style>" +
                "</head>" +
                "<body>" +
                "<div style=\"min-height:200px\">" +
                content +
                "</div>" +
                "</body>" +
                "</html>";
    }


}

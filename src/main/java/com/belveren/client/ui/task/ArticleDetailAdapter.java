/*
 * Backs the article detail list. Position 0 always holds the shared WebView, and positions 1
 * onward show recommended articles at index position-1. getItemViewType decides the row kind,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. Tapping a
 * recommendation opens another detail screen for that article's id. The recommendation title
 * header in row 0 shows only when at least one recommendation exists.
 */
package com.belveren.client.ui.task;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belveren.client.R;
import com.belveren.client.api.model.ArticleDetailModel;
import com.belveren.client.util.ImageUtil;
import com.belveren.client.util.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

public class ArticleDetailAdapter extends RecyclerView.Adapter {
    /**
     * Both type ids are only compared with each other, so any two distinct ints work.
     */
    private final int viewTypeWeb = 100;
    private final int viewTypeRecommend = 101;
    private Context context;
    private WebView webView;
    /**
     * The adapter keeps its own copy. A null argument leaves it empty, and later changes to the
     * caller's list are not seen.
     */
    private List<ArticleDetailModel.RecommendArticle> recommendArticles = new ArrayList<>();

    public ArticleDetailAdapter(Context context, WebView webView, List<ArticleDetailModel.RecommendArticle> recommendArticles) {
        this.context = context;
        this.webView = webView;
        if (recommendArticles != null) {
            this.recommendArticles.clear();
            this.recommendArticles.addAll(recommendArticles);
        }
    }

    @Override
    public int getItemCount() {
        // The +1 is the web row, so the count is at least 1; with 3 recommendations it is 4.
        return recommendArticles.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == viewTypeRecommend) {
            RecommendItemHolder recommendItemHolder = (RecommendItemHolder) holder;
            // Position 3, for example, maps to recommendArticles index 2.
            ArticleDetailModel.RecommendArticle article = recommendArticles.get(position - 1);
            recommendItemHolder.tvTitle.setText(article.getTitle());
            String imageUrl = article.getImageUrl();
            // The cover is hidden for null, empty or non-"http" URLs; "https" also passes the
            // prefix test.
            if (TextUtils.isEmpty(imageUrl) || !imageUrl.startsWith("http")) {
                recommendItemHolder.ivCover.setVisibility(View.GONE);
            } else {
                // Visibility is set in both branches because a recycled holder keeps whatever
                // state its previous item left.
                recommendItemHolder.ivCover.setVisibility(View.VISIBLE);
                ImageUtil.loadImage(context, article.getImageUrl(), recommendItemHolder.ivCover);
            }
            // The listener is replaced on every bind, so it always opens the article currently
            // shown in this row.
            recommendItemHolder.itemView.setOnClickListener(v -> {
                NavigationUtils.startArticleDetailActivity(context, article.getArticleId());

            });


        } else {
            WebViewHolder webViewHolder = (WebViewHolder) holder;
            // A count of 1 means there are no recommendations, so the header for them is hidden.
            if (getItemCount() == 1){
                webViewHolder.llRecomendTitleHolder.setVisibility(View.GONE);
            }else{
                webViewHolder.llRecomendTitleHolder.setVisibility(View.VISIBLE);
            }

        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == viewTypeWeb) {
            // Inflating with a null parent drops the root layout params from the XML, and
            // RecyclerView applies its defaults.
            View view = View.inflate(context, R.layout.item_article_detail_web, null);
            // The holder attaches the one WebView passed to the constructor.
            return new WebViewHolder(view, webView);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_article_detail_recommend, parent, false);
            return new RecommendItemHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the web row; every other position is a recommendation.
        if (position == 0) {
            return viewTypeWeb;
        } else {
            return viewTypeRecommend;
        }
    }

    static class RecommendItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_cover)
        ImageView ivCover;

        public RecommendItemHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class WebViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_recomend_title_holder)
        LinearLayout llRecomendTitleHolder;
        @BindView(R.id.fl_web_holder)
        FrameLayout flWebHolder;

        public WebViewHolder(@NonNull View itemView, WebView webView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Match-parent width and wrap-content height let the row grow to the page's rendered
            // height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            flWebHolder.addView(webView, layoutParams);
        }
    }
}

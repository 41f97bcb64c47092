/*
 * Renders the task list of articles. In novice mode an extra banner row sits at position 0 and
 * shifts every article down by one. The article list is held by reference, so the owner mutates it
 * and then notifies this adapter. Binding an article row sets the cover image or hides it, adjusts
 * the share button margin, and fills the title, per-click price and share count. Share taps
 * request share info with ListShareObserver; row taps open the article detail screen.
 */
package com.belveren.client.ui.task;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belveren.client.R;
import com.belveren.client.api.model.ArticleItemModel;
import com.belveren.client.rx.ApiFactory;
import com.belveren.client.rx.RxUtils;
import com.belveren.client.base.BaseActivity;
import com.belveren.client.base.WebUrls;
import com.belveren.client.util.ImageUtil;
import com.belveren.client.util.MoneyFormat;
import com.belveren.client.util.ResourceUtils;
import com.belveren.client.util.NavigationUtils;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class TaskListAdapter extends RecyclerView.Adapter {
    /**
     * The two type ids only need to differ from each other.
     */
    private final int viewTypeBanner = 99;
    private final int viewTypeItem = 100;
    Context context;
    /**
     * This is not copied: TaskListFragment passes its own list and clears or appends to it before
     * notifying.
     */
    private List<ArticleItemModel> articles;
    /**
     * When true, position 0 is the banner and article index is position-1.
     */
    private boolean noviceMode = false;

    public TaskListAdapter(Context context, List<ArticleItemModel> articles) {
        this.context = context;
        this.articles = articles;
    }

    @Override
    public int getItemCount() {
        if (noviceMode) {
            // With 10 articles and novice mode on, 11 rows are shown.
            return articles.size() + 1;
        }
        return articles.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (noviceMode && position == 0) {
            return viewTypeBanner;
        }
        return viewTypeItem;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == viewTypeBanner) {
            // The banner opens a web page whose URL is built from the "novice-gift" path.
            holder.itemView.setOnClickListener(v -> {
                NavigationUtils.startWebViewActivity(context, WebUrls.buildWebUrl("novice-gift"));
            });
        } else {
            ArticleItemModel articleItemModel;
            if (noviceMode) {
                // For example, position 1 shows articles.get(0) when the banner occupies position
                // 0.
                articleItemModel = articles.get(position - 1);
            } else {
                articleItemModel = articles.get(position);
            }
            TaskListImgHolder taskListImgHolder = (TaskListImgHolder) holder;
            String briefImage = articleItemModel.getBriefImage();

            // The cast requires tvShare's parent to be a LinearLayout. The params object is edited
            // in place and then set again, so the new margin takes effect.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) taskListImgHolder.tvShare.getLayoutParams();
            if (TextUtils.isEmpty(briefImage) || !briefImage.startsWith("http")) {
                taskListImgHolder.ivArticleCover.setVisibility(View.GONE);
                // Without a cover the share button takes a 118dp right margin, and with a cover an
                // 8dp one. Both branches set it because recycled rows keep the old margin.
                layoutParams.rightMargin = AutoSizeUtils.dp2px(context, 118);
                taskListImgHolder.tvShare.setLayoutParams(layoutParams);
            } else {
                taskListImgHolder.ivArticleCover.setVisibility(View.VISIBLE);
                ImageUtil.loadImage(context, briefImage, taskListImgHolder.ivArticleCover);
                layoutParams.rightMargin = AutoSizeUtils.dp2px(context, 8);
                taskListImgHolder.tvShare.setLayoutParams(layoutParams);

            }
            taskListImgHolder.tvTitle.setText(articleItemModel.getTitle());
            // getSinglePrice is in cents; formatCentsToYuan converts it before it fills the format
            // string.
            taskListImgHolder.tvPrice.setText(String.format(ResourceUtils.getString(R.string.click_per_price_),
                    MoneyFormat.formatCentsToYuan(articleItemModel.getSinglePrice())));
            taskListImgHolder.tvShareCount.setText(String.format(ResourceUtils.getString(R.string.already_share_s_times),
                    MoneyFormat.formatWanCount(articleItemModel.getShareNum())));
            taskListImgHolder.tvShare.setOnClickListener(v -> {
                ((BaseActivity) context).getLoadingDialog().show();
                RxUtils.applySchedulers(ApiFactory.getService().getShareInfo(0))
                        .subscribe(new ListShareObserver(this, articleItemModel));
            });

            // The listener captures this bind's article, so a recycled row always opens its
            // current item.
            holder.itemView.setOnClickListener(v -> {
                NavigationUtils.startArticleDetailActivity(context, articleItemModel.getArticleId());

            });
        }

    }


    /**
     * Every position shifts when the banner appears or disappears, so the whole list is refreshed
     * rather than a single insert.
     */
    public void setNoviceMode(boolean noviceMode) {
        this.noviceMode = noviceMode;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than the banner gets the article layout.
        if (viewType != viewTypeBanner) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_article_list_img, parent, false);

            return new TaskListImgHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_article_list_banner, parent, false);
            return new BannerHolder(view);
        }
    }

    static class TaskListImgHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.iv_article_cover)
        ImageView ivArticleCover;
        @BindView(R.id.tv_share)
        TextView tvShare;
        @BindView(R.id.tv_share_count)
        TextView tvShareCount;

        TaskListImgHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The banner layout is static; only the click listener set in onBindViewHolder gives it
     * behaviour.
     */
    static class BannerHolder extends RecyclerView.ViewHolder {

        public BannerHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}

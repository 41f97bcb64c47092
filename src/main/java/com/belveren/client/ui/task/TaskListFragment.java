/*
 * Shows a paged, refreshable article list for one channel. markPageStarted restarts from page 1
 * and asks the presenter to refresh, and the first tab also loads the novice banner.
 * Pull-to-refresh calls reloadArticles, and load-more advances pageIndex and calls
 * loadArticlePage. Results return through the show and append callbacks, which edit the articles
 * list shared with the adapter and then notify it. The adapter is created in markViewCreated, so
 * those callbacks depend on that having run first.
 */
package com.belveren.client.ui.task;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belveren.client.R;
import com.belveren.client.api.model.ArticleItemModel;
import com.belveren.client.api.model.NewUserBannerModel;
import com.belveren.client.mvp.MvpPagerFragment;
import com.belveren.client.rx.RxBus;
import com.belveren.client.rx.event.FirstLoginEvent;
import com.belveren.client.util.ToastUtils;
import com.namcooper.pagestatelayout.PageStateLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class TaskListFragment extends MvpPagerFragment<ArticleListView, ArticleListPresenter> implements ArticleListView, OnRefreshListener, OnLoadMoreListener {


    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srlRefresh;
    @BindView(R.id.psl_state)
    PageStateLayout pslState;
    /**
     * channelId selects which list the presenter loads, and only tabIndex 0 also requests the
     * banner.
     */
    private int channelId;
    private int tabIndex;
    private TaskListAdapter adapter;

    /**
     * This holds the last page requested, starting at 1.
     */
    private int pageIndex = 1;
    /**
     * This same instance is handed to the adapter and is never reassigned, only cleared and
     * refilled, so the adapter always sees current data.
     */
    private List<ArticleItemModel> articles = new ArrayList<>();

    /**
     * The fields are assigned directly on the new instance rather than through an arguments
     * Bundle.
     */
    public static TaskListFragment newInstance(int channelId, int tabIndex) {
        TaskListFragment taskListFragment = new TaskListFragment();
        taskListFragment.channelId = channelId;
        taskListFragment.tabIndex = tabIndex;
        return taskListFragment;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The counter advances before the request. After page 1, for example, this asks for page
        // 2, and showPageError undoes the step if it fails.
        pageIndex++;
        presenter.loadArticlePage(channelId, pageIndex);
    }

    @Override
    public void showReloadError() {
        // This stops the pull-to-refresh indicator, which showRefreshError does not do.
        srlRefresh.finishRefresh();
        pslState.e();
    }

    @Override
    public void showPageError() {
        // The failed page is asked for again by the next load more.
        pageIndex--;
        srlRefresh.finishLoadMore();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_list, null);
        // The binder returned by ButterKnife is handed to the base class through setUnbinder.
        setUnbinder(ButterKnife.bind(this, view));

        return view;
    }

    /**
     * A reload performs the same full restart as the first start.
     */
    public void onReload() {
        markPageStarted();
    }

    @Override
    public void markPageStarted() {
        super.markPageStarted();
        // Resetting here makes the next load-more ask for page 2.
        pageIndex = 1;
        presenter.refreshArticles(channelId);
        // Only the first tab asks for the novice banner.
        if (tabIndex == 0){
            presenter.loadBanner();
        }
    }

    @Override
    public void markViewCreated() {
        super.markViewCreated();
        srlRefresh.setOnRefreshListener(this);
        srlRefresh.setOnLoadMoreListener(this);
        // Taps on the state layout arrive at onRetry, which restarts loading.
        pslState.setOnPageStateClickListener(this);
        adapter = new TaskListAdapter(getContext(), articles);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(adapter);
        // A first-login event reloads the list and banner; the subscription is registered through
        // addSubscription.
        addSubscription(RxBus.getInstance().observe(FirstLoginEvent.class).subscribe(event -> {
            markPageStarted();
        }));

    }

    @Override
    public void onRetry() {
        markPageStarted();
    }

    @NonNull
    @Override
    public ArticleListPresenter createPresenter() {
        return new ArticleListPresenter();
    }

    @Override
    public void showRefreshError() {
        // This is reached from the initial refresh path and, unlike showReloadError, leaves the
        // refresh indicator untouched.
        pslState.e();
    }


    @Override
    public void appendPageArticles(List<ArticleItemModel> pageArticles) {
        // An empty page only shows a toast and keeps pageIndex, so after an empty page 3 the next
        // load-more asks for page 4.
        if (pageArticles.isEmpty()) {
            ToastUtils.showToast(R.string.no_more_data);
        } else {
            // positionStart is the first new row, after the banner row if shown: 20 rows + 10 new
            // fill 20..29.
            int positionStart = adapter.getItemCount();
            articles.addAll(pageArticles);
            // Only the new rows are announced, so rows already on screen keep their state.
            adapter.notifyItemRangeInserted(positionStart, pageArticles.size());
        }

        // Load-more is finished in both branches so the footer never stays spinning.
        srlRefresh.finishLoadMore();
    }

    @Override
    public void showReloadedArticles(List<ArticleItemModel> loaded) {
        // The list is refilled in place because the adapter holds this same instance.
        articles.clear();
        articles.addAll(loaded);
        adapter.notifyDataSetChanged();

        // The state layout is switched according to whether the reloaded list is empty.
        if (articles.isEmpty()) {
            pslState.c();
        } else {
            pslState.a();
        }
        srlRefresh.finishRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull resets paging so that load-more continues from page 2 after the reload.
        pageIndex = 1;
        presenter.reloadArticles(channelId);
    }

    @Override
    public void showLoading() {
        pslState.d();
    }

    @Override
    public void showArticles(List<ArticleItemModel> loaded) {
        // This matches showReloadedArticles but does not finish the pull-to-refresh indicator.
        articles.clear();
        articles.addAll(loaded);
        adapter.notifyDataSetChanged();

        if (articles.isEmpty()) {
            pslState.c();
        } else {
            pslState.a();
        }
    }

    @Override
    public void showBanner(NewUserBannerModel newUserBannerModel) {
        // This can only switch novice mode on; a false answer leaves any earlier banner in place.
        boolean isNovice = newUserBannerModel.isNoviceTask();
        if (isNovice){
            adapter.setNoviceMode(isNovice);
        }
    }
}

/*
 * Shows the user's prizes as a paged list with pull-to-refresh and load more, and lets a prize in
 * status 0 be used. The activity keeps one prizes list that the adapter reads directly, so every
 * change is made to that list and then announced to the adapter. Refresh, reload, page and receive
 * requests go to the presenter, and the view callbacks below put the results on screen.
 * currentPage tracks the last page asked for and is rolled back when that page fails.
 */
package com.belveren.client.ui.mine;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.belveren.client.R;
import com.belveren.client.api.model.PrizeModel;
import com.belveren.client.mvp.MvpActivity;
import com.belveren.client.util.NavigationUtils;
import com.belveren.client.util.ToastUtils;
import com.belveren.client.widget.ActionBar;
import com.namcooper.pagestatelayout.PageStateLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MinePrizeActivity extends MvpActivity<PrizeListView, PrizeListPresenter> implements
        PrizeListView, OnRefreshListener,
        OnLoadMoreListener, MinePrizeAdapter.OnUserPrizeClickListener {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srlRefresh;
    @BindView(R.id.psl_state)
    PageStateLayout pslState;

    private MinePrizeAdapter adapter;
    /**
     * Reset to 1 by pull-to-refresh; load more increments it before asking, so the first load more
     * after a refresh asks for page 2.
     */
    private int currentPage = 1;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place and never
     * replaced by a new list.
     */
    private List<PrizeModel> prizes = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_prize;
    }

    @Override
    public void initViews() {
        srlRefresh.setOnRefreshListener(this);
        srlRefresh.setOnLoadMoreListener(this);
        pslState.setOnPageStateClickListener(this);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MinePrizeAdapter(this, prizes);
        rvList.setAdapter(adapter);
        adapter.setOnUserPrizeClickListener(this);
    }

    @Override
    public void initData() {
        actionBar.setMode(ActionBar.MODE_TITLE_AND_BACK);
        actionBar.setTitle(R.string.mine_prize);
        actionBar.setBotLineColor(R.color.eaeaea);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // showReloadedPrizes and showReloadError are the callbacks here that call finishRefresh,
        // which ends this pull-to-refresh.
        currentPage = 1;
        presenter.reloadPrizes();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is counted before the request is sent; for example, from 1 a load more asks for
        // page 2, and if that fails showPageError brings it back to 1.
        currentPage++;
        presenter.loadPrizePage(currentPage);
    }

    @Override
    public void onRetry() {
        // Both retry hooks rerun initListeners, so a retry asks the presenter for the same refresh
        // as the first load.
        initListeners();
    }

    public void onEmptyRetry() {
        initListeners();
    }

    @Override
    public void initListeners() {
        // Entry point for loading the list: it only asks the presenter to refresh the prizes.
        presenter.refreshPrizes();
    }

    @NonNull
    @Override
    public PrizeListPresenter createPresenter() {
        return new PrizeListPresenter();
    }

    @Override
    public void showReloadError() {
        // Keeps the current list on screen and only ends the pull-to-refresh.
        srlRefresh.finishRefresh();
    }

    @Override
    public void showRefreshLoading() {
        pslState.d();
    }

    @Override
    public void showRefreshError() {
        pslState.e();
    }

    @Override
    public void showPageError() {
        // The failed page is asked for again by the next load more.
        currentPage--;
        srlRefresh.finishLoadMore();
    }

    @Override
    public void showRefreshedPrizes(List<PrizeModel> prizes) {
        // Replaces the whole list.
        this.prizes.clear();
        this.prizes.addAll(prizes);
        adapter.notifyDataSetChanged();
        // The page state follows the list size after the copy: c() for an empty list, a()
        // otherwise.
        if (this.prizes.isEmpty()) {
            pslState.c();
        } else {
            pslState.a();
        }
    }

    @Override
    public void showReloadedPrizes(List<PrizeModel> prizes) {
        // Replaces the list the same way as showRefreshedPrizes, then also ends the
        // pull-to-refresh.
        this.prizes.clear();
        this.prizes.addAll(prizes);
        adapter.notifyDataSetChanged();
        if (this.prizes.isEmpty()) {
            pslState.c();
        } else {
            pslState.a();
        }
        srlRefresh.finishRefresh();
    }

    @Override
    public void usePrize(String prizeId) {
        // Called by the adapter when the button of a status 0 prize is tapped; onPrizeReceived
        // takes the prize id back to update that row.
        presenter.receivePrize(prizeId);
    }

    @Override
    public void onPrizeReceived(String prizeId) {
        // Linear search by id; stays -1 when the id is no longer in the list, for example after a
        // refresh removed it, and then no row is updated.
        int userPrizeIndex = -1;
        for (int i = 0; i < prizes.size(); i++) {
            if (prizeId.equals(prizes.get(i).getPrizeId())) {
                userPrizeIndex = i;
                break;
            }
        }
        if (userPrizeIndex >= 0) {
            PrizeModel prize = prizes.get(userPrizeIndex);
            // With status 1 the adapter shows the in-use label and clears the click listener when
            // notifyItemChanged rebinds the row.
            prize.setStatus(1);
            prizes.set(userPrizeIndex, prize);
            adapter.notifyItemChanged(userPrizeIndex);
        }

        // Opens the main screen whether or not the prize was found in the list.
        NavigationUtils.startMainActivity(this, false, 0);
    }

    @Override
    public void showPrizePage(List<PrizeModel> prizes) {
        // An empty page adds nothing and shows a toast; currentPage keeps that page's number, so
        // the next load more asks for the page after it.
        if (prizes.isEmpty()) {
            ToastUtils.showToast(R.string.no_more_data);
        } else {
            // Rows are appended after the current end; for example, 10 rows plus a page of 10
            // inserts positions 10 to 19.
            int positionStart = this.prizes.size();
            this.prizes.addAll(prizes);
            adapter.notifyItemRangeInserted(positionStart, prizes.size());

        }
        srlRefresh.finishLoadMore();

    }

    @Override
    public void showLoading() {
        getLoadingDialog().show();
    }

    @Override
    public void hideLoading() {
        getLoadingDialog().dismiss();
    }
}

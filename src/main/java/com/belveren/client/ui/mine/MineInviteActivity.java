/*
 * Shows the invite summary header above a paged list of invited users, driven by
 * MineInvitePresenter callbacks. initListeners() (also reached through onRetry()) requests the
 * first load, and showInvites() fills the header and replaces the list. Pull-to-refresh resets
 * page to 1 and calls reloadInvites(), which is answered by showReloadedInvites(). Load-more
 * increments page and calls loadInvites(page), which is answered by appendInvites() or
 * onLoadMoreFailed(). The adapter reads inviteUsers directly, so every change to that list is
 * followed by a notify call.
 */
package com.belveren.client.ui.mine;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belveren.client.R;
import com.belveren.client.api.model.MineInviteModel;
import com.belveren.client.mvp.MvpActivity;
import com.belveren.client.util.HeaderListHelper;
import com.belveren.client.util.MoneyFormat;
import com.belveren.client.util.ResourceUtils;
import com.belveren.client.util.ToastUtils;
import com.belveren.client.widget.ActionBar;
import com.belveren.client.widget.NoticeGroupView;
import com.namcooper.pagestatelayout.PageStateLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Invite list screen: a header with reward totals sits above a paged list of invited users.
 * swrlRefresh handles pull-to-refresh, and srlRefresh calls onLoadMore(...) when the list
 * reaches its end.
 */
public class MineInviteActivity extends MvpActivity<MineInviteView, MineInvitePresenter>
        implements MineInviteView, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srlRefresh;
    @BindView(R.id.swrl_refresh)
    SwipeRefreshLayout swrlRefresh;
    @BindView(R.id.psl_state)
    PageStateLayout pslState;

    private MineInviteAdapter inviteAdapter;
    /**
     * This same list instance is handed to the adapter, and the adapter displays whatever it
     * holds. Each mutation here must be paired with an adapter notify call.
     */
    private List<MineInviteModel.InviteUser> inviteUsers = new ArrayList<>();

    private TextView tvPupilRegisterRewardNum;
    private TextView tvWithdrawAbleRewardNum;
    private NoticeGroupView noticeGroupView;
    private TextView tvInviteDetailNum;
    private LinearLayout llTitleHolder;

    /**
     * Number of the page most recently requested. It starts at 1, is reset to 1 by
     * pull-to-refresh, is incremented before each load-more request and is decremented when that
     * request fails.
     */
    private int page = 1;

    @Override
    public void initViews() {
        swrlRefresh.setOnRefreshListener(this);
        // Refresh is disabled on srlRefresh so the pull-down gesture is handled only by
        // swrlRefresh. srlRefresh is used purely for its load-more callback.
        srlRefresh.setEnableRefresh(false);
        srlRefresh.setOnLoadMoreListener(this);

        // Page-state retry taps arrive at onRetry(), which repeats the initial load.
        pslState.setOnPageStateClickListener(this);

        inviteAdapter = new MineInviteAdapter(this, inviteUsers);
        // The header is inflated without a parent, and its child views are looked up before
        // HeaderListHelper places it above the adapter's rows in rvList.
        View headerView = View.inflate(this, R.layout.header_mine_invite, null);
        bindHeaderViews(headerView);
        HeaderListHelper.setupHeaderList(this, rvList, inviteAdapter, headerView);
    }

    private void bindHeaderViews(View headerView) {
        tvPupilRegisterRewardNum = headerView.findViewById(R.id.tv_pupil_register_reward_num);
        tvWithdrawAbleRewardNum = headerView.findViewById(R.id.tv_withdraw_able_reward_num);
        noticeGroupView = headerView.findViewById(R.id.ngv_notice);
        tvInviteDetailNum = headerView.findViewById(R.id.tv_invite_detail_num);
        llTitleHolder = headerView.findViewById(R.id.ll_title_holder);
    }

    @Override
    public void initData() {
        actionBar.setMode(ActionBar.MODE_TITLE_AND_BACK);
        actionBar.setTitle(R.string.mine_invite);
    }

    @Override
    public void onRefresh() {
        // Reset before the request so the next load-more asks for page 2.
        page = 1;
        presenter.reloadInvites();
    }

    // Loads the next page when the list is scrolled to the end
    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        // Incremented before the request so the presenter receives the next page number. After the
        // first page, page is 1, so this requests page 2.
        this.page++;
        presenter.loadInvites(this.page);
    }

    @Override
    public void appendInvites(MineInviteModel result) {
        List<MineInviteModel.InviteUser> invites = result.getInviteList();
        // A null or empty page leaves the list and adapter untouched and only shows a toast.
        if (invites == null || invites.isEmpty()) {
            ToastUtils.showToast(R.string.no_more_data);
        } else {
            // New rows are announced by range starting at the old size. With 20 users already
            // shown and 10 arriving, this calls notifyItemRangeInserted(20, 10), using positions
            // within the adapter's own list.
            int originalSize = inviteUsers.size();
            inviteUsers.addAll(invites);
            inviteAdapter.notifyItemRangeInserted(originalSize, invites.size());
        }
        // Called on both branches so the load-more footer always stops.
        srlRefresh.finishLoadMore();
    }

    @Override
    public void showInvites(MineInviteModel result) {
        bindData(result);
        pslState.a();
    }

    @Override
    public void showReloadedInvites(MineInviteModel result) {
        // Stops the swipe spinner before the header and list are rebuilt.
        swrlRefresh.setRefreshing(false);
        bindData(result);
    }

    @Override
    public void showLoading() {
        pslState.d();
    }

    @Override
    public void hideLoading() {
        swrlRefresh.setRefreshing(false);
    }

    @Override
    public void onLoadMoreFailed() {
        // The failed page is asked for again by the next load more.
        page--;
        srlRefresh.finishLoadMore();
    }

    @Override
    public void onRefreshFailed() {
        pslState.e();
    }

    /**
     * Fills the header and replaces the whole list, rather than appending, so it serves both the
     * first load and a pull-to-refresh. Reward amounts arrive in cents and are shown in yuan
     * through MoneyFormat. A null invite list yields an empty list.
     */
    private void bindData(MineInviteModel result) {
        tvPupilRegisterRewardNum.setText(MoneyFormat.formatCentsToYuan(result.getInviteReward()));
        tvWithdrawAbleRewardNum.setText(MoneyFormat.formatCentsToYuan(result.getValidReward()));
        noticeGroupView.setNotices(result.getPrompts(), true, result.getInviteCode());
        tvInviteDetailNum.setText(String.format(ResourceUtils.getString(R.string.invite_detail_num_), result.getInviteNum()));

        inviteUsers.clear();
        if (result.getInviteList() != null) {
            inviteUsers.addAll(result.getInviteList());
        }
        inviteAdapter.notifyDataSetChanged();
        // With no invites, the adapter shows its own placeholder row, so the list's title row is
        // hidden.
        if (inviteUsers.isEmpty()) {
            llTitleHolder.setVisibility(View.GONE);
        } else {
            llTitleHolder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRetry() {
        // Retry goes back through initListeners(), which issues the same refreshInvites() request
        // as the first load.
        initListeners();
    }

    @NonNull
    @Override
    public MineInvitePresenter createPresenter() {
        return new MineInvitePresenter();
    }

    @Override
    public void initListeners() {
        // Requests the initial data set. Its result comes back through showInvites() or
        // onRefreshFailed().
        presenter.refreshInvites();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_invite;
    }
}

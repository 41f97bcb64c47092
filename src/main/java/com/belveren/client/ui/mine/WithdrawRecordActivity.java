/*
 * Shows the withdrawal record list under a header holding the total withdrawn and notices, with
 * pull to refresh and paging. A SwipeRefreshLayout drives refresh, and a SmartRefreshLayout with
 * its own refresh turned off drives load more. Both call WithdrawRecordPresenter, whose results
 * come back through the WithdrawRecordView methods here. The record list is one ArrayList shared
 * with WithdrawRecordAdapter, so each result is written into it in place and followed by an
 * adapter notify.
 */
package com.belveren.client.ui.mine;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belveren.client.R;
import com.belveren.client.api.model.WithdrawRecordModel;
import com.belveren.client.mvp.MvpActivity;
import com.belveren.client.util.HeaderListHelper;
import com.belveren.client.util.MoneyFormat;
import com.belveren.client.util.ToastUtils;
import com.belveren.client.widget.ActionBar;
import com.belveren.client.widget.NoticeGroupView;
import com.namcooper.pagestatelayout.PageStateLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;
import me.jessyan.autosize.utils.ScreenUtils;

public class WithdrawRecordActivity extends MvpActivity<WithdrawRecordView, WithdrawRecordPresenter>
    implements WithdrawRecordView, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
  @BindView(R.id.rv_list) RecyclerView rvList;
  @BindView(R.id.srl_refresh) SmartRefreshLayout srlRefresh;
  @BindView(R.id.swrl_refresh) SwipeRefreshLayout swrlRefresh;
  @BindView(R.id.psl_state) PageStateLayout pslState;

  private TextView tvTotalWithdrawNum;
  private LinearLayout llTitleHolder;
  private NoticeGroupView noticeGroupView;

  private WithdrawRecordAdapter adapter;
  /**
   * Shared by reference with the adapter, so it is cleared and refilled rather than replaced; a
   * new list object would leave the adapter showing the old one.
   */
  List<WithdrawRecordModel.WithdrawRecord> withdrawRecords = new ArrayList<>();

  @Override public int getLayoutId() {
    return R.layout.activity_withdraw_record;
  }

  /**
   * Page of the latest load more request; onRefresh sets it back to 1.
   */
  private int pageIndex = 1;

  /**
   * Looks up the header views used later by showFirstPage and showRefreshedPage. The cast needs
   * llTopHolder's parent in the header layout to be a RelativeLayout, or it throws
   * ClassCastException.
   */
  private void initTopHolder(View header) {
    LinearLayout llTopHolder = header.findViewById(R.id.ll_top_holder);
    tvTotalWithdrawNum = header.findViewById(R.id.tv_total_withdraw_num);
    noticeGroupView = header.findViewById(R.id.ngv_notice);
    llTitleHolder = header.findViewById(R.id.ll_title_holder);

    RelativeLayout.LayoutParams params =
        (RelativeLayout.LayoutParams) llTopHolder.getLayoutParams();
    // For example, a 72 px status bar plus 540 px for 180 dp gives a 612 px top area, which keeps
    // the header content below the status bar.
    params.height = ScreenUtils.getStatusBarHeight() + AutoSizeUtils.dp2px(this, 180);
    llTopHolder.setLayoutParams(params);
  }

  @Override public void initViews() {
    swrlRefresh.setOnRefreshListener(this);
    // The refresh spinner starts just below the status bar and ends 70 dp down.
    swrlRefresh.setProgressViewOffset(false, ScreenUtils.getStatusBarHeight(),
        AutoSizeUtils.dp2px(this, 70));
    // Pull to refresh belongs to swrlRefresh; srlRefresh only loads more.
    srlRefresh.setEnableRefresh(false);
    srlRefresh.setOnLoadMoreListener(this);
    pslState.setOnPageStateClickListener(this);

    adapter = new WithdrawRecordAdapter(this, withdrawRecords);
    View header = View.inflate(this, R.layout.header_withdraw_record, null);
    // Must run before any showFirstPage or showRefreshedPage call, since those write to the header
    // views found here.
    initTopHolder(header);
    HeaderListHelper.setupHeaderList(this, rvList, adapter, header);

    rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
      // Running sum of vertical scroll deltas, in pixels, since the listener was added.
      int scrolledY;
      int threshold = AutoSizeUtils.dp2px(getActivity(), 132);

      @Override public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        scrolledY = scrolledY + dy;
        // At 132 dp of scrolling or more, the action bar gets a solid color; scrolling back above
        // that makes it transparent again over the header.
        if (scrolledY >= threshold) {
          actionBar.setMainColor(R.color.f37535);
        } else {
          actionBar.setMainColor(R.color.transparent);
        }
      }
    });
  }

  @Override public void initData() {
    // Starts with a white bar, a dark title and a dark back icon; showFirstPage switches these to
    // suit the header.
    actionBar.setMode(ActionBar.MODE_TITLE_AND_BACK);
    actionBar.setMainColor(R.color.white);
    actionBar.setTitleColor(R.color.c333333);
    actionBar.setLeftIcon(R.mipmap.back_black);
    actionBar.setTitle(R.string.withdraw_record);
  }

  @Override public void initListeners() {
    // Starts the first load. onRetry calls this method, so a retry repeats the same load.
    presenter.refreshRecords();
  }

  @NonNull @Override public WithdrawRecordPresenter createPresenter() {
    return new WithdrawRecordPresenter();
  }

  @Override public void showLoading() {
    pslState.d();
  }

  @Override public void hideLoading() {
    pslState.e();
  }

  @Override public void showFirstPage(WithdrawRecordModel model) {
    tvTotalWithdrawNum.setText(MoneyFormat.formatCentsToYuan(model.getTotalWithdrawNum()));
    noticeGroupView.setNotices(model.getPrompts(), false, null);
    withdrawRecords.clear();
    withdrawRecords.addAll(model.getWithdrawRecords());
    // An empty list hides the column titles; the adapter then shows its single empty message row.
    if (withdrawRecords.isEmpty()) {
      llTitleHolder.setVisibility(View.GONE);
    } else {
      llTitleHolder.setVisibility(View.VISIBLE);
    }
    adapter.notifyDataSetChanged();
    // Only the first page restyles the action bar for the header behind it; a refresh leaves the
    // bar as it is.
    actionBar.setMainColor(R.color.transparent);
    actionBar.setTitleColor(R.color.white);
    actionBar.setLeftIcon(R.mipmap.back_white);
    pslState.a();
  }

  @Override public void showMorePage(WithdrawRecordModel model) {
    List<WithdrawRecordModel.WithdrawRecord> list = model.getWithdrawRecords();
    if (list.isEmpty()) {
      // An empty page only toasts, and the list is left unchanged.
      ToastUtils.showToast(R.string.no_more_data);
    } else {
      // Size before appending. For example, 20 existing plus 10 new records are inserted at
      // positions 20 to 29.
      int startIndex = withdrawRecords.size();
      withdrawRecords.addAll(list);
      adapter.notifyItemRangeInserted(startIndex, list.size());
    }
    // Ends srlRefresh's loading state in both branches.
    srlRefresh.finishLoadMore();
  }

  @Override public void stopRefresh() {
    swrlRefresh.setRefreshing(false);
  }

  /**
   * If page 3 fails, pageIndex goes back to 2 and the next onLoadMore asks for page 3 again.
   */
  @Override public void stopLoadMore() {
    // The failed page is asked for again by the next load more.
    pageIndex--;
    srlRefresh.finishLoadMore();
  }

  /**
   * Makes the same list and header update as showFirstPage, but also stops the swipe spinner and
   * leaves the action bar and pslState alone.
   */
  @Override public void showRefreshedPage(WithdrawRecordModel model) {
    tvTotalWithdrawNum.setText(MoneyFormat.formatCentsToYuan(model.getTotalWithdrawNum()));
    noticeGroupView.setNotices(model.getPrompts(), false, null);
    withdrawRecords.clear();
    withdrawRecords.addAll(model.getWithdrawRecords());
    if (withdrawRecords.isEmpty()) {
      llTitleHolder.setVisibility(View.GONE);
    } else {
      llTitleHolder.setVisibility(View.VISIBLE);
    }
    adapter.notifyDataSetChanged();
    swrlRefresh.setRefreshing(false);
  }

  @Override public void onRetry() {
    initListeners();
  }

  @Override public void onRefresh() {
    // Refresh restarts paging, so the next load more asks for page 2.
    pageIndex = 1;
    presenter.reloadRecords();
  }

  @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    // Increments before the request; stopLoadMore undoes it.
    pageIndex++;
    presenter.loadRecordPage(pageIndex);
  }
}

/*
 * Shows reward totals and a paged list of balance entries through a BalanceDetailPresenter.
 * initListeners calls refreshDetails, whose result arrives in showDetails. Pull-down is handled by
 * the SwipeRefreshLayout, which calls reloadDetails and ends in showReloadedDetails or
 * onReloadFailed. The SmartRefreshLayout is used only for load-more, which requests pageIndex and
 * ends in appendDetails or onLoadMoreFailed. incomeDetails is the list object the adapter reads,
 * so every change to it is followed by an adapter notify call. A header inflated in initViews
 * holds the reward totals and the list title row.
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
import com.belveren.client.api.model.BalanceDetailModel;
import com.belveren.client.base.WebUrls;
import com.belveren.client.mvp.MvpActivity;
import com.belveren.client.util.HeaderListHelper;
import com.belveren.client.util.MoneyFormat;
import com.belveren.client.util.NavigationUtils;
import com.belveren.client.util.ToastUtils;
import com.belveren.client.widget.ActionBar;
import com.namcooper.pagestatelayout.PageStateLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.zyp.cardview.YcCardView;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;
import me.jessyan.autosize.utils.ScreenUtils;

/**
 * 余额明细界面
 */


public class BalanceDetailActivity extends MvpActivity<BalanceDetailView, BalanceDetailPresenter>
    implements
    BalanceDetailView,
    SwipeRefreshLayout.OnRefreshListener,
    OnLoadMoreListener {

  @BindView(R.id.rv_list)
  RecyclerView rvList;
  @BindView(R.id.srl_refresh)
  SmartRefreshLayout srlRefresh;
  @BindView(R.id.swrl_refresh)
  SwipeRefreshLayout swrlRefresh;
  @BindView(R.id.psl_state)
  PageStateLayout pslState;

  private BalanceDetailAdapter adapter;
  private TextView tvTodayReward;
  private TextView tvWeekReward;
  /**
   * Passed by reference to BalanceDetailAdapter. It is cleared and refilled in place, never
   * replaced, so the adapter always sees its current contents.
   */
  List<BalanceDetailModel.Income> incomeDetails = new ArrayList<>();
  /**
   * The last page requested. Page 1 is the first load, so the first load-more asks for page 2.
   */
  private int pageIndex = 1;
  private LinearLayout llTitleHolder;

  /**
   * Stretches the header under the status bar. For example, with a 60px status bar and 176dp
   * converting to 528px, the background is 588px tall, and the card starts 60px plus 60dp from the
   * top. Also keeps the reward views and the title row in fields, which the show methods later
   * write to.
   */
  private void initHeader(View header) {
    View vBg = header.findViewById(R.id.v_bg);
    YcCardView ycvCard = header.findViewById(R.id.ycv_card);
    tvTodayReward = header.findViewById(R.id.tv_today_reward_num);
    tvWeekReward = header.findViewById(R.id.tv_week_reward_num);
    // Hidden or shown in the show methods, depending on whether any entries exist.
    llTitleHolder = header.findViewById(R.id.ll_title_holder);

    TextView tvCheckReadCount = header.findViewById(R.id.tv_check_read_count);
    tvCheckReadCount.setOnClickListener(v -> {
      String webUrl = WebUrls.buildWebUrl("task-list");
      NavigationUtils.startWebViewActivity(getActivity(), webUrl);
    });

    RelativeLayout.LayoutParams vBgLp = (RelativeLayout.LayoutParams) vBg.getLayoutParams();
    int vBgHeight = ScreenUtils.getStatusBarHeight() + AutoSizeUtils.dp2px(this, 176);
    vBgLp.height = vBgHeight;
    vBg.setLayoutParams(vBgLp);

    RelativeLayout.LayoutParams ycvCaLp = (RelativeLayout.LayoutParams) ycvCard.getLayoutParams();
    int topMargin = ScreenUtils.getStatusBarHeight() + AutoSizeUtils.dp2px(this, 60);
    ycvCaLp.topMargin = topMargin;
    ycvCard.setLayoutParams(ycvCaLp);
  }

  @Override
  public void initViews() {
    swrlRefresh.setOnRefreshListener(this);
    // show the refresh indicator below the status bar
    swrlRefresh
        .setProgressViewOffset(false, ScreenUtils.getStatusBarHeight(), AutoSizeUtils.dp2px(this, 70));

    // Pull-down is disabled on this layout so that only swrlRefresh reacts to it; this layout only
    // pages in more entries.
    srlRefresh.setEnableRefresh(false);
    srlRefresh.setOnLoadMoreListener(this);

    pslState.setOnPageStateClickListener(this);

    // The adapter gets the same list object that the show and append methods change.
    adapter = new BalanceDetailAdapter(incomeDetails, this);

    View header = View.inflate(this, R.layout.header_balance_detail, null);
    // Must run before any show method, because those methods write to the header views found here.
    initHeader(header);

    HeaderListHelper.setupHeaderList(this, rvList, adapter, header);

    // tint the action bar once the list has scrolled past the threshold
    rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
      // Sum of signed scroll deltas, so scrolling back up lowers it. For example, scrolling 30px
      // down and then 20px up leaves 10px. If 18dp is more than 10px, the bar turns transparent
      // again.
      int totalDy;
      int threshold = AutoSizeUtils.dp2px(getActivity(), 18);

      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        totalDy += dy;
        if (totalDy >= threshold) {
          actionBar.setMainColor(R.color.f37535);
        } else {
          actionBar.setMainColor(R.color.transparent);
        }
      }
    });
  }

  @Override
  public void initData() {
    // Starting look while loading: white bar, dark title and dark back icon. showDetails switches
    // it to a transparent bar with white title and icon.
    actionBar.setMode(ActionBar.MODE_TITLE_AND_BACK);
    actionBar.setMainColor(R.color.white);
    actionBar.setTitleColor(R.color.c333333);
    actionBar.setLeftIcon(R.mipmap.back_black);
    actionBar.setTitle(R.string.balance_detail);

  }

  /**
   * First-load result: replaces all entries rather than appending, then applies the transparent
   * action bar styling. After this, the scroll listener sets the bar color on each scroll.
   */
  @Override
  public void showDetails(BalanceDetailModel model) {
    tvTodayReward.setText(MoneyFormat.formatCentsToYuan(model.getYestodayNum()));
    tvWeekReward.setText(MoneyFormat.formatCentsToYuan(model.getWeekNum()));

    incomeDetails.clear();
    incomeDetails.addAll(model.getIncomeDetails());
    // With no entries the adapter shows its single placeholder row, so the title row above it is
    // hidden.
    if (incomeDetails.isEmpty()) {
      llTitleHolder.setVisibility(View.GONE);
    } else {
      llTitleHolder.setVisibility(View.VISIBLE);
    }
    adapter.notifyDataSetChanged();

    actionBar.setMainColor(R.color.transparent);
    actionBar.setTitleColor(R.color.white);
    actionBar.setLeftIcon(R.mipmap.back_white);
    pslState.a();
  }

  /**
   * Pull-to-refresh result: same replacement of totals and entries as showDetails, but it only
   * stops the swipe spinner and leaves the action bar and page-state layout as they are.
   */
  @Override
  public void showReloadedDetails(BalanceDetailModel model) {
    tvTodayReward.setText(MoneyFormat.formatCentsToYuan(model.getYestodayNum()));
    tvWeekReward.setText(MoneyFormat.formatCentsToYuan(model.getWeekNum()));

    incomeDetails.clear();
    incomeDetails.addAll(model.getIncomeDetails());
    if (incomeDetails.isEmpty()) {
      llTitleHolder.setVisibility(View.GONE);
    } else {
      llTitleHolder.setVisibility(View.VISIBLE);
    }
    adapter.notifyDataSetChanged();
    swrlRefresh.setRefreshing(false);
  }

  @Override
  public void onRefresh() {
    // Reset so that the next load-more after a reload asks for page 2 again.
    pageIndex = 1;
    presenter.reloadDetails();
  }

  @Override
  public void onRetry() {
    // Retry repeats the first-load request, so its result comes back through showDetails.
    initListeners();
  }

  @Override
  public void initListeners() {
    presenter.refreshDetails();
  }

  @Override
  public void showLoading() {
    pslState.d();
  }

  @NonNull
  @Override
  public BalanceDetailPresenter createPresenter() {
    return new BalanceDetailPresenter();
  }

  @Override
  public void appendDetails(BalanceDetailModel model) {
    // An empty page means nothing more to load, and the list is left unchanged.
    List<BalanceDetailModel.Income> pageIncomes = model.getIncomeDetails();
    if (pageIncomes.isEmpty()) {
      ToastUtils.showToast(R.string.no_more_data);
    } else {
      // Only the new rows are announced. For example, with 20 entries and a page of 10, rows 20 to
      // 29 are reported as inserted.
      int oldSize = incomeDetails.size();
      incomeDetails.addAll(pageIncomes);
      adapter.notifyItemRangeInserted(oldSize, pageIncomes.size());
    }
    // Called in both branches so the load-more indicator always stops.
    srlRefresh.finishLoadMore();
  }

  @Override
  public void onReloadFailed() {
    // The list and totals keep their previous contents.
    swrlRefresh.setRefreshing(false);
  }

  @Override
  public void onLoadMoreFailed() {
    // The failed page is asked for again by the next load more.
    pageIndex--;
    srlRefresh.finishLoadMore();
  }

  @Override
  public void hideLoading() {
    pslState.e();
  }

  @Override
  public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    // Incremented before the request, so the page number sent is the next one after the last page
    // requested.
    pageIndex++;
    presenter.loadBalanceDetails(pageIndex);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_balance_detail;
  }
}

/*
 * Invite page: a header of reward and bonus figures, two tabs in a pager, and share buttons. The
 * statistics come from InviteStatisticsPresenter, first when the activity is created and later on
 * retry or pull-to-refresh, and land in showStatistics, which fills the header and passes reward
 * texts and friend counts to the two child fragments. Tab clicks switch the pager and the tab
 * styling and enable load-more only for the friend tab, whose paging is done by MyFriendFragment
 * and ended by a RefreshEvent. Each share button fetches share info and hands it to its own
 * observer.
 */
package com.belveren.client.ui.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belveren.client.R;
import com.belveren.client.api.model.InviteStatisticsModel;
import com.belveren.client.mvp.MvpFragment;
import com.belveren.client.rx.ApiFactory;
import com.belveren.client.rx.RxBus;
import com.belveren.client.rx.RxUtils;
import com.belveren.client.rx.event.RefreshEvent;
import com.belveren.client.util.MoneyFormat;
import com.belveren.client.util.ResourceUtils;
import com.belveren.client.widget.NoScrollViewPager;
import com.namcooper.pagestatelayout.PageStateLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import rx.Subscription;

/**
 * 邀请好友页面
 */

public class InviteFragment extends MvpFragment<InviteStatisticsView, InviteStatisticsPresenter> implements InviteStatisticsView, OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.tv_invite_get_money)
    TextView tvInviteGetMoney;
    @BindView(R.id.tv_invite_banner_money)
    TextView tvInviteBannerMoney;
    @BindView(R.id.tv_invite_banner_rule)
    TextView tvInviteBannerRule;
    @BindView(R.id.iv_my_friend_icon)
    ImageView ivMyFriendIcon;
    @BindView(R.id.tv_my_friend_txt)
    TextView tvMyFriendTxt;
    @BindView(R.id.rl_my_friend_holder)
    RelativeLayout rlMyFriendHolder;
    @BindView(R.id.iv_mk_skill_icon)
    ImageView ivMkSkillIcon;
    @BindView(R.id.tv_mk_skill_txt)
    TextView tvMkSkillTxt;
    @BindView(R.id.rl_mkmoney_skill_holder)
    RelativeLayout rlMkmoneySkillHolder;
    @BindView(R.id.v_dot_skill)
    View vDotSkill;
    @BindView(R.id.v_dot_my_friend)
    View vDotMyFriend;
    @BindView(R.id.vp_holder)
    NoScrollViewPager vpHolder;
    @BindView(R.id.tv_yesterday_bonus)
    TextView tvYesterdayBonus;
    @BindView(R.id.tv_today_bonus)
    TextView tvTodayBonus;
    @BindView(R.id.tv_total_bonus)
    TextView tvTotalBonus;
    @BindView(R.id.ll_invite_by_wx_holder)
    LinearLayout llInviteByWxHolder;
    @BindView(R.id.ll_invite_by_wxzone_holder)
    LinearLayout llInviteByWxzoneHolder;
    @BindView(R.id.ll_invite_by_link_holder)
    LinearLayout llInviteByLinkHolder;
    @BindView(R.id.ll_invite_by_qrcode_holder)
    LinearLayout llInviteByQrcodeHolder;
    @BindView(R.id.rl_invite_banner)
    RelativeLayout rlInviteBanner;
    @BindView(R.id.psl_state)
    PageStateLayout pslState;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srlRefresh;
    @BindView(R.id.ll_invite_friend_get_holder)
    LinearLayout llInviteFriendGetHolder;
    @BindView(R.id.abl_bar)
    AppBarLayout ablBar;

    /**
     * Both children are created once in initViews and always returned by the pager adapter, so
     * showStatistics and onRefresh can call them directly.
     */
    private MkSkillFragment skillFragment;
    private MyFriendFragment friendFragment;
    /**
     * Derived in renderStatistics from the titles list; "0" when the server gives no value.
     */
    private String firstPercent;
    private String secondPercent;
    private String moneyText;
    /**
     * 0 is the skill tab and 1 the friend tab; it starts at 0, matching the pager's first page.
     */
    private int currentTab;
    /**
     * Counts only the first switch to the friend tab; after that first click it stays at 1.
     */
    private int friendTabVisits;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews needs the bound views, so it runs after ButterKnife.bind.
        View root = inflater.inflate(R.layout.fragment_invite_friend, null);
        setUnbinder(ButterKnife.bind(this, root));
        initViews();
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load uses pullRefresh false, so its result goes to the page-state layout.
        requestStatistics();
    }

    public void initViews() {
        // 页面状态监听
        pslState.setOnPageStateClickListener(this);
        // Load-more starts off because the skill tab is shown first; only the friend tab turns it
        // on.
        srlRefresh.setEnableLoadMore(false);
        srlRefresh.setOnLoadMoreListener(this);
        srlRefresh.setOnRefreshListener(this);
        // 初始化fragment
        skillFragment = new MkSkillFragment();
        friendFragment = new MyFriendFragment();
        // Two pages: position 0 is the skill fragment, any other position the friend fragment.
        vpHolder.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return skillFragment;
                } else {
                    return friendFragment;
                }
            }

            @Override
            public int getCount() {
                return 2;
            }
        });

        rlMkmoneySkillHolder.setOnClickListener(v -> {
            if (currentTab == 0) {
                // 防重复点击
                return;
            }
            // setCurrentItem with false switches without the slide animation; the icon, color and
            // dot updates below keep the tab header in step with currentTab.
            currentTab = 0;
            // 切换页面
            vpHolder.setCurrentItem(0, false);
            // 设置状态
            ivMkSkillIcon.setImageResource(R.mipmap.invite_skill_icon_selected);
            tvMkSkillTxt.setTextColor(ResourceUtils.getColor(R.color.f37535));
            ivMyFriendIcon.setImageResource(R.mipmap.invite_my_friend_icon_normal);
            tvMyFriendTxt.setTextColor(ResourceUtils.getColor(R.color.c808080));
            vDotSkill.setVisibility(View.VISIBLE);
            vDotMyFriend.setVisibility(View.GONE);
            srlRefresh.setEnableLoadMore(false);
        });
        rlMyFriendHolder.setOnClickListener(v -> {
            if (currentTab == 1) {
                // 防重复点击
                return;
            }
            currentTab = 1;
            // 切换页面
            vpHolder.setCurrentItem(1, false);
            // 设置状态
            ivMkSkillIcon.setImageResource(R.mipmap.invite_skill_icon_normal);
            tvMkSkillTxt.setTextColor(ResourceUtils.getColor(R.color.c808080));
            ivMyFriendIcon.setImageResource(R.mipmap.invite_my_friend_icon_selected);
            tvMyFriendTxt.setTextColor(ResourceUtils.getColor(R.color.f37535));
            vDotSkill.setVisibility(View.GONE);
            vDotMyFriend.setVisibility(View.VISIBLE);
            // Load-more is available only on the friend tab, whose list pages in more friends.
            srlRefresh.setEnableLoadMore(true);
            // The first switch to the friend tab stops here. Only later switches reset the app bar
            // and call srlRefresh.autoRefresh().
            if (friendTabVisits == 0) {
                // 首次不刷新
                friendTabVisits++;
                return;
            }
            // 刷新数据
            CoordinatorLayout.LayoutParams params = ((CoordinatorLayout.LayoutParams) ablBar.getLayoutParams());
            CoordinatorLayout.Behavior behavior = params.getBehavior();
            if (behavior != null && behavior instanceof AppBarLayout.Behavior) {
                AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
                if (topAndBottomOffset != 0) {
                    appBarLayoutBehavior.setTopAndBottomOffset(0);
                }
            }
            // autoRefresh ends in onRefresh, which reloads both the statistics and the friend
            // list.
            srlRefresh.autoRefresh();
        });
        rlInviteBanner.setOnClickListener(v -> {
            // All five share buttons request the same share info with argument 0 and differ only
            // in the observer that receives it; the loading dialog is shown before each request.
            getLoadingDialog().show();
            RxUtils.applySchedulers(ApiFactory.getService().getShareInfo(0))
                    .subscribe(new InviteShareObserver(this));
        });
        llInviteByWxHolder.setOnClickListener(v -> {
            getLoadingDialog().show();
            RxUtils.applySchedulers(ApiFactory.getService().getShareInfo(0))
                    .subscribe(new InviteWxShareObserver(this));
        });
        llInviteByWxzoneHolder.setOnClickListener(v -> {
            getLoadingDialog().show();
            RxUtils.applySchedulers(ApiFactory.getService().getShareInfo(0))
                    .subscribe(new InviteWxZoneShareObserver(this));
        });
        llInviteByLinkHolder.setOnClickListener(v -> {
            getLoadingDialog().show();
            RxUtils.applySchedulers(ApiFactory.getService().getShareInfo(0))
                    .subscribe(new InviteCopyLinkObserver(this));
        });
        llInviteByQrcodeHolder.setOnClickListener(v -> {
            getLoadingDialog().show();
            RxUtils.applySchedulers(ApiFactory.getService().getShareInfo(0))
                    .subscribe(new InviteQrCodeObserver(this));
        });
        // The RefreshEvent subscription is set up once here, together with the views.
        subscribeRefresh();
    }

    @Override
    public void onRetry() {
        // 页面状态点击重试
        requestStatistics();
    }

    /**
     * srlRefresh.finishLoadMore() runs whenever a RefreshEvent is posted on the RxBus. The subscription is kept
     * through addSubscription.
     */
    private void subscribeRefresh() {
        Subscription subscription = RxBus.getInstance().observe(RefreshEvent.class)
                .subscribe(refreshEvent -> {
                    srlRefresh.finishLoadMore();
                });
        addSubscription(subscription);
    }

    /**
     * Requests statistics with pull-refresh set to true and also reloads the friend list. The
     * result ends in srlRefresh.finishRefresh(), not in the page-state layout.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        presenter.loadStatistics(true);
        friendFragment.reloadFriends();
    }

    public void requestStatistics() {
        presenter.loadStatistics(false);
    }

    @Override
    public void showLoading() {
        pslState.d();
    }

    @NonNull
    @Override
    public InviteStatisticsPresenter createPresenter() {
        return new InviteStatisticsPresenter();
    }

    /**
     * pullRefresh decides which widget finishes the load: srlRefresh for a pull request, pslState for
     * the first load or a retry.
     */
    @Override
    public void showStatistics(InviteStatisticsModel data, boolean pullRefresh) {
        renderStatistics(data);
        // The three bonus figures go through MoneyFormat.formatCentsToYuan and appear only in the
        // header; the child fragments get the titles-based values instead.
        tvYesterdayBonus.setText(MoneyFormat.formatCentsToYuan(data.getYestodayDivided()));
        tvTodayBonus.setText(MoneyFormat.formatCentsToYuan(data.getTodayDivided()));
        tvTotalBonus.setText(MoneyFormat.formatCentsToYuan(data.getTotalDivided()));
        if (pullRefresh) {
            srlRefresh.finishRefresh();
        } else {
            pslState.a();
        }
    }

    private void renderStatistics(InviteStatisticsModel data) {
        List<String> titles = data.getTitles();
        // titles must not be null. An empty list puts "0" in all three values; otherwise the first
        // entry is the money text and the second a comma-separated pair of percents.
        if (titles.isEmpty()) {
            moneyText = "0";
            firstPercent = "0";
            secondPercent = "0";
        } else {
            moneyText = titles.get(0);
            if (titles.size() > 1) {
                String s = titles.get(1);
                // Examples: "20,10" gives 20 and 10; "20" gives 20 and 0; "," splits into no
                // parts, since trailing empty strings are dropped, and gives 0 and 0.
                String[] split = s.split(",");
                if (split.length >= 2) {
                    firstPercent = split[0];
                    secondPercent = split[1];
                } else if (split.length >= 1) {
                    firstPercent = split[0];
                    secondPercent = "0";
                } else {
                    firstPercent = "0";
                    secondPercent = "0";
                }
            } else {
                firstPercent = "0";
                secondPercent = "0";
            }
        }


        // With titles ["5", "20,10"] the header reads ￥5, the banner 5, and the rule text gets 20%
        // and 10%.
        tvInviteGetMoney.setText("￥" + moneyText);
        tvInviteBannerMoney.setText(moneyText);
        tvInviteBannerRule.setText(String.format(ResourceUtils.getString(R.string.one_level_num_percent_tow_level_num_percent),
                firstPercent + "%", secondPercent + "%"));

        // The child fragments receive the same values, so they match the header.
        skillFragment.setRewardTexts(moneyText, firstPercent, secondPercent);
        friendFragment.showFriendCounts(data.getFirstLevelFriend(), data.getSecondLevelFriend());
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // Runs only on the friend tab, the one place load-more is enabled; srlRefresh keeps its
        // load-more state until a RefreshEvent arrives.
        friendFragment.loadMoreFriends();
    }

    @Override
    public void showStatisticsError(boolean pullRefresh) {
        // Same split as showStatistics: a failed pull ends only the refresh animation, while a
        // failed first load or retry goes to the page-state layout.
        if (pullRefresh) {
            srlRefresh.finishRefresh();
        } else {
            pslState.e();
        }
    }
}

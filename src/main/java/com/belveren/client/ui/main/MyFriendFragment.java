/*
 * Lists the commissions earned from invited friends, filtered by friend level, with paging and a
 * pop-up level picker. The presenter loads data for friendLevel, and the view callbacks showList,
 * showMoreCommissions, showListError and showLoading update the list and the page state layout.
 * Every refresh path (first creation, retry, reload, pull refresh, picking a new level) goes
 * through refreshFriends, which drops the cursor and loads the first page. Each response stores
 * the cursor that loadMoreFriends passes back, and the popup changes friendLevel and relabels the
 * picker.
 */
package com.belveren.client.ui.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belveren.client.R;
import com.belveren.client.api.model.InviteCommissionModel;
import com.belveren.client.mvp.MvpFragment;
import com.belveren.client.rx.RxBus;
import com.belveren.client.rx.event.RefreshEvent;
import com.belveren.client.util.ResourceUtils;
import com.belveren.client.widget.LinearTopDecoration0_12_other_6;
import com.namcooper.pagestatelayout.PageStateLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class MyFriendFragment extends MvpFragment<InviteCommissionView, InviteCommissionPresenter>
        implements InviteCommissionView {
    @BindView(R.id.rv_list) RecyclerView rvList;
    @BindView(R.id.tv_one_level_friend_num) TextView tvOneLevelFriendNum;
    @BindView(R.id.tv_two_level_friend_num) TextView tvTwoLevelFriendNum;
    @BindView(R.id.tv_select_pop) TextView tvSelectPop;
    @BindView(R.id.psl_state) PageStateLayout pslState;

    /**
     * Shared with the adapter, which receives this same list in initViews, so showList mutates it
     * in place and then notifies the adapter instead of replacing it.
     */
    private List<InviteCommissionModel.UserCommission> userCommissions = new ArrayList<>();
    private MyFriendsAdapter adapter;
    private PopupWindow popupWindow;

    /**
     * Set once the popup opens and cleared by its dismiss listener, so repeated taps on the picker
     * cannot stack popups.
     */
    private boolean popupShowing;
    /**
     * Null until the first response and again after each refresh; otherwise the value the last
     * page returned.
     */
    private String cursor;
    /**
     * 0 means all friends, and 1 and 2 the two levels; any other value is labelled and highlighted
     * as all friends.
     */
    private int friendLevel = 0;

    private void updateLevelLabel() {
        switch (friendLevel) {
            case 1:
                tvSelectPop.setText(R.string.one_level_friend);

                break;
            case 2:
                tvSelectPop.setText(R.string.two_level_friend);

                break;
            case 0:
            default:
                tvSelectPop.setText(R.string.all_friend);

                break;
        }
    }

    private void refreshFriends() {
        // Clearing first means a load-more fired before the new first page arrives passes null
        // rather than the cursor of the previous level.
        this.cursor = null;

        presenter.loadCommissions(friendLevel);
    }

    private void initViews() {
        pslState.setOnPageStateClickListener(this);
        // Must run after ButterKnife.bind because it uses the bound views; onCreateView keeps that
        // order.
        adapter = new MyFriendsAdapter(getContext(), userCommissions);

        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.addItemDecoration(new LinearTopDecoration0_12_other_6());
        rvList.setAdapter(adapter);

        tvSelectPop.setOnClickListener(view -> {
            if (!popupShowing) {
                showLevelPopup(getContext());

                popupShowing = true;
            }
        });
    }

    @Override
    public void showLoading() {
        pslState.d();
    }

    @Override
    public void showLoadMoreError() {
        // Posts the same RefreshEvent as a successful load-more, so listeners are notified whether
        // or not the page loaded.
        RxBus.getInstance().post(new RefreshEvent());
    }

    /**
     * Continues from the cursor of the last response, and showMoreCommissions appends the results.
     */
    public void loadMoreFriends() {
        presenter.loadMoreCommissions(friendLevel, cursor);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first load happens here, after onCreateView has bound the views that the callbacks
        // update.
        refreshFriends();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my_friend, null);
        setUnbinder(ButterKnife.bind(this, root));

        initViews();

        return root;
    }

    @Override
    public void onRetry() {
        refreshFriends();
    }

    public void reloadFriends() {
        refreshFriends();
    }

    public void onRefresh() {
        refreshFriends();
    }

    @Override
    public void showMoreCommissions(InviteCommissionModel model) {
        // The new cursor is stored before appending, so the next loadMoreFriends continues after
        // this page.
        this.cursor = model.getCursor();

        List<InviteCommissionModel.UserCommission> incoming = model.getUserCommissions();
        adapter.addData(incoming);

        RxBus.getInstance().post(new RefreshEvent());
    }

    @NonNull
    @Override
    public InviteCommissionPresenter createPresenter() {
        return new InviteCommissionPresenter();
    }

    @Override
    public void showList(InviteCommissionModel model) {
        // Replaces the whole list, unlike showMoreCommissions, which appends.
        this.cursor = model.getCursor();

        this.userCommissions.clear();
        this.userCommissions.addAll(model.getUserCommissions());
        adapter.notifyDataSetChanged();

        // An empty first page inflates a fresh empty view each time it happens.
        if (userCommissions.isEmpty()) {
            /* Empty view */
            View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.my_friend_empty_view, null);
            pslState.g(emptyView);
        } else {
            /* Content view */
            pslState.a();
        }


    }

    public void showFriendCounts(int oneLevel, int twoLevel) {
        tvOneLevelFriendNum.setText(String.valueOf(oneLevel));
        tvTwoLevelFriendNum.setText(String.valueOf(twoLevel));
    }

    public void showLevelPopup(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_range, null);

        TextView tvAll = view.findViewById(R.id.tv_all);
        TextView tv1Level = view.findViewById(R.id.tv_1_level);
        TextView tv2Level = view.findViewById(R.id.tv_2_level);

        // The entry for the current level is coloured R.color.f37535; any other value highlights
        // the all entry, matching updateLevelLabel.
        switch (friendLevel) {
            case 1:
                tv1Level.setTextColor(ResourceUtils.getColor(R.color.f37535));

                break;
            case 2:
                tv2Level.setTextColor(ResourceUtils.getColor(R.color.f37535));

                break;
            case 0:
            default:
                tvAll.setTextColor(ResourceUtils.getColor(R.color.f37535));

                break;
        }

        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        try {
            // The popup drops 8 dp, converted to pixels, below the picker label. requireNonNull
            // throws if the fragment has no activity, and the catch logs that and any failure to
            // show.
            popupWindow.showAsDropDown(tvSelectPop, 0, AutoSizeUtils.dp2px(Objects.requireNonNull(getActivity()), 8));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Dismissing by any means clears popupShowing so the picker can open again.
        popupWindow.setOnDismissListener(() -> popupShowing = false);

        tvAll.setOnClickListener(v -> {
            // Picking the level already shown only closes the popup; a new level reloads from the
            // first page and relabels the picker.
            if (friendLevel != 0) {
                friendLevel = 0;

                refreshFriends();
                updateLevelLabel();
            }
            popupWindow.dismiss();
        });

        tv1Level.setOnClickListener(v -> {
            if (friendLevel != 1) {
                friendLevel = 1;

                refreshFriends();
                updateLevelLabel();
            }
            popupWindow.dismiss();
        });

        tv2Level.setOnClickListener(v -> {
            if (friendLevel != 2) {
                friendLevel = 2;

                refreshFriends();
                updateLevelLabel();
            }
            popupWindow.dismiss();
        });
    }

    @Override
    public void showListError() {
        pslState.e();
    }
}

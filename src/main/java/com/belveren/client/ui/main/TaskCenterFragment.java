/*
 * Task center screen. onCreateView binds the views, sets up the action bar and registers the
 * fragment for page-state clicks; onActivityCreated then asks TaskCenterPresenter to load. The
 * presenter answers through showLoading, showTaskCenter or showError, and onRetry runs the same
 * load again. On success the fragment builds one TaskListFragment per tab model, attaches them to
 * the ViewPager and tab layout, and shows or hides an announcement bar.
 */
package com.belveren.client.ui.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidkun.xtablayout.XTabLayout;
import com.belveren.client.R;
import com.belveren.client.api.model.TaskCenterModel;
import com.belveren.client.api.model.TaskTabModel;
import com.belveren.client.mvp.MvpFragment;
import com.belveren.client.ui.dialog.ShareDialog2;
import com.belveren.client.ui.task.TaskListFragment;
import com.namcooper.pagestatelayout.PageStateLayout;

import java.util.ArrayList;
import java.util.List;

public class TaskCenterFragment extends MvpFragment<TaskCenterView, TaskCenterPresenter>
    implements TaskCenterView {
  @BindView(R.id.xtab_tabs) XTabLayout xtabTabs;
  @BindView(R.id.ll_announcement) LinearLayout llAnnouncement;
  @BindView(R.id.tv_announcement) TextView tvAnnouncement;
  @BindView(R.id.vp_holder) ViewPager vpHolder;
  @BindView(R.id.psl_state) PageStateLayout pslState;

  @Override
  public void initActionBar(View rootView) {
    super.initActionBar(rootView);
    actionBar.setMainColor(R.color.transparent);
  }

  public void loadData() {
    presenter.loadTaskCenter();
  }

  public void initPageState() {
    // The fragment itself receives page-state clicks, and its onRetry reloads the task center.
    pslState.setOnPageStateClickListener(this);
  }

  @Override
  public void showError() {
    pslState.e();
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Loading starts only after onCreateView has bound the views, because the presenter's
    // callbacks write to them.
    loadData();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    View containerView = inflater.inflate(R.layout.fragment_task_center, null);
    setUnbinder(ButterKnife.bind(this, containerView));

    initActionBar(containerView);
    initPageState();

    return containerView;
  }

  @Override
  public void onRetry() {
    loadData();
  }

  @NonNull
  @Override
  public TaskCenterPresenter createPresenter() {
    return new TaskCenterPresenter();
  }

  @Override
  public void showLoading() {
    pslState.d();
  }

  @Override
  public void showTaskCenter(TaskCenterModel model) {
    List<TaskTabModel> articleTypes = model.getArticleTypeVos();

    final List<Fragment> fragments = new ArrayList<>();
    for (int i = 0; i < articleTypes.size(); i++) {
      // Each page gets its tab's type id and its index. With three types, the pages get indexes 0,
      // 1 and 2 in server order.
      fragments.add(TaskListFragment.newInstance(articleTypes.get(i).getTypeId(), i));
    }

    vpHolder.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
      @Nullable @Override
      public CharSequence getPageTitle(int position) {
        // Titles are read from the same list the pages were built from, so page i is always titled
        // by tab model i.
        return articleTypes.get(position).getName();
      }

      @Override
      public int getCount() {
        return fragments.size();
      }

      @Override
      public Fragment getItem(int position) {
        return fragments.get(position);
      }
    });

    // The limit equals the tab count, so every page's fragment stays attached while the user
    // swipes between tabs.
    vpHolder.setOffscreenPageLimit(articleTypes.size());

    // Called after setAdapter, so the tabs are built from the adapter's pages and titles.
    xtabTabs.setupWithViewPager(vpHolder);

    TaskCenterModel.AnnouncementModel noticeInfo = model.getNoticeInfo();
    String announcement = noticeInfo == null ? null : noticeInfo.getContent();
    // A null notice, null content and empty content all hide the bar.
    if (TextUtils.isEmpty(announcement)) {
      llAnnouncement.setVisibility(View.GONE);
    } else {
      llAnnouncement.setVisibility(View.VISIBLE);
      tvAnnouncement.setText(announcement);
      tvAnnouncement.setSelected(true);
      tvAnnouncement.setOnClickListener(v -> {
        // noticeInfo is non-null here: a null notice gives a null announcement and takes the other
        // branch. A click with an empty jump URL does nothing.
        String url = noticeInfo.getJumpUrl();
        if (!TextUtils.isEmpty(url)) {
          ShareDialog2.newInstance(getActivity(), url).show();
        }
      });
    }

    pslState.a();
  }
}

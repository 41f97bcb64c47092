/*
 * Hosts the app's four bottom-bar tabs as fragments in one container and changes which one is
 * visible when a tab is picked. initViews builds the fragment list, reuses instances the fragment
 * manager restored under the tags "0" to "3", shows the first tab, wires the tab listener, checks
 * for an app update and subscribes to user events. A user event or a reset_app intent rebuilds the
 * three tabs after the first and opens the login screen. switchFragment adds a fragment on first
 * use with its position as the tag, so list index, tab position and tag must stay in step.
 */
package com.belveren.client.ui.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.belveren.client.R;
import com.belveren.client.api.model.AppUpdateModel;
import com.belveren.client.api.model.HttpBaseModel;
import com.belveren.client.base.BaseActivity;
import com.belveren.client.base.WebUrls;
import com.belveren.client.rx.ApiException;
import com.belveren.client.rx.ApiFactory;
import com.belveren.client.rx.HttpObserver;
import com.belveren.client.rx.RxBus;
import com.belveren.client.rx.RxUtils;
import com.belveren.client.rx.event.UserEvent;
import com.belveren.client.service.DownloadService;
import com.belveren.client.ui.dialog.NewUserRewardDialog;
import com.belveren.client.ui.mine.MineFragment;
import com.belveren.client.util.AppUtil;
import com.belveren.client.util.NavigationUtils;
import com.belveren.client.util.ToastUtils;
import com.belveren.client.widget.BottomBar;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    @BindView(R.id.fl_page_holder) FrameLayout flPageHolder;
    @BindView(R.id.bb_bar) BottomBar bbBar;

    /**
     * The index equals the tab position and the fragment-manager tag; resetFragments and initViews
     * both rely on exactly four entries.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Asks the server for the latest app version. When the server's
     * version is newer it starts DownloadService with the update data. Failures are ignored.
     */
    private void checkAppUpdate() {
        RxUtils.applySchedulers(ApiFactory.getService().checkAppUpdate())
                .subscribe(new HttpObserver<HttpBaseModel<AppUpdateModel>>() {
                    @Override
                    protected void onSuccess(HttpBaseModel<AppUpdateModel> baseModel) {
                        AppUpdateModel update = baseModel.getData();

                        String serviceVersion = update.getAppVersion();
                        String localVersion = AppUtil.getVersionName();

                        try {
                            // Compared part by part as numbers, so "1.10.0" is newer than "1.9.0". Any
                            // exception here, such as a missing or non-numeric version, is logged and skipped.
                            String[] remote = serviceVersion.split("\\."), local = localVersion.split("\\.");
                            int diff = 0;
                            // Missing parts count as 0, so "2.0" and "2" are equal; e.g. remote
                            // "1.10" against local "1.9.3" gives 0 at index 0, then compare(10, 9)
                            // > 0, which ends the loop.
                            for (int i = 0; diff == 0 && i < Math.max(remote.length, local.length); i++) {
                                diff = Integer.compare(i < remote.length ? Integer.parseInt(remote[i]) : 0,
                                        i < local.length ? Integer.parseInt(local[i]) : 0);
                            }
                            // Only a strictly newer server version starts the download; an equal
                            // or older one does nothing.
                            if (diff > 0) {
                                Intent downloader = new Intent(getActivity(), DownloadService.class);
                                // The model travels in the extras under the key "app_update",
                                // which requires AppUpdateModel to be Parcelable or Serializable.
                                downloader.putExtra("app_update", update);

                                startService(downloader);

                            }
                        } catch (Exception e) {
                            Log.e("checkAppVersione", e.getMessage());
                        }
                    }

                    @Override
                    protected void onFailure(ApiException exception) {

                    }
                });
    }

    private void subscribeUserEvents() {
        // Any UserEvent posted to RxBus, whatever its content, resets the tabs.
        addSubscription(RxBus.getInstance().observe(UserEvent.class)
                .subscribe(event -> resetFragments()));
    }

    private void resetFragments() {
        bbBar.selectTab(0, true);
        NavigationUtils.startLoginActivity(this);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // remove(1) runs three times because each removal shifts the list left, so it drops the
        // entries at original indices 1, 2 and 3 and keeps the first tab; with fewer than four
        // entries this throws IndexOutOfBoundsException.
        for (int position = 1; position <= 3; position++) {
            fragmentTransaction.remove(fragments.remove(1));
        }
        fragmentTransaction.commitAllowingStateLoss();

        // Fresh instances are appended back at positions 1 to 3 but are not added to the manager
        // here; switchFragment adds each one the first time its tab is shown.
        fragments.add(new InviteFragment());
        fragments.add(ActCenterFragment.newInstance(WebUrls.buildWebUrl("task-center")));
        fragments.add(new MineFragment());
    }

    @Override
    public void initViews() {
        // The guard keeps a repeated initViews call from appending duplicate tabs.
        if (fragments.isEmpty()) {
            fragments.add(new TaskCenterFragment());
            fragments.add(new InviteFragment());
            fragments.add(ActCenterFragment.newInstance(WebUrls.buildWebUrl("task-center")));
            fragments.add(new MineFragment());
            // After a recreation the manager has restored the tabs under their tags: use those.
            for (int position = 0; position < fragments.size(); position++) {
                Fragment restored = getSupportFragmentManager().findFragmentByTag(String.valueOf(position));
                if (restored != null) {
                    fragments.set(position, restored);
                }
            }
        }

        // Tab 0 is shown first because it is the only tab that does not need a login.
        bbBar.selectTab(0, false);
        switchFragment(0);

        bbBar.setOnCheckListener(new BottomBar.OnCheckListener() {
            @Override
            public void onCheck(int position) {
                /* Every tab after the first one needs a logged-in user */
                if (position > 0 && !AppUtil.isLoggedIn()) {
                    // The login screen opens instead of switching, so the fragment that was
                    // showing stays visible.
                    NavigationUtils.startLoginActivity(getActivity());
                } else {
                    switchFragment(position);
                }
            }
        });

        checkAppUpdate();

        subscribeUserEvents();
    }

    private long lastBackPressTime;
    @Override
    public void onBackPressed() {
        // lastBackPressTime starts at 0, so the first press always gives a huge delta and shows
        // the toast; e.g. a press at 10000 ms after one at 8500 ms gives 1500 and finishes, while
        // presses 4000 ms apart only show the toast again.
        long delta = System.currentTimeMillis() - lastBackPressTime;

        if (delta > 3000) {
            ToastUtils.showToast(R.string.double_back_exit);

            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A missing "position" extra yields -1 and leaves the tab unchanged; the tab is selected
        // before any reset below.
        int position = intent.getIntExtra("position", -1);
        if (position >= 0) {
            bbBar.selectTab(position, true);
        }

        if (intent.getBooleanExtra("reset_app", false)) {
            resetFragments();
        }
    }

    @Override
    public void initListeners() {
        // Only users who are not logged in see NewUserRewardDialog, which is started as an
        // activity.
        if (!AppUtil.isLoggedIn()) {
            startActivity(new Intent(this, NewUserRewardDialog.class));
        }
    }

    private void switchFragment(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragments(transaction);
        Fragment fragment = fragments.get(position);
        // Both checks are needed: the list may hold an instance that is not added while a fragment
        // restored under the same tag already is, and adding the list instance would stack two
        // copies in the container.
        if (!fragment.isAdded() && getSupportFragmentManager().findFragmentByTag(String.valueOf(position)) == null) {
            transaction.add(R.id.fl_page_holder, fragment, String.valueOf(position));
        }
        transaction.show(fragment);
        // commitAllowingStateLoss lets this run after the activity has saved its state, at the
        // cost that the change may be lost if the activity is then restored.
        transaction.commitAllowingStateLoss();
    }

    private void hideAllFragments(FragmentTransaction transaction) {
        for (Fragment fragmentItem : fragments) {
            transaction.hide(fragmentItem);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }
}

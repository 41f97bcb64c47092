/*
 * Shows the current user from AppUtil.getUser, lets them add an ID card entry and pick a new
 * avatar, and shows version information after rapid taps on the phone row. initListeners fills
 * every view from that user, and it runs again each time a MessageEvent arrives on RxBus. An
 * avatar change goes from pickAvatarImage to the picker result in onActivityResult with request
 * code 100, then to presenter.uploadAvatar. onAvatarUpdated and onAvatarUploadFailed are the view
 * callbacks for that upload.
 */
package com.belveren.client.ui.mine;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belveren.client.R;
import com.belveren.client.api.model.User;
import com.belveren.client.mvp.MvpActivity;
import com.belveren.client.rx.RxBus;
import com.belveren.client.rx.event.MessageEvent;
import com.belveren.client.util.AppUtil;
import com.belveren.client.util.ImageUtil;
import com.belveren.client.util.ImageUtils;
import com.belveren.client.util.NavigationUtils;
import com.belveren.client.util.PickerBuilder;
import com.belveren.client.util.ToastUtils;
import com.belveren.client.widget.ActionBar;
import com.yanzhenjie.permission.AndPermission;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity extends MvpActivity<UserInfoView, UserInfoPresenter> implements UserInfoView {
    @BindView(R.id.civ_icon)
    CircleImageView civIcon;
    @BindView(R.id.ll_modify_user_icon)
    LinearLayout llModifyUserIcon;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_inviter_id)
    TextView tvInviterId;
    @BindView(R.id.tv_phone_num)
    TextView tvPhoneNum;
    @BindView(R.id.ll_modify_id_card_info)
    LinearLayout llModifyIdCardInfo;
    @BindView(R.id.tv_need_id_info)
    TextView tvNeedIdInfo;
    @BindView(R.id.tv_id_card_info)
    TextView tvIdCardInfo;
    @BindView(R.id.ll_phone_holder)
    LinearLayout llPhoneHolder;

    /**
     * Counts taps on the phone row that each came within 300 ms of the tap before; a run starts at
     * 1.
     */
    private int clickCount = 1;
    /**
     * Time of the previous tap in milliseconds; it is 0 before any tap, so the first tap always
     * starts a new run.
     */
    private long lastClickTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    private void subscribeUserUpdates() {
        // Any MessageEvent, whatever it holds, reloads all views from the stored user.
        addSubscription(RxBus.getInstance().observe(MessageEvent.class)
                .subscribe(message -> {
                    initListeners();
                }));
    }


    private void pickAvatarImage() {
        // Storage permissions are asked for at runtime only from API 23 (M); older versions grant
        // them at install, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            // Request code 100 is the one onActivityResult checks; a denial does nothing, so the
            // picker just does not open.
            AndPermission.with(getApplication())
                    .runtime()
                    .permission(permissions)
                    .onGranted(strings -> PickerBuilder.fromActivity(getActivity())
                            .needCrop(true).pickType(PickerBuilder.TYPE_IMAGE)
                            .startForResult(100))
                    .onDenied(strings -> { })
                    .start();
        } else {
            PickerBuilder.fromActivity(getActivity())
                    .needCrop(true).pickType(PickerBuilder.TYPE_IMAGE)
                    .startForResult(100);
        }
    }

    @Override
    public void initViews() {
        subscribeUserUpdates();
    }

    @Override
    public void initData() {
        actionBar.setMode(ActionBar.MODE_TITLE_AND_BACK);
        actionBar.setTitle(R.string.personal_info);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent returns early, so no upload is started.
        if (data == null) {return;}
        if (requestCode == 100) {
            String filePath = ImageUtils.getPickedImagePath(getActivity(), resultCode, data);
            presenter.uploadAvatar(filePath);
        }
    }

    @Override
    public void initListeners() {
        User user = AppUtil.getUser();
        ImageUtil.loadAvatar(this, user.getAvatar(), civIcon);
        tvId.setText(user.getUserId());
        tvInviterId.setText(user.getMasterId());
        String phoneNum = user.getPhone();
        // TextUtils.isEmpty covers both null and "", and either one falls back to getWxNickeName.
        if (TextUtils.isEmpty(phoneNum)) {
            phoneNum = user.getWxNickeName();
        }
        tvPhoneNum.setText(phoneNum);

        User.IdCard userIdCard = user.getIdCardVo();
        // Both branches set every view and the row's click, because initListeners runs again on
        // each update and must undo the other branch. With an ID card the row shows name and
        // number and loses its click; without one the hint shows, the text is cleared and a tap
        // opens the edit dialog.
        if (userIdCard != null) {
            tvNeedIdInfo.setVisibility(View.GONE);
            String idInfo = String.format("%s  %s", userIdCard.getRealName(), userIdCard.getIdCardNum());
            tvIdCardInfo.setText(idInfo);
            llModifyIdCardInfo.setOnClickListener(null);
        } else {
            tvNeedIdInfo.setVisibility(View.VISIBLE);
            tvIdCardInfo.setText("");
            llModifyIdCardInfo.setOnClickListener(view -> {
                NavigationUtils.startEditPersonIdDialog(getActivity(), false);
            });
        }

        llModifyUserIcon.setOnClickListener(view -> {
            pickAvatarImage();
        });

        // Taps at 0, 200, 400, 600 and 800 ms move clickCount 1, 2, 3, 4, 5, and the fifth tap
        // shows the version name and channel toast, as does each further quick tap. A gap of more
        // than 300 ms sets the count back to 1.
        llPhoneHolder.setOnClickListener(v -> {
            long currentTime = System.currentTimeMillis();
            long time = currentTime - lastClickTime;
            if (time <= 300) {
                clickCount++;
                if (clickCount >= 5) {
                    ToastUtils.showToast("当前版本号：" + AppUtil.getVersionName() + "\n当前渠道号：" + AppUtil.getAppChannel());
                }
            } else {
                clickCount = 1;
            }
            lastClickTime = currentTime;
        });
    }

    @Override
    public void onAvatarUploadFailed() {
        // Only hides the loading dialog; the old avatar stays on screen.
        hideLoading();
    }

    @Override
    public void hideLoading() {
        getLoadingDialog().dismiss();
    }

    @NonNull
    @Override
    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public void onAvatarUpdated(String newAvatarUrl) {
        // Loads the new avatar straight into the view; the stored user is not changed here.
        ImageUtil.loadAvatar(this, newAvatarUrl, civIcon);
    }
}

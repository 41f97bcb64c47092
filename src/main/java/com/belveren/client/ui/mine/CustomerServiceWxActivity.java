/*
 * Shows the current User's wx id and QR code image, lets the user copy the id by tapping it and
 * save the image with the download button. The right-hand action bar text opens the withdraw
 * record screen. The User object is read once in initViews, and both click listeners use that same
 * object.
 */
package com.belveren.client.ui.mine;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belveren.client.R;
import com.belveren.client.api.model.User;
import com.belveren.client.base.BaseActivity;
import com.belveren.client.util.AppUtil;
import com.belveren.client.util.ImageUtil;
import com.belveren.client.util.ResourceUtils;
import com.belveren.client.widget.ActionBar;

public class CustomerServiceWxActivity extends BaseActivity {

  @BindView(R.id.tv_wx_public_num)
  TextView tvWxPublicNum;
  @BindView(R.id.ll_wx_public_num)
  LinearLayout llWxPublicNum;
  @BindView(R.id.iv_wx_public_pic)
  ImageView ivWxPublicPic;
  @BindView(R.id.tv_download)
  TextView tvDownload;

  @Override
  public void initViews() {
    super.initViews();

    // Read once here, so the id and image shown do not change while the screen stays open.
    User user = AppUtil.getUser();
    // The id is placed into the wx_public_s format string.
    tvWxPublicNum.setText(
        String.format(ResourceUtils.getString(R.string.wx_public_s), user.getWxId()));

    ImageUtil.loadImage(this, user.getWxQrcode(), ivWxPublicPic);
    tvDownload.setOnClickListener(v -> {
      // Saves the image from the same source that loadImage displays above.
      ImageUtil.saveImage(user.getWxQrcode());
    });

    // Copies the same id that the text view shows.
    llWxPublicNum.setOnClickListener(v -> AppUtil.copyText(getActivity(), user.getWxId()));
  }

  @Override
  public void initData() {
    actionBar.setMode(ActionBar.MODE_LEFT_TITLE_RTXT);
    actionBar.setTitle(R.string.wx_public_withdraw);
    actionBar.setRTxt(R.string.withdraw_record);
  }

  @Override
  public void onRightTextClick() {
    startActivity(new Intent(CustomerServiceWxActivity.this, WithdrawRecordActivity.class));
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_customer_service_wx;
  }
}

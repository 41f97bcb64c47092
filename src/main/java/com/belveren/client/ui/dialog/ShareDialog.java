package com.belveren.client.ui.dialog;

import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.OnClick;

import com.belveren.client.App;
import com.belveren.client.R;
import com.belveren.client.api.model.HttpBaseModel;
import com.belveren.client.api.request.ShareArticleRequest;
import com.belveren.client.base.BaseActivity;
import com.belveren.client.rx.ApiException;
import com.belveren.client.rx.ApiFactory;
import com.belveren.client.rx.HttpObserver;
import com.belveren.client.rx.RxUtils;
import com.belveren.client.share.ShareHelper;
import com.belveren.client.util.AppUtil;
import com.belveren.client.util.ResourceUtils;
import com.belveren.client.util.ToastUtils;

public class ShareDialog extends BaseActivity {
    private String url;
    private String title;
    private String content;
    private String imgUrl;
    private int articleId = -1;
    private ShareHelper shareHelper;
    private boolean shareClicked;
    private String shareType;
    /**
     * 首次执行onResume不finish
     */
    private boolean firstResume = true;

    @Override
    public String getPackageName() {
        String packageName = AppUtil.getWxPackage();
        return TextUtils.isEmpty(packageName) ? super.getPackageName() : packageName;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        } else if (!TextUtils.isEmpty(shareType)) {
            finish();
        } else if (shareClicked) {
            shareClicked = false;
            if (articleId > 0)
                startActivity(new Intent(App.getInstance(), ShareSucceedDialog.class));
        }
    }

    @OnClick({R.id.ll_share_wx, R.id.ll_share_wx_zone, R.id.v_cover})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_share_wx:
                shareHelper.shareWebpageToSession(title, content, imgUrl, url);
                shareClicked = true;
                break;
            case R.id.ll_share_wx_zone:
                shareHelper.shareWebpageToTimeline(title, content, imgUrl, url);
                shareClicked = true;
                break;
            case R.id.v_cover:
                finish();
                return;
        }
        //分享统计
        if (articleId > 0) {
            ShareArticleRequest shareArticleRequest = new ShareArticleRequest(articleId, Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            RxUtils.applySchedulers(ApiFactory.getService().shareArticle(shareArticleRequest)).subscribe(new HttpObserver<HttpBaseModel>() {
                @Override
                protected void onSuccess(HttpBaseModel response) {
                    Log.i("shareArticled", "shareArticled==>succeed");
                }

                @Override
                protected void onFailure(ApiException e) {
                    Log.e("shareArticled", "shareArticled==>failed==>" + e.getMsg());
                }
            });
        } else {
            RxUtils.applySchedulers(ApiFactory.getService().shareInvite()).subscribe(new HttpObserver<HttpBaseModel>() {
                @Override
                protected void onSuccess(HttpBaseModel response) {
                    Log.i("shareInvited", "shareInvite==>succeed");
                }

                @Override
                protected void onFailure(ApiException e) {
                    Log.e("shareInvited", "shareInvite==>failed==>" + e.getMsg());
                }
            });
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        imgUrl = getIntent().getStringExtra("img_url");
        articleId = getIntent().getIntExtra("articleId", -1);
        shareType = getIntent().getStringExtra("share_type");
        View vCover = findViewById(R.id.v_cover);
        LinearLayout llHolder = findViewById(R.id.ll_share_holder);
        LinearLayout llShareWx = findViewById(R.id.ll_share_wx);
        LinearLayout llShareWxZone = findViewById(R.id.ll_share_wx_zone);
        if (TextUtils.isEmpty(shareType)) {
            vCover.setBackgroundColor(ResourceUtils.getColor(R.color.c1a1a1a_alpha_50));
            llHolder.setVisibility(View.VISIBLE);
        } else {
            if (shareType.equals("wx")) {
                llShareWx.performClick();
            } else if (shareType.equals("wxZone")) {
                llShareWxZone.performClick();
            } else {
                ToastUtils.showToast(R.string.version_low);
            }
        }
    }

    @Override
    public int getLayoutId() {
        shareHelper = new ShareHelper(this);
        AppUtil.initWxApi(this);
        return R.layout.dialog_share;
    }
}

package com.belveren.client.ui.dialog;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belveren.client.R;
import com.belveren.client.base.BaseActivity;

public class ShareSucceedDialog extends BaseActivity {


    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.fl_root)
    FrameLayout flRoot;
    @BindView(R.id.ll_holder)
    LinearLayout llHolder;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share_succeed;
    }

    @Override
    public void initViews() {
        llHolder.setOnClickListener(v -> {
        });
        tvOk.setOnClickListener(v -> finish());
        flRoot.setOnClickListener(v -> finish());
    }
}

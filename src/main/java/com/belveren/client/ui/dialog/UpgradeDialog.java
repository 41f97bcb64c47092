package com.belveren.client.ui.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;

import com.belveren.client.R;
import com.belveren.client.api.model.AppUpdateModel;
import com.belveren.client.base.BaseActivity;
import com.belveren.client.util.ResourceUtils;

import java.io.File;

public class UpgradeDialog extends BaseActivity {


    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_log)
    TextView tvLog;
    @BindView(R.id.tv_upgrade)
    TextView tvUpgrade;


    @Override
    public int getLayoutId() {
        return R.layout.dialog_upgrade;
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void initViews() {
        AppUpdateModel data = getIntent().getParcelableExtra("app_update");
        tvVersion.setText(String.format(ResourceUtils.getString(R.string._version_), data.getAppVersion()));
        tvLog.setText(data.getUpdateLog().replace("\\n", "\n"));
        final String path = getIntent().getStringExtra("path");
        tvUpgrade.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File file = new File(path);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri apkUri = FileProvider.getUriForFile(UpgradeDialog.this, "com.belveren.client.fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            try {
                startActivity(intent);
            } catch (Exception e) {
                Log.e("upgrade", e.getMessage());
            }
        });
    }
}

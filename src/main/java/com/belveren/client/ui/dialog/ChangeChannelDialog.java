package com.belveren.client.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belveren.client.R;
import com.belveren.client.rx.ApiFactory;
import com.belveren.client.util.AppUtil;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class ChangeChannelDialog extends Dialog {
    private Context context;
    private boolean changed;


    public ChangeChannelDialog(@NonNull Context context) {
        this(context, R.style.LoadingDialog);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    public ChangeChannelDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContext(context);
    }

    public ChangeChannelDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setContext(context);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_channel);
        ListView lvList = findViewById(R.id.lv_list);
        String appChannel = AppUtil.getAppChannel();
        String[] channels = {"offical", "tianyu", "tianwei"};
        lvList.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return channels.length;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final TextView textView = new TextView(getContext());
                textView.setTextSize(16);
                textView.setPadding(AutoSizeUtils.dp2px(getContext(), 20), AutoSizeUtils.dp2px(getContext(), 12), AutoSizeUtils.dp2px(getContext(), 20), AutoSizeUtils.dp2px(getContext(), 12));
                String channel = channels[position];
                textView.setText(channel);
                if (appChannel.endsWith(channel))
                    textView.setTextColor(Color.RED);
                else
                    textView.setTextColor(Color.BLACK);
                textView.setOnClickListener(v -> {
                    AppUtil.channel = textView.getText().toString();
                    ApiFactory.service = null;
                    ChangeChannelDialog.this.dismiss();
                });
                return textView;
            }
        });
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

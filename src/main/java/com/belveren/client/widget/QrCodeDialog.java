/*
 * Shows a QR code bitmap in a full-size dialog that closes when the close icon or the area around
 * the content is tapped. Create it with newInstance, which stores the bitmap that onCreate later
 * puts into the image view.
 */
package com.belveren.client.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belveren.client.R;
import com.belveren.client.base.BaseDialog;

public class QrCodeDialog extends BaseDialog {
    private Bitmap qrCode;

    /**
     * The bitmap is assigned after construction but before show, which is enough because onCreate
     * only runs when the dialog is first created.
     */
    public static QrCodeDialog newInstance(Context context, Bitmap qrCode) {
        QrCodeDialog dialog = new QrCodeDialog(context);
        dialog.qrCode = qrCode;
        return dialog;
    }

    public QrCodeDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    public QrCodeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected QrCodeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The MATCH_PARENT params make the inflated view fill the dialog window, so the root
        // receives taps anywhere outside the holder.
        setContentView(inflater.inflate(R.layout.dialog_qr_code, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ImageView) findViewById(R.id.iv_qr_code)).setImageBitmap(qrCode);
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.ll_root).setOnClickListener(view -> dismiss());
        // Swallow clicks on the content so they don't reach the dismissing root
        findViewById(R.id.ll_holder).setOnClickListener(view -> {
        });
    }
}

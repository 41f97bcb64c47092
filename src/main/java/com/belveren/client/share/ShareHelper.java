/*
 * Shares a webpage to WeChat, either to the timeline or to a chat, copies text to the clipboard,
 * passes a QR scan result to WeChat and opens a QR link in QQ. A share call stores a ShareContent
 * and posts message 1 to the handler. The handler loads a thumbnail with Glide, compresses it to
 * about 32 KB with compressThumb, and then calls sendWebpage, which sends the request to WeChat or
 * falls back to the system share chooser. The WeChat app id comes from AppConfig.wxAppIds at index
 * channelIndex.
 */
package com.belveren.client.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belveren.client.R;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbiz.HandleScanResult;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class ShareHelper {
    private Context context;

    public ShareHelper(Context context) {
        this.context = context;
    }

    private String buildTransactionId(String type) {
        // For example, "webpage" followed by the current millisecond clock. A null type gives just
        // the number, and two calls in the same millisecond get equal ids.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public void shareWebpageToTimeline(String title, String description, String webpageImage, String webpageUrl) {
        // The content goes into the shared field, not into the message. The handler reads that
        // field when it runs and again when the image is ready, so a second share call made before
        // then replaces what is sent.
        content = new ShareContent(title, description, webpageImage, webpageUrl, SendMessageToWX.Req.WXSceneTimeline);
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }

    public void shareWebpageToSession(String title, String description, String webpageImage, String webpageUrl) {
        // Only the session path logs the URL; the timeline path does not.
        Log.i("wxShare", webpageUrl);
        content = new ShareContent(title, description, webpageImage, webpageUrl, SendMessageToWX.Req.WXSceneSession);
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }

    public void copyToClipboard(String content) {
        // The text is stored as a plain-text clip labelled "text", and the long toast appears at
        // the bottom of the screen.
        ClipboardManager cm = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("text", content);
        cm.setPrimaryClip(mClipData);
        Toast toast = Toast.makeText(this.context, "复制成功!", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.show();
    }

    private void sendWebpage(ShareContent content, byte[] imageData) {
        // channelIndex must be a valid index into wxAppIds, or this line throws before anything is
        // sent.
        String appId = AppConfig.wxAppIds[AppConfig.channelIndex];
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = content.url;

        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = content.title;
        msg.description = content.description;
        // imageData comes from compressThumb with a 32 KB target, but it can still be larger when
        // compression could not reach that target.
        msg.thumbData = imageData;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransactionId("webpage");
        req.message = msg;
        req.scene = content.scene;

        Bundle bundle = new Bundle();
        // The request is serialized into a Bundle and sent straight to WeChat's entry activity
        // through MMessageActV2. IWXAPI is not used on this path, unlike in handleScanResult.
        req.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=" + appId;
        args.targetPkgName = "com.tencent.mm";
        args.targetClassName = "com.tencent.mm.plugin.base.stub.WXEntryActivity";
        boolean isShared = MMessageActV2.send(context, args);
        // When the direct send reports failure, the same title, description and URL go out as
        // plain text, one per line, through the system share chooser.
        if (!isShared) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, content.title + "\n" + content.description + "\n" + content.url);
            context.startActivity(Intent.createChooser(intent, content.title));
        }
    }

    /**
     * Uses the context passed in, not the field. The app is registered again on every call before
     * the scan result is sent.
     */
    public void handleScanResult(Context context, String qrCodeContent) {
        String appId = AppConfig.wxAppIds[AppConfig.channelIndex];
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
        HandleScanResult.Req req = new HandleScanResult.Req();
        req.scanResult = qrCodeContent;
        api.sendReq(req);
    }

    /**
     * Package-private, written by both share methods and read only by the handler.
     */
    ShareContent content;
    /**
     * A Handler built with no Looper binds to the looper of the thread that constructs
     * ShareHelper, so the helper must be created on a thread that has one, such as the main
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                String imageUrl = content.imageUrl;
                // Load the thumbnail (app icon when no http image is given), then share
                Glide.with(context).asBitmap().load(TextUtils.isEmpty(imageUrl) || !imageUrl.startsWith("http") ? R.mipmap.app_icon : imageUrl).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        // 32 is the size in kilobytes passed to compressThumb, so the byte limit
                        // is 32 × 1024 = 32768.
                        sendWebpage(content, compressThumb(bitmap, 32));
                    }
                });
            }
        }
    };

    public class ShareContent {
        private String title;
        private String description;
        private String imageUrl;
        private String url;
        private int scene;

        public ShareContent(String title, String description, String imageUrl, String url, int scene) {
            this.title = title;
            this.description = description;
            this.imageUrl = imageUrl;
            this.url = url;
            this.scene = scene;
        }
    }

    /**
     * Tries lossless PNG first. If the result is larger than size × 1024 bytes, it re-encodes as
     * JPEG at quality 100, 90 and so on down to 20. When the quality counter reaches 10 the loop
     * stops, so 10 is never tried and the last attempt is returned even if it is still over the
     * limit. For example, with size 32 a 50000-byte PNG is retried until one JPEG fits under 32768
     * bytes.
     */
    public byte[] compressThumb(Bitmap b, int size) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int b_quality = 100;
        while (baos.toByteArray().length > size * 1024 && b_quality != 10) {
            baos.reset();// 清空baos
            b.compress(Bitmap.CompressFormat.JPEG, b_quality, baos);// 按 b_quality% 的质量压缩，结果存放到baos中
            b_quality -= 10;
        }
        return baos.toByteArray();
    }

    public void openQrCodeInQq(String urlSchema) {
        Intent intent = new Intent();
        // urlSchema is appended as-is after the fixed, already percent-encoded prefix.
        intent.setData(Uri.parse(
                "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + urlSchema));
        try {
            // If no installed app handles the scheme, the exception is swallowed and nothing
            // happens.
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}

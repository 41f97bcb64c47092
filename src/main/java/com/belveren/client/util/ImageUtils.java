/*
 * Image and media helpers for an Android client: bounded decoding, JPEG and PNG compression,
 * Base64 and MD5 hex encoding, video frames, view snapshots, EXIF rotation, and launching the
 * gallery, camera and uCrop screens. The launch methods start activities with REQUEST_PICK_IMAGE,
 * REQUEST_CAPTURE_IMAGE or uCrop's own request, and getPickedImagePath later turns the uCrop
 * result into a file path through getPathFromUri. decodeSampledBitmap and decodeSampledRgb565 both
 * decode twice: first for bounds, then with the factor from calculateInSampleSize.
 * encodeBase64Thumbnail builds on decodeSampledBitmap, and ImageTarget routes Glide results
 * through scaleBitmapToScreen. No state is shared; every method is static.
 */
package com.belveren.client.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.HashMap;

import me.jessyan.autosize.utils.AutoSizeUtils;
import me.jessyan.autosize.utils.ScreenUtils;

public class ImageUtils {

    /**
     * startPickImage uses this as its request code, so the gallery result comes back to
     * onActivityResult with requestCode 1.
     */
    public static final int REQUEST_PICK_IMAGE = 1;

    /**
     * startCameraCapture uses this as its request code; the photo is then in the file whose Uri
     * that method returned.
     */
    public static final int REQUEST_CAPTURE_IMAGE = 2;

    /**
     * Glide target that scales each loaded bitmap to the screen width and, if heightDp is set,
     * keeps only its top heightDp before showing it in imageView.
     */
    public static class ImageTarget extends SimpleTarget<Bitmap> {
        private ImageView imageView;
        private Context context;
        /**
         * A null heightDp turns off the height cap in scaleBitmapToScreen.
         */
        private Integer heightDp;

        public ImageTarget(ImageView imageView, Context context, Integer heightDp) {
            this.imageView = imageView;
            this.context = context;
            this.heightDp = heightDp;
        }

        @Override
        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
            imageView.setImageBitmap(scaleBitmapToScreen(bitmap, context, heightDp));
        }
    }

    /**
     * Quality of the first JPEG pass in compressFileToBitmap, before the loop steps it down.
     */
    public static final int MAX_QUALITY = 100;

    /**
     * Decodes at about 640x512 at most, compresses to JPEG at quality 40, and returns
     * Base64.DEFAULT text, which contains line breaks.
     */
    public static String encodeBase64Thumbnail(String imgPath) {
        Bitmap bitmap = decodeSampledBitmap(imgPath);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, outputStream);
        byte[] bytes = outputStream.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * Returns the lowercase hex MD5 of the message's default-charset bytes: 32 characters, because
     * bytesToHex pads each byte to two.
     */
    public static String md5Hex(String message) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digestHex(message, md);
    }

    /**
     * digest() finishes the hash and resets the MessageDigest, so the same instance can be passed
     * in again for the next message.
     */
    public static String digestHex(String message, MessageDigest digest) {
        digest.update(message.getBytes());
        return bytesToHex(digest.digest());
    }

    /**
     * Masking with 0xFF turns negative bytes into 0..255 before conversion. For example byte -1
     * gives "ff" and byte 10 gives "a", which is padded to "0a".
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (byte b : bytes) {
            int unsignedBit = b & 0xFF;
            String hexString = Integer.toHexString(unsignedBit);
            if (hexString.length() == 1) {
                sb.append("0");
            }
            sb.append(hexString);
        }
        return sb.toString();
    }

    /**
     * 获取视频的缩略图
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static Bitmap getVideoFrame(String videoPath, int width, int height) {
        // The finally block releases the retriever on every path, including a successful return.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // From ICE_CREAM_SANDWICH onward the overload with an empty header map is used; older
            // versions take the path-only overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                retriever.setDataSource(videoPath, new HashMap<String, String>());
            } else {
                retriever.setDataSource(videoPath);
            }
            // Any RuntimeException from setting the source or reading the frame falls through to
            // the null return below.
            return retriever.getFrameAtTime();
        } catch (RuntimeException ex) {

        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | IOException ex) {
            }
        }
        return null;
    }

    /**
     * Snapshots the view through its drawing cache, cropped to its measured size, so the view must
     * already be measured. Returns the PNG from saveBitmapAsPng, or null when writing fails.
     */
    public static File captureViewToFile(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // The bitmap is built before the cache is destroyed on the next lines, because it is cut
        // from getDrawingCache().
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);
        return saveBitmapAsPng(bitmap);
    }

    /**
     * 将位图保存为png
     *
     * @param bitmap 位图
     * @return png文件，写入失败时为 null
     */
    public static File saveBitmapAsPng(Bitmap bitmap) {
        // Only one directory level is created with mkdir, directly under the external storage
        // root, so that storage must be mounted and writable.
        String directory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/poipoi";
        File file = new File(directory);
        if (!file.exists()) {
            file.mkdir();
        }
        // The millisecond timestamp gives each capture its own name; two calls in the same
        // millisecond would write to the same file.
        String fileName = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/poipoi/poi_" + System.currentTimeMillis() + ".png";
        try {
            FileOutputStream out = new FileOutputStream(fileName);
            // PNG is lossless, so the 90 quality hint has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            return null;
        }
        return new File(fileName);
    }

    /**
     * Re-encodes the file as JPEG and lowers quality by 10 per pass (100, then 90, 80 … 0) until
     * the data is no more than 100 KB by integer division. For example 103,423 bytes gives 100 and
     * stops, while 103,424 gives 101 and continues. The pixel size never changes; only the JPEG
     * detail is reduced.
     */
    public static Bitmap compressFileToBitmap(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, MAX_QUALITY, baos);
        int options = 90;
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {
            baos.reset();
            // 这里压缩options%，把压缩后的数据存放到baos中
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options = options - 10;// 每次都减少10
        }
        // The final bytes are decoded back, so the returned bitmap shows the compression loss of
        // the last quality used.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    /**
     * 获取裁剪结果的图片地址
     */
    public static String getPickedImagePath(Activity activity, int resultCode, Intent data) {
        if (data == null) {
            return "";
        }
        String selectedImagePath = "";
        if (resultCode == Activity.RESULT_OK) {
            Uri selectedImageUri = UCrop.getOutput(data);
            selectedImagePath = getPathFromUri(activity, selectedImageUri);
        }
        return selectedImagePath;
    }

    /**
     * Creates the same ucrop subdirectory that startCrop writes its results into.
     */
    public static void createUcropDir(Activity activity) {
        CameraFileHelper.createDirectory(CameraFileHelper.getStorageDir(activity) + "/ucrop");
    }

    /**
     * Crops source into a new millisecond-named JPEG under the ucrop directory. The aspect ratio
     * is fixed at 9:9, which is square, and free-style cropping is off, so the user cannot change
     * it. mkdir creates only the last directory level, so the storage directory must already
     * exist.
     */
    public static void startCrop(Activity activity, Uri source) {
        String destinationDir = CameraFileHelper.getStorageDir(activity) + "/ucrop";
        File file = new File(destinationDir);
        if (!file.exists()) {
            file.mkdir();
        }
        String destinationFileName = destinationDir + "/" + System.currentTimeMillis() + ".jpg";
        File destination = new File(destinationFileName);
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(Color.BLACK);
        options.setStatusBarColor(Color.BLACK);
        options.setToolbarWidgetColor(Color.WHITE);
        options.setShowCropGrid(true);
        options.setFreeStyleCropEnabled(false);
        UCrop.of(source, Uri.fromFile(destination))
                .withAspectRatio(9, 9)
                .withOptions(options)
                .start(activity);
    }

    /**
     * 按屏幕宽度缩放位图，传入 dp 高度时再按该高度裁剪
     */
    private static Bitmap scaleBitmapToScreen(Bitmap bitmap, Context context, Integer heightDp) {
        // The factor is screen width divided by bitmap width, applied on both axes. For example a
        // 540x800 bitmap on a 1080 px wide screen scales by 2 to 1080x1600. With heightDp 200 at
        // density 3 it is then cut to its top 600 px.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float scale = ((float) ScreenUtils.getScreenSize(context)[0]) / w;
        Matrix m = new Matrix();
        m.postScale(scale, scale);
        Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);
        if (heightDp != null) {
            // Math.min keeps the crop height within the scaled bitmap, because createBitmap throws
            // when the area goes past its bounds.
            return Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(),
                    Math.min(scaled.getHeight(), AutoSizeUtils.dp2px(context, heightDp.intValue())), null, false);
        }
        return scaled;
    }

    /**
     * 旋转图片到正常角度
     */
    public static Bitmap rotateBitmap(Bitmap b, int rotateDegree) {
        // On success the input bitmap is recycled, so callers must use only the return value
        // afterwards. If createBitmap fails or returns the same object, for example at 0 degrees,
        // b is returned and left intact.
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateDegree);
        Bitmap rotaBitmap = null;
        try {
            rotaBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
        } catch (Exception e) {
            Log.e("rotateBitmapByDegree", e.getMessage());
        }
        if (rotaBitmap == null) rotaBitmap = b;
        if (b != rotaBitmap) b.recycle();
        return rotaBitmap;
    }

    /**
     * Maps the EXIF orientation to 90, 180 or 270 degrees for use with rotateBitmap. Normal,
     * flipped or missing orientations, and read errors, all give 0.
     */
    public static int readExifRotation(String filePath) {
        ExifInterface exif;
        int exifRotation = 0;
        try {
            exif = new ExifInterface(filePath);
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    exifRotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    exifRotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    exifRotation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return exifRotation;
    }

    /**
     * 获取磁盘上的临时图片目录
     */
    public static File getTempDirectory() {
        // mkdirs creates both nested levels when needed.
        File filesDir = new File(Environment.getExternalStorageDirectory(), "jkzq/jkzq_temp/");
        if (!filesDir.exists()) {
            filesDir.mkdirs();
        }
        return filesDir;
    }

    public static void startPickImage(Activity activity) {
        // Opens the gallery on external image content; the chosen image comes back as a content
        // Uri that getPathFromUri can resolve.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * Creates an empty, millisecond-named JPEG in the public DCIM folder and passes its file Uri
     * as EXTRA_OUTPUT. The Uri is also returned because the camera writes the photo into that
     * file.
     */
    public static Uri startCameraCapture(Activity activity) {
        Calendar now = Calendar.getInstance();
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        File outImagePath = new File(path, now.getTimeInMillis() + ".jpg");
        if (!outImagePath.exists()) {
            try {
                outImagePath.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // An existing file of the same name is deleted and recreated, so the camera always
            // starts from an empty file.
            outImagePath.delete();
            try {
                outImagePath.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Uri fileUri = Uri.fromFile(outImagePath);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
        return fileUri;
    }

    public static void scanMediaFile(Context context, String filePath) {
        // The broadcast asks the media scanner to index the file so it shows up in gallery
        // queries.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(filePath)));
        context.sendBroadcast(scanIntent);
    }

    public static Bitmap decodeSampledBitmap(String imgPath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight and allocates no pixels; the second
        // pass decodes with the sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        options.inSampleSize = calculateInSampleSize(options, 640, 512);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imgPath, options);
    }

    public static Bitmap decodeSampledRgb565(String imgPath, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888 and has no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imgPath, options);
    }

    public static Bitmap decodeBase64Bitmap(String base64) {
        try {
            // Malformed Base64 throws IllegalArgumentException, which is caught, giving null.
            // Valid Base64 that is not an image makes decodeByteArray return null.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Uri toFileUri(String imgPath) {
        return Uri.fromFile(new File(imgPath));
    }

    /**
     * Takes the smaller of the rounded height and width ratios. For example 4000x3000 against
     * 640x512 gives round(6.25)=6 and round(5.86)=6, so 6, which BitmapFactory applies as the
     * power of two 4. Images within the limits, or with failed bounds (-1), get 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        int inSampleSize = 1;
        final int height = options.outHeight;
        final int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * A null Uri shows a toast and returns null. If the query returns no cursor, the Uri's own
     * path is used, which fits file Uris. Otherwise the path comes from the DATA column of the
     * first row.
     */
    public static String getPathFromUri(Activity context, Uri uri) {
        if (uri == null) {
            ToastUtils.showToast("不能获取图片");
            return null;
        }
        String path;
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            path = uri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            path = cursor.getString(idx);
            cursor.close();
        }
        return path;
    }

    /**
     * Does nothing if the file is missing; the result of delete is ignored.
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
    }
}

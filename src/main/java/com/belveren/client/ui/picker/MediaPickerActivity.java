/*
 * Lets the user pick images or videos from the device, or take a photo, and returns the choice to
 * the calling activity. initViews reads a PickConfigModel from the intent and builds a
 * MediaAdapter grid. initListeners runs a scan task on a background thread, and its folder result
 * is posted back to fill the grid and the album popup. Item taps open the gallery preview, the
 * camera tile goes through a permission check to the system camera, and crop mode sends a single
 * image to UCrop. Results leave under the extras "selectedlist" and "upload_origin", or, after
 * cropping, as UCrop's own result intent.
 */
package com.belveren.client.ui.picker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.belveren.client.R;
import com.belveren.client.api.model.PickConfigModel;
import com.belveren.client.base.BaseActivity;
import com.belveren.client.util.CameraFileHelper;
import com.belveren.client.util.ImageUtils;
import com.belveren.client.util.PickerBuilder;
import com.belveren.client.util.ToastUtils;
import com.belveren.client.widget.ActionBar;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地相册图片、视频选择
 */
public class MediaPickerActivity extends BaseActivity implements ImageFoldersAdapter.OnImageFolderChangeListener {
    /**
     * Request codes told apart in onActivityResult; crop results arrive under UCrop.REQUEST_CROP
     * instead.
     */
    private static final int REQUEST_CAMERA = 100, REQUEST_PREVIEW = 200;
    private FolderPopupWindow folderPopup;
    private MediaAdapter adapter;
    private PickConfigModel pickConfig;
    private int pickType, maxCount;
    /**
     * The same instance is handed to the adapter, so folder switches refill it in place.
     */
    private ArrayList<MediaInfo> mediaList;
    private boolean showAlbum, showOrigin, showCamera, needCrop;
    /**
     * Null until the scan returns a folder; onItemClick indexes into it.
     */
    private ArrayList<ImageFolder> folderList;
    /**
     * Set by openCamera and read when the camera result arrives, linking the capture request to
     * its output file.
     */
    private File cameraFile;

    @Override
    public void initViews() {
        // The caller must supply the config under "pick_model"; without it the next line fails.
        pickConfig = getIntent().getParcelableExtra("pick_model");
        maxCount = pickConfig.getMaxCount();
        needCrop = pickConfig.isNeedCrop();
        // Crop mode handles one image, so the cap is forced to 1. needCrop is also passed as the
        // adapter's single mode, which hides the select toggles.
        if (needCrop) {
            maxCount = 1;
        }
        showAlbum = pickConfig.isShowAlbum();
        tvSelectAlbum.setVisibility(showAlbum ? View.VISIBLE : View.GONE);
        showOrigin = pickConfig.isShowOrigin();
        llOrigin.setVisibility(showOrigin ? View.VISIBLE : View.GONE);
        showCamera = pickConfig.isShowCamera();
        pickType = pickConfig.getPickType();
        mediaList = new ArrayList<>();
        GridLayoutManager layoutManager = new GridLayoutManager(this, pickConfig.getColumnNum());
        rvMedia.setLayoutManager(layoutManager);
        adapter = new MediaAdapter(this, maxCount, showCamera, needCrop, new MediaAdapter.OnMediaSelectListener() {
            @Override
            public void onCameraClick() {
                openCameraWithPermission();
            }

            @Override
            public void onItemClick(boolean select, int position) {
                // In crop mode nothing can be selected, so position is a media-list index and the
                // tapped image goes straight to cropping.
                if (needCrop) {
                    String path = adapter.getMediaList().get(position).getPath();
                    ImageUtils.startCrop(MediaPickerActivity.this, ImageUtils.toFileUri(path));
                } else if (select) {
                    // The gallery browses a copy of the selection rather than the adapter's own
                    // instance.
                    ArrayList<MediaInfo> selectedList = new ArrayList<>();
                    selectedList.addAll(adapter.getSelectedList());
                    openGallery(selectedList, position);
                } else {
                    // The adapter has already shifted position past the camera tile, so it matches
                    // this list.
                    openGallery(adapter.getMediaList(), position);
                }
            }

            @Override
            public void onSelectCountChanged(int size) {
                updateNextStep(size);
            }
        });
        rvMedia.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        Runnable runnable;
        // TYPE_ALL scans all media, TYPE_VIDEO videos, and any other value images. Crop mode
        // uses the image scan with the extra true flag.
        switch (pickType) {
            default:
                if (needCrop) {
                    runnable = new ImageScanTask(this, true, new MediaLoadResultHandler());
                } else {
                    runnable = new ImageScanTask(this, new MediaLoadResultHandler());
                }
                break;
            case PickerBuilder.TYPE_VIDEO:
                runnable = new VideoScanTask(this, new MediaLoadResultHandler());
                break;
            case PickerBuilder.TYPE_ALL:
                runnable = new AllMediaScanTask(this, new MediaLoadResultHandler());
                break;
        }
        // A single-thread executor keeps the media scan off the main thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(runnable);
        // The thread ends once the scan is done.
        executor.shutdown();
    }

    private void openCameraWithPermission() {
        // Without the camera permission an explanation dialog comes first. Only its positive
        // button starts the runtime request, and only a grant opens the camera.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.permission_help_camera1)
                    .setPositiveButton("下一步", (dialog, which) -> AndPermission.with(this)
                            .runtime()
                            .permission(Manifest.permission.CAMERA)
                            .onGranted(list -> openCamera())
                            .onDenied(list -> ToastUtils.showToast("没有相机权限！"))
                            .start())
                    .setNegativeButton("取消", (dialog, which) -> {
                    }).show();
        } else {
            openCamera();
        }
    }

    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity checks that some app handles ACTION_IMAGE_CAPTURE; without one, starting
        // the intent would throw.
        if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            try {
                cameraFile = CameraFileHelper.createCameraFile(getActivity());
            } catch (IOException e) {
                Toast.makeText(getActivity(), "图片错误", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            // The camera writes into this pre-made file through a content URI from FileProvider.
            // The authority string must match the provider declared for the app.
            if (cameraFile != null && cameraFile.exists()) {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(this, "com.belveren.client.fileprovider", cameraFile));
                startActivityForResult(cameraIntent, REQUEST_CAMERA);
            } else {
                Toast.makeText(getActivity(), "图片错误", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "没有系统相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    if (cameraFile == null) {
                        while (cameraFile != null && cameraFile.exists()) {
                            if (cameraFile.delete()) {
                                cameraFile = null;
                            }
                        }
                    } else {
                        // The media scanner broadcast registers the new photo so that media
                        // queries can list it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cameraFile)));
                        if (needCrop) {
                            // Cropping continues in UCrop, and its result comes back here under
                            // UCrop.REQUEST_CROP.
                            ImageUtils.startCrop(this, ImageUtils.toFileUri(cameraFile.getAbsolutePath()));
                        } else {
                            // A camera shot skips selection and is returned at once as a one-item
                            // list, under the same extras used by finishWithSelection.
                            ArrayList<MediaInfo> cameraList = new ArrayList<>();
                            MediaInfo mediaInfo = new MediaInfo();
                            mediaInfo.setPath(cameraFile.getAbsolutePath());
                            cameraList.add(mediaInfo);
                            Intent cameraIntent = new Intent();
                            cameraIntent.putParcelableArrayListExtra("selectedlist", cameraList);
                            cameraIntent.putExtra("upload_origin", cbOrigin.isChecked());
                            setResult(Activity.RESULT_OK, cameraIntent);
                            finish();
                        }
                    }
                    break;
                case REQUEST_PREVIEW:
                    // The preview reports through "preview_confirm" whether the user finished
                    // there, and data must be non-null for this read.
                    if (data.getBooleanExtra("preview_confirm", false)) {
                        finishWithSelection();
                    } else {
                        // 预览返回
                        adapter.notifyDataSetChanged();
                        updateNextStep(adapter.getSelectedList().size());
                    }
                    break;
                case UCrop.REQUEST_CROP:
                    // The crop result intent is passed back to the caller unchanged.
                    setResult(Activity.RESULT_OK, data);
                    finish();
                    break;
                default:
                    break;
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // The error intent may be absent, so the throwable is looked up only when data exists.
            final Throwable cropError = data == null ? null : UCrop.getError(data);
            Log.e("UCrop", "crop failed", cropError);
            ToastUtils.showToast(R.string.pic_crop_failed);
        }
    }

    @OnClick({R.id.ll_select_album, R.id.tv_preview, R.id.tv_next_step, R.id.iv_close, R.id.ll_origin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_select_album:
                // folderPopup exists only after the scan has returned at least one folder, so taps
                // before then do nothing. The dismiss listener set in MediaLoadResultHandler
                // restores the label and arrow.
                if (showAlbum && folderPopup != null) {
                    folderPopup.showAsDropDown(dividerLine, 0, 0);
                    tvSelectAlbum.setText("轻触这里收起");
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_folder_arrow_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvSelectAlbum.setCompoundDrawables(null, null, drawable, null);
                }
                break;
            case R.id.tv_preview:
                // Preview starts at the first selected item over a copy of the selection.
                // updateNextStep enables this button only while something is selected.
                ArrayList<MediaInfo> selectedList = new ArrayList<>();
                selectedList.addAll(adapter.getSelectedList());
                openGallery(selectedList, 0);
                break;
            case R.id.ll_origin:
                // The whole row toggles the checkbox, whose state is sent back as "upload_origin".
                cbOrigin.setChecked(!cbOrigin.isChecked());
                break;
            case R.id.tv_next_step:
                finishWithSelection();
                break;
            case R.id.iv_close:
                finish();
                break;
            default:
                break;
        }
    }

    private void finishWithSelection() {
        // The adapter's live selection list goes into the result as it is.
        ArrayList<MediaInfo> selectedList = adapter.getSelectedList();
        Intent intent = new Intent();
        intent.putExtra("upload_origin", cbOrigin.isChecked());
        intent.putParcelableArrayListExtra("selectedlist", selectedList);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void openGallery(ArrayList<MediaInfo> list, int position) {
        // Passes the list to browse, the current selection, the "choose" mode, the cap, the start
        // index and REQUEST_PREVIEW, so the answer returns to onActivityResult.
        ImageGalleryActivity.start(this, list, adapter.getSelectedList(), "choose", maxCount, position, REQUEST_PREVIEW);
    }

    @Override
    public void onItemClick(View view, int position) {
        ImageFolder imageFolder = folderList.get(position);
        String name = imageFolder.getName();
        if (!TextUtils.isEmpty(name)) {
            tvAlbumName.setText(name);
        }
        // Refills the shared list in place and rebinds. The adapter's selection survives, so picks
        // from several folders combine.
        mediaList.clear();
        mediaList.addAll(imageFolder.getImages());
        adapter.setMediaList(mediaList);
        folderPopup.dismiss();
    }

    private void updateNextStep(int size) {
        // With three selected, the next-step label gets the count in parentheses and both buttons
        // are enabled. At zero both are disabled and the preview text turns grey.
        if (size > 0) {
            tvNextStep.setEnabled(true);
            tvNextStep.setText("下一步(" + size + ")");
            tvPreview.setEnabled(true);
            tvPreview.setTextColor(getResources().getColor(R.color.f37535));
        } else {
            tvNextStep.setEnabled(false);
            tvNextStep.setText("下一步");
            tvPreview.setEnabled(false);
            tvPreview.setTextColor(getResources().getColor(R.color.c999999));
        }
    }

    /**
     * Receives the scan result. List and view changes are posted to the UI thread because the scan
     * runs on the executor thread.
     */
    class MediaLoadResultHandler implements FolderLoadCallback {
        @Override
        public void onFoldersLoaded(List<ImageFolder> result) {
            if (result != null && !result.isEmpty()) {
                runOnUiThread(() -> {
                    // The grid starts with the first folder's images. A null or empty result
                    // leaves the grid empty and the album popup uncreated.
                    mediaList.addAll(result.get(0).getImages());
                    adapter.setMediaList(mediaList);
                    folderList = new ArrayList<>(result);
                    folderPopup = new FolderPopupWindow(MediaPickerActivity.this, folderList);
                    folderPopup.getFolderAdapter().setOnImageFolderChangeListener(MediaPickerActivity.this);
                    // Restores the collapsed label and down arrow whenever the popup closes.
                    folderPopup.setOnDismissListener(() -> {
                        tvSelectAlbum.setText("轻触更改相册");
                        Drawable drawable = getResources().getDrawable(R.mipmap.ic_folder_arrow);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tvSelectAlbum.setCompoundDrawables(null, null, drawable, null);
                    });
                });
            }
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @BindView(R.id.act_bar)
    ActionBar actBar;
    @BindView(R.id.rv_media)
    RecyclerView rvMedia;
    @BindView(R.id.tv_select_album)
    TextView tvSelectAlbum;
    @BindView(R.id.tv_preview)
    TextView tvPreview;
    @BindView(R.id.ll_origin)
    LinearLayout llOrigin;
    @BindView(R.id.cb_origin)
    CheckBox cbOrigin;
    @BindView(R.id.tv_origin)
    TextView tvOrigin;
    @BindView(R.id.tv_next_step)
    TextView tvNextStep;
    @BindView(R.id.tv_album_name)
    TextView tvAlbumName;
    @BindView(R.id.divider_line)
    View dividerLine;
    @BindView(R.id.ll_select_album)
    LinearLayout llSelectAlbum;
    @BindView(R.id.iv_close)
    ImageView ivClose;

    @Override
    public int getLayoutId() {
        return R.layout.activity_media_picker;
    }
}

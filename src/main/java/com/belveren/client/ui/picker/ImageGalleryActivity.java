/*
 * Shows a full-screen, swipeable preview of images and lets the user toggle which ones are
 * selected, up to a maximum count. start() parks the image and selection lists in static fields;
 * initViews takes them once and clears the statics. When the caller passed a selection list, adds
 * and removes change that same object, while the result intent carries only a confirm flag. The
 * page listener keeps currentIndex, the n/total title and the checkbox in step with the visible
 * page.
 */
package com.belveren.client.ui.picker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belveren.client.R;
import com.belveren.client.base.BaseActivity;
import com.belveren.client.util.ToastUtils;

import java.util.ArrayList;

/**
 * 图片预览页
 */
public class ImageGalleryActivity extends BaseActivity {
    private String galleryType;
    private int startIndex;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_next_step)
    TextView tvNextStep;
    @BindView(R.id.vp_image)
    ViewPager vpImage;
    @BindView(R.id.cb_selected)
    CheckBox cbSelected;
    @BindView(R.id.fl_selected)
    FrameLayout flSelected;

    private ArrayList<MediaInfo> images, selectedImages;
    /**
     * currentIndex is the image the selection toggle acts on; it stays 0 until a start index or a
     * page change sets it.
     */
    private int selectedCount, maxCount, currentIndex;
    private boolean pageChanged;
    private ImageGalleryPagerAdapter pagerAdapter;

    /**
     * Static hand-off slots filled by start(); a second start() before initViews replaces the
     * earlier lists.
     */
    private static ArrayList<MediaInfo> pendingImages;
    private static ArrayList<MediaInfo> pendingSelected;

    private ArrayList<MediaInfo> extraImages;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initViews() {
        Intent intent = getIntent();
        galleryType = intent.getStringExtra("gallerytype");
        // -1 means no start page was given, so the block that positions the pager, title and
        // checkbox is skipped.
        startIndex = intent.getIntExtra("galleryindex", -1);
        maxCount = intent.getIntExtra("max_count", 9);
        images = pendingImages;
        // Clearing right after reading makes the hand-off single-use, so a later launch never
        // picks up stale lists.
        pendingImages = null;
        selectedImages = pendingSelected != null ? pendingSelected : new ArrayList<>();
        pendingSelected = null;
        // With no images there is nothing to page through, so the activity toasts and finishes.
        if (images == null || images.isEmpty()) {
            ToastUtils.showToast("数据错误，请重试");
            finish();
        } else {
            if (TextUtils.equals("publish", galleryType)) {
                tvNextStep.setVisibility(View.GONE);
            } else {
                tvNextStep.setVisibility(View.VISIBLE);
                // selectedCount stays 0 when the selection is empty.
                if (!selectedImages.isEmpty()) {
                    selectedCount = selectedImages.size();
                }
                updateNextStep(selectedCount);
            }

            pagerAdapter = new ImageGalleryPagerAdapter(this, images);
            vpImage.setAdapter(pagerAdapter);
            if (startIndex != -1) {
                currentIndex = startIndex;
                vpImage.setCurrentItem(startIndex);
                // Integer addition runs before string concatenation, so startIndex 2 with 5 images
                // shows 3/5.
                tvTitle.setText(startIndex + 1 + "/" + images.size());
                cbSelected.setChecked(selectedImages.contains(images.get(startIndex)));
            }

            vpImage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    tvTitle.setText(position + 1 + "/" + images.size());
                    currentIndex = position;
                    pageChanged = true;
                    cbSelected.setChecked(selectedImages.contains(images.get(position)));
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back counts as cancel: the result is still RESULT_OK, with preview_confirm false; only
        // the next-step button sends true.
        finishWithResult(false);
    }

    @OnClick({R.id.iv_back, R.id.tv_next_step, R.id.fl_selected})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finishWithResult(false);
                break;
            case R.id.tv_next_step:
                finishWithResult(true);
                break;
            case R.id.fl_selected:
                // 8 * 1024 * 1024 is 8,388,608, compared with getSize(); a larger image gets a
                // toast and no change.
                if (images.get(currentIndex).getSize() > 8 * 1024 * 1024) {
                    ToastUtils.showToast("不能选择大于8M的图片！");
                } else {
                    // The count limit applies only when adding: with maxCount 9 and 9 selected,
                    // tapping an unchecked image is refused, but tapping a checked one still
                    // removes it.
                    if (!cbSelected.isChecked() && selectedImages.size() >= maxCount) {
                        ToastUtils.showToast("最多选取" + maxCount + "张图片！");
                    } else {
                        if (cbSelected.isChecked()) {
                            selectedImages.remove(images.get(currentIndex));
                            cbSelected.setChecked(false);
                        } else {
                            selectedImages.add(images.get(currentIndex));
                            cbSelected.setChecked(true);
                        }
                        updateNextStep(selectedImages.size());
                    }
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        Window window = getWindow();
        // Sets full-screen mode as a side effect each time the layout id is requested.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_image_gallery;
    }

    private void finishWithResult(boolean confirmed) {
        Intent intent = new Intent();
        intent.putExtra("preview_confirm", confirmed);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Must be used to open the gallery, because initViews reads the lists from the static slots
     * this fills rather than from the intent.
     */
    public static void start(Activity activity, ArrayList<MediaInfo> images, ArrayList<MediaInfo> selectedImages, String galleryType, int maxCount, int startIndex, int requestCode) {
        pendingImages = images;
        pendingSelected = selectedImages;
        Intent intent = new Intent(activity, ImageGalleryActivity.class);
        intent.putExtra("gallerytype", galleryType);
        intent.putExtra("galleryindex", startIndex);
        intent.putExtra("max_count", maxCount);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A count above 0 enables the button and appends the count in parentheses; 0 disables it and
     * shows the plain label.
     */
    private void updateNextStep(int selectedCount) {
        if (selectedCount > 0) {
            tvNextStep.setEnabled(true);
            tvNextStep.setText("下一步" + "(" + selectedCount + ")");
        } else {
            tvNextStep.setEnabled(false);
            tvNextStep.setText("下一步");
        }
    }
}

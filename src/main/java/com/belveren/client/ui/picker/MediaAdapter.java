/*
 * Feeds a RecyclerView grid of media items, optionally preceded by a camera tile at position 0,
 * and keeps the multi-selection list. Binding loads each item's thumbnail and shows a select
 * toggle unless single mode is on. Taps go to an OnMediaSelectListener as camera taps, item taps
 * and selection count changes. The selection list is owned here and handed out live through
 * getSelectedList, while the media list is the caller's instance, kept by reference.
 */
package com.belveren.client.ui.picker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belveren.client.R;
import com.belveren.client.click.DebouncedClickListener;
import com.belveren.client.util.ImageUtil;
import com.belveren.client.util.ToastUtils;
import com.belveren.client.widget.CustomScaleImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片、视频列表展示
 */

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.ViewHolder> {
    /**
     * View types. TYPE_CAMERA is used only for position 0, and only when showCamera is set.
     */
    private static final int TYPE_CAMERA = 0, TYPE_ITEM = 1;
    private Context context;
    private LayoutInflater inflater;
    private boolean showCamera;
    /**
     * Set by reference in setMediaList and null until then; getItemCount treats null as empty.
     */
    private ArrayList<MediaInfo> mediaList;
    /**
     * Selection in tap order, never grown past maxSelectCount by the toggle. getSelectedList
     * returns this same instance, so callers see later changes.
     */
    private ArrayList<MediaInfo> selectedList = new ArrayList<>();
    /**
     * When true the select toggle is hidden and item taps go straight to the listener.
     */
    private boolean singleMode;
    private int maxSelectCount;
    private OnMediaSelectListener listener;

    public MediaAdapter(Context context, int maxSelectCount, boolean showCamera,
                        boolean singleMode, OnMediaSelectListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.maxSelectCount = maxSelectCount;
        this.showCamera = showCamera;
        this.singleMode = singleMode;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The camera tile adds one slot: ten media items with the camera give eleven positions,
        // and a null list still gives the single camera tile.
        if (showCamera) {
            return mediaList != null ? mediaList.size() + 1 : 1;
        }
        return mediaList == null ? 0 : mediaList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (showCamera && position == 0) {
            return TYPE_CAMERA;
        }
        return TYPE_ITEM;
    }

    /**
     * Replaces the reference and redraws the whole grid. The selection is left untouched, so items
     * chosen in another list stay selected.
     */
    public void setMediaList(ArrayList<MediaInfo> mediaList) {
        this.mediaList = mediaList;
        notifyDataSetChanged();
    }

    public ArrayList<MediaInfo> getSelectedList() {
        return selectedList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both layouts use the same ViewHolder, whose binding requires all four ids, so the camera
        // layout must contain them as well.
        if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(R.layout.item_image_grid, parent, false);
            return new ViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_image_camera, parent, false);
            return new ViewHolder(view);
        }
    }

    public ArrayList<MediaInfo> getMediaList() {
        return mediaList;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            final MediaInfo media = getMediaAt(position);
            String path = media.getPath();
            File file = new File(path);
            // A missing file clears the image instead of loading it, so a recycled holder does not
            // keep the previous item's thumbnail.
            if (file.exists()) {
                ImageUtil.loadImage(context, path, holder.ivImage);
            } else {
                holder.ivImage.setImageResource(0);
            }
            if (singleMode) {
                holder.flSelectStatus.setVisibility(View.GONE);
            } else {
                updateSelectStatus(holder, selectedList.contains(media));
                // The listener is set again on every bind, so it acts on the media bound to this
                // holder now.
                holder.flSelectStatus.setOnClickListener(v -> {
                    // 8 MB
                    if (media.getSize() > 8388608L) {
                        ToastUtils.showToast("不能选择大于8M的图片！");
                        return;
                    }
                    // The size check runs first, so an item over the limit is refused whether it
                    // is being added or removed.
                    if (selectedList.contains(media)) {
                        selectedList.remove(media);
                        updateSelectStatus(holder, false);
                    } else if (selectedList.size() < maxSelectCount) {
                        updateSelectStatus(holder, true);
                        selectedList.add(media);
                    } else {
                        ToastUtils.showToast("最多选择" + maxSelectCount + "张图片！");
                    }
                    if (listener != null) {
                        // Every holder is rebound so masks on unselected items appear once the cap
                        // is reached and vanish when it drops below. This and the count callback
                        // happen only when a listener is set.
                        notifyDataSetChanged();
                        listener.onSelectCountChanged(selectedList.size());
                    }
                });
            }
            holder.itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (listener != null) {
                        // A selected item reports its index in the selection list. Otherwise it
                        // reports its index in the media list with the camera slot removed, so
                        // position 4 with the camera becomes 3.
                        if (selectedList.contains(media)) {
                            listener.onItemClick(true, selectedList.indexOf(media));
                        } else {
                            listener.onItemClick(false, showCamera ? position - 1 : position);
                        }
                    }
                }
            });
        } else if (getItemViewType(position) == TYPE_CAMERA) {
            // The camera tile only forwards taps and gets no image or select state.
            holder.itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (listener != null) {
                        listener.onCameraClick();
                    }
                }
            });
        }
    }

    /**
     * Unselected items are masked while the selection is full, showing they cannot be added;
     * selected items are never masked.
     */
    private void updateSelectStatus(ViewHolder holder, boolean selected) {
        if (selected) {
            holder.ivSelectStatus.setImageResource(R.mipmap.ic_selected);
            holder.mask.setVisibility(View.GONE);
        } else {
            holder.ivSelectStatus.setImageResource(R.mipmap.ic_unselect);
            if (selectedList.size() >= maxSelectCount) {
                holder.mask.setVisibility(View.VISIBLE);
            } else {
                holder.mask.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps an adapter position to the media list by dropping the camera slot. Calling it for the
     * camera position would give index -1.
     */
    private MediaInfo getMediaAt(int position) {
        return mediaList.get(showCamera ? position - 1 : position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_image)
        CustomScaleImageView ivImage;
        @BindView(R.id.mask)
        View mask;
        @BindView(R.id.iv_select_status)
        ImageView ivSelectStatus;
        @BindView(R.id.fl_select_status)
        FrameLayout flSelectStatus;

        ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the four annotated fields from the item view here.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks to the host. onItemClick's flag tells whether the index refers to the selection
     * list or to the media list.
     */
    public interface OnMediaSelectListener {
        void onCameraClick();

        void onItemClick(boolean select, int position);

        void onSelectCountChanged(int size);
    }
}

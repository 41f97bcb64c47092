/*
 * Lists image folders in a RecyclerView, each row showing a cover image, name, image count and, on
 * the selected folder, a check icon. selectedIndex starts from the constructor and changes on row
 * clicks. A click updates it, rebinds every row and then notifies the listener. The folder list is
 * held by reference, and a null list shows no rows.
 */
package com.belveren.client.ui.picker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belveren.client.R;
import com.belveren.client.util.ImageUtil;

import java.util.List;

public class ImageFoldersAdapter extends RecyclerView.Adapter<ImageFoldersAdapter.FolderViewHolder> {
    private List<ImageFolder> folders;
    private Context context;
    /**
     * Position of the one row whose check icon is visible; every other row hides it.
     */
    private int selectedIndex;
    private OnImageFolderChangeListener folderChangeListener;

    public ImageFoldersAdapter(Context context, List<ImageFolder> folders, int selectedIndex) {
        this.context = context;
        this.folders = folders;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getItemCount() {
        return folders == null ? 0 : folders.size();
    }

    public interface OnImageFolderChangeListener {
        void onItemClick(View v, int position);
    }

    @NonNull
    @Override
    public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FolderViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_recyclerview_folder, null));
    }

    @Override
    public void onBindViewHolder(@NonNull FolderViewHolder folderViewHolder, int position) {
        ImageFolder folder = folders.get(position);
        String cover = folder.getCoverPath();
        String name = folder.getName();
        int size = folder.getImages().size();
        // An empty or null name leaves the text view as it is.
        if (!TextUtils.isEmpty(name)) {
            folderViewHolder.folderName.setText(name);
        }

        // R.string.image_num is used as a format string filled with the folder's image count, for
        // example 12.
        folderViewHolder.imageSize.setText(String.format(context.getString(R.string.image_num), size));
        if (selectedIndex == position) {
            folderViewHolder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            folderViewHolder.checkIcon.setVisibility(View.GONE);
        }

        ImageUtil.loadImage(context, cover, folderViewHolder.cover);

        // Click handlers are attached only during binding and only if a listener is already set,
        // so setOnImageFolderChangeListener must be called before rows are bound.
        if (folderChangeListener != null) {
            folderViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = position;
                    // The full rebind clears the check from the previously selected row and shows
                    // it on the clicked one before the listener runs.
                    notifyDataSetChanged();
                    folderChangeListener.onItemClick(v, position);
                }
            });
        }
    }

    public void setOnImageFolderChangeListener(OnImageFolderChangeListener folderChangeListener) {
        this.folderChangeListener = folderChangeListener;
    }

    class FolderViewHolder extends RecyclerView.ViewHolder {
        private ImageView cover, checkIcon;
        private TextView folderName, imageSize;

        /**
         * Looks up the four child views once per holder, so binding only sets their content.
         */
        public FolderViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_item_imageCover);
            folderName = itemView.findViewById(R.id.tv_item_folderName);
            imageSize = itemView.findViewById(R.id.tv_item_imageSize);
            checkIcon = itemView.findViewById(R.id.iv_item_check);
        }
    }
}

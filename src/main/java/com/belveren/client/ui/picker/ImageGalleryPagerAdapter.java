/*
 * Supplies the gallery ViewPager with one zoomable PhotoView page per image. instantiateItem
 * inflates a page, loads the image path into it, adds it to the container and returns the page
 * view itself as the page key. isViewFromObject matches by identity, and destroyItem removes that
 * same view. A null list yields zero pages.
 */
package com.belveren.client.ui.picker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belveren.client.R;
import com.belveren.client.util.ImageUtil;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

public class ImageGalleryPagerAdapter extends PagerAdapter {
    private List<MediaInfo> images;
    private Context context;
    public ImageGalleryPagerAdapter(Context context, List<MediaInfo> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key object is the view returned by instantiateItem, so it can be removed from the
        // container directly.
        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        return images==null?0:images.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_gallery, null);
        PhotoView photoView = view.findViewById(R.id.photo_view);
        ImageUtil.loadImage(container.getContext(), images.get(position).getPath(), photoView);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}

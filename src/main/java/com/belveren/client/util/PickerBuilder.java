/*
 * Fluent builder that fills a PickConfigModel and starts MediaPickerActivity with it under the
 * extra key "pick_model". The activity and the optional fragment are held weakly, so a waiting
 * builder does not keep them alive. The setters can be called in any order; startForResult must be
 * called last and reads the references only at that moment.
 */
package com.belveren.client.util;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belveren.client.api.model.PickConfigModel;
import com.belveren.client.ui.picker.MediaPickerActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

public class PickerBuilder {

    /**
     * Cleared by the garbage collector once the activity is released; startForResult then does
     * nothing.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Null for fromActivity builders, so the result then goes to the activity.
     */
    private WeakReference<Fragment> fragmentRef;

    private PickConfigModel pickConfig;

    public static final int TYPE_ALL = 0;

    public static final int TYPE_IMAGE = 1;

    public static final int TYPE_VIDEO = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface PickType {
    }

    private PickerBuilder(Activity activity, Fragment fragment) {
        activityRef = new WeakReference<>(activity);
        if (fragment != null) {
            fragmentRef = new WeakReference<>(fragment);
        }
        pickConfig = new PickConfigModel();
    }

    public static PickerBuilder fromActivity(Activity activity) {
        return new PickerBuilder(activity, null);
    }

    public static PickerBuilder fromFragment(Fragment fragment) {
        // If the fragment is not attached, getActivity() gives null and startForResult later does
        // nothing.
        return new PickerBuilder(fragment.getActivity(), fragment);
    }

    public PickerBuilder maxCount(int maxCount) {
        pickConfig.setMaxCount(maxCount);
        return this;
    }

    public PickerBuilder pickType(@PickType int pickType) {
        pickConfig.setPickType(pickType);
        return this;
    }

    public PickerBuilder showAlbum(boolean showAlbum) {
        pickConfig.setShowAlbum(showAlbum);
        return this;
    }

    public PickerBuilder showCamera(boolean showCamera) {
        pickConfig.setShowCamera(showCamera);
        return this;
    }

    public PickerBuilder showOrigin(boolean showOrigin) {
        pickConfig.setShowOrigin(showOrigin);
        return this;
    }

    public PickerBuilder columnNum(int columnNum) {
        pickConfig.setColumnNum(columnNum);
        return this;
    }

    public PickerBuilder needCrop(boolean needCrop) {
        pickConfig.setNeedCrop(needCrop);
        return this;
    }

    public void startForResult(int requestCode) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MediaPickerActivity.class);
        intent.putExtra("pick_model", pickConfig);
        // A live fragment starts the picker itself, so the result arrives in the fragment's
        // onActivityResult rather than the activity's.
        if (fragmentRef != null && fragmentRef.get() != null) {
            fragmentRef.get().startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}

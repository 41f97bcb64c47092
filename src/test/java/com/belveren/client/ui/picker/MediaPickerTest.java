/*
 * Exercises MediaPickerActivity under Robolectric with media listed by a ContentProvider
 * registered under the MediaStore authority. installMedia writes real files on the emulated
 * external storage, lists them in Media.ROWS and registers Media. openPicker then starts the
 * picker with the intent PickerBuilder builds and waits for the grid. Tile 0 of the all-images
 * grid is the camera tile, so the first installed image sits at position 1. Selection goes through
 * a tile's status frame, and previews go through ImageGalleryActivity, whose result is handed back
 * with receiveResult. The picker's own result is read back as paths.
 */
package com.belveren.client.ui.picker;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belveren.client.R;
import com.belveren.client.Stub;
import com.belveren.client.util.PickerBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The picker's folders, selection up to the limit, the full-screen preview, the camera tile. */
@RunWith(RobolectricTestRunner.class)
public class MediaPickerTest {

    /** The MediaStore: answers the picker's scans with ROWS (path, name, folder, date added, size). */
    public static class Media extends ContentProvider {
        /**
         * Shared by every query and every test; installMedia clears it first, so rows from an
         * earlier test do not reach the next scan.
         */
        static final List<Object[]> ROWS = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Selection, arguments and sort order are ignored: every query returns all rows in
            // insertion order, under the columns the picker asked for.
            MatrixCursor cursor = new MatrixCursor(columns);
            // Arrays.copyOf cuts each row to the requested column count or pads it with nulls, so
            // values land by position: the first five requested columns get path, name, folder,
            // date and size, and any further column is null.
            ROWS.forEach(row -> cursor.addRow(Arrays.copyOf(row, columns.length)));
            return cursor;
        }

        /**
         * Only query does any work; onCreate returns true so the provider counts as created, and
         * the other operations return nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Writes the images and lists them in the MediaStore, the last one with the size lastSize. */
    public static List<File> installMedia(long lastSize, String... paths) throws IOException {
        Media.ROWS.clear();
        List<File> files = new ArrayList<>();
        for (String path : paths) {
            // Paths are relative to the external storage root; the parent folders are created so
            // the write does not fail on a missing directory.
            File f = new File(Environment.getExternalStorageDirectory(), path);
            f.getParentFile().mkdirs();
            // The content is the path itself, so every file is non-empty and differs from the
            // others.
            Files.write(f.toPath(), path.getBytes("UTF-8"));
            files.add(f);
            // Only the last file's size comes from lastSize, so a test can list a 9000000-byte
            // image while writing a few bytes; with four paths, files.size() reaches 4 only at the
            // last one.
            long size = files.size() == paths.length ? lastSize : f.length();
            // Date added counts down from 999 for the first file, so install order is also newest
            // first; the folder column is the parent directory's name, e.g. Camera for
            // DCIM/Camera/a.jpg.
            Media.ROWS.add(new Object[]{f.getPath(), f.getName(), f.getParentFile().getName(), 1000L - files.size(), size});
        }
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        // Creating the provider with this ProviderInfo registers it under MediaStore's authority,
        // so the picker's queries reach Media.
        Robolectric.buildContentProvider(Media.class).create(info);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return files;
    }

    /** Starts the picker with the app's intent and waits until the scan has filled the grid. */
    public static MediaPickerActivity openPicker(Intent intent, int tiles) {
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class, intent).setup().get();
        // tiles counts every child of the grid, the camera tile included: four images give 5,
        // three give 4, one gives 2.
        Stub.waitFor(() -> picker.rvMedia.getChildCount() == tiles);
        return picker;
    }

    /**
     * Returns the bound view at an adapter position, waiting out a pending layout so the view
     * reflects the current selection and not an older binding.
     */
    public static View tile(MediaPickerActivity picker, int position) {
        RecyclerView grid = picker.rvMedia;
        // after a data change the tiles are bound again at the next layout
        Stub.waitFor(() -> !grid.isLayoutRequested() && grid.findViewHolderForAdapterPosition(position) != null);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a tile until it answers: tile taps are ignored app-wide for a second after the last one. */
    public static void tapTile(MediaPickerActivity picker, int position, BooleanSupplier answered) {
        Stub.waitFor(() -> {
            // The check runs right after each click, so answered must test something an accepted
            // click leaves behind, such as a started activity, a dialog or a toast.
            tile(picker, position).performClick();
            return answered.getAsBoolean();
        });
    }

    /** Taps a view; ButterKnife lets the next tap through only after the main looper has run. */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Binds the list's row at the position through its adapter and returns the row view. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The holder is created and bound outside the list's own layout, so a row can be read
        // without waiting for the popup's list to lay out; the holder is not attached to the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The picker intent PickerBuilder makes for images, at most two. */
    private static Intent pickTwo() {
        // A plain activity hosts PickerBuilder so the test gets the intent the app itself builds;
        // request code 7 is not checked anywhere.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PickerBuilder.fromActivity(host).maxCount(2).pickType(PickerBuilder.TYPE_IMAGE).startForResult(7);
        // The intent is only taken from the host's record; the picker is started separately by
        // openPicker.
        return shadowOf(host).getNextStartedActivityForResult().intent;
    }

    private static void toggle(MediaPickerActivity picker, int position) {
        // The status frame toggles selection; a tap elsewhere on the tile opens the preview
        // instead, as the second test shows.
        tap(tile(picker, position).findViewById(R.id.fl_select_status));
    }

    private static List<String> picked(Activity picker) {
        // Fails unless the picker finished with RESULT_OK; the paths come back in the order they
        // were selected.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent().<MediaInfo>getParcelableArrayListExtra("selectedlist").stream()
                .map(MediaInfo::getPath).collect(Collectors.toList());
    }

    @Test
    public void foldersAndSelectionUpToTheLimit() throws IOException {
        // Positions: a=1, b=2, c=3, big=4; big is listed at 9000000 bytes, above the 8M limit.
        List<File> f = installMedia(9000000, "DCIM/Camera/a.jpg", "DCIM/Camera/b.jpg", "Pictures/Shots/c.jpg",
                "Pictures/Shots/big.jpg");
        MediaPickerActivity picker = openPicker(pickTwo(), 5);
        toggle(picker, 1);
        // a and b fill the limit of two, so unselected tiles such as c show their mask.
        toggle(picker, 2);
        assertEquals(View.VISIBLE, tile(picker, 3).findViewById(R.id.mask).getVisibility());
        toggle(picker, 3);
        assertEquals("最多选择2张图片！", ShadowToast.getTextOfLatestToast());
        // Deselecting a frees a slot, but big is then refused for its size, leaving only b
        // selected.
        toggle(picker, 1);
        toggle(picker, 4);
        assertEquals("不能选择大于8M的图片！", ShadowToast.getTextOfLatestToast());
        assertEquals("下一步(1)", text(picker, R.id.tv_next_step));
        // c is selected, so the selection is b then c.
        toggle(picker, 3);

        // The albums: all images, then one per directory; another album keeps the selection.
        tap(picker.findViewById(R.id.ll_select_album));
        assertEquals("轻触这里收起", text(picker, R.id.tv_select_album));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView folders = popup.getContentView().findViewById(R.id.rv_folder);
        // Three albums: all images, Camera and Shots.
        assertEquals(3, folders.getAdapter().getItemCount());
        // Row 1 is Camera; choosing it closes the popup and reloads the grid to 3 tiles for
        // Camera's two images.
        tap(row(folders, 1));
        assertFalse(popup.isShowing());
        assertEquals("Camera", text(picker, R.id.tv_album_name));
        Stub.waitFor(() -> picker.rvMedia.getChildCount() == 3);
        assertEquals("下一步(2)", text(picker, R.id.tv_next_step));

        tap(picker.findViewById(R.id.tv_next_step));
        // The result keeps selection order, b then c, although c is not in the album now shown.
        assertEquals(Arrays.asList(f.get(1).getPath(), f.get(2).getPath()), picked(picker));
    }

    @Test
    public void previewFullScreenSelectsDeselectsAndConfirms() throws IOException {
        // Three small images: a=1, b=2, c=3; size 100 keeps them all under the size limit.
        List<File> f = installMedia(100, "DCIM/Camera/a.jpg", "DCIM/Camera/b.jpg", "Pictures/Shots/c.jpg");
        MediaPickerActivity picker = openPicker(pickTwo(), 4);
        toggle(picker, 1);
        toggle(picker, 2);
        // The preview of the selection opens at its first image, a, so the title reads 1/2.
        tap(picker.findViewById(R.id.tv_preview));
        IntentForResult preview = shadowOf(picker).getNextStartedActivityForResult();
        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, preview.intent).setup().get();
        assertEquals("1/2", text(gallery, R.id.tv_title));
        assertTrue(gallery.cbSelected.isChecked());
        // Unchecks a; only b remains selected.
        tap(gallery.flSelected);
        assertEquals("下一步(1)", text(gallery, R.id.tv_next_step));
        // Back returns to the grid, which shows the selection as the preview left it.
        gallery.onBackPressed();
        // receiveResult hands the gallery's result code and intent to the picker, as its
        // onActivityResult would receive them.
        shadowOf(picker).receiveResult(preview.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        assertFalse(picker.isFinishing());
        assertEquals("下一步(1)", text(picker, R.id.tv_next_step));

        // A tap on an unselected tile previews the album from that image; the limit holds there too.
        toggle(picker, 1);
        // The selection is now b then a, back at the limit; tile 3 is c, unselected, so the tap
        // previews all three images starting at c.
        tapTile(picker, 3, () -> shadowOf(picker).peekNextStartedActivityForResult() != null);
        preview = shadowOf(picker).getNextStartedActivityForResult();
        gallery = Robolectric.buildActivity(ImageGalleryActivity.class, preview.intent).setup().get();
        assertEquals("3/3", text(gallery, R.id.tv_title));
        tap(gallery.flSelected);
        // c cannot be added past the limit of two, so its check stays off.
        assertEquals("最多选取2张图片！", ShadowToast.getTextOfLatestToast());
        assertFalse(gallery.cbSelected.isChecked());
        // Page 1 is b, which is already selected.
        gallery.vpImage.setCurrentItem(1);
        assertTrue(gallery.cbSelected.isChecked());
        tap(gallery.tvNextStep);
        shadowOf(picker).receiveResult(preview.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        // Next step confirms from the gallery; the picker returns the selection in the order it
        // was made: b, then a.
        assertEquals(Arrays.asList(f.get(1).getPath(), f.get(0).getPath()), picked(picker));
    }

    @Test
    public void cameraTileAsksPermissionThenCapturesIntoAFile() throws IOException {
        Stub.clearFileProviderRoots();
        installMedia(100, "DCIM/Camera/a.jpg");
        MediaPickerActivity picker = openPicker(pickTwo(), 2);
        // Without the CAMERA permission, the answered tap shows a dialog that explains the request
        // before the system asks.
        tapTile(picker, 0, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("拍照需要使用相机权限，请在下一步中允许",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With the permission but no activity for ACTION_IMAGE_CAPTURE, the picker only shows a
        // toast.
        tapTile(picker, 0, () -> "没有系统相机".equals(ShadowToast.getTextOfLatestToast()));
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Registering an activity for the capture action makes the next tap start it for result.
        shadowOf(picker.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        tapTile(picker, 0, () -> shadowOf(picker).peekNextStartedActivityForResult() != null);
        IntentForResult capture = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera writes into the file shared with it (in the app's files: there is no SD card here).
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output is a FileProvider content URI under external_files, with a file name the
        // picker chose; its last path segment is reused below to find the file.
        assertEquals("content://com.belveren.client.fileprovider/external_files/" + output.getLastPathSegment(),
                output.toString());
        // The camera's output is written by hand into the app's external files directory under
        // that name.
        File shot = new File(picker.getExternalFilesDir(null), output.getLastPathSegment());
        Files.write(shot.toPath(), "shot".getBytes("UTF-8"));
        // RESULT_OK with null data is enough: the picker returns the file it named beforehand,
        // nothing from the result intent.
        shadowOf(picker).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(shot.getPath()), picked(picker));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The latest broadcast sent by the app carries the shot's file URI as its data.
        assertEquals(Uri.fromFile(shot), sent.get(sent.size() - 1).getData());
    }
}

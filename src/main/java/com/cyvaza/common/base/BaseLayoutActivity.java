/*
 * Builds each screen in onCreate: it picks a frame layout, wires the optional CustomToolbar to
 * back navigation and the activity title, inflates the content layout into container_layout, then
 * calls initView, initListeners and initData in that order. The state methods drive the frame's
 * MultiStateView and do nothing when the frame has none. The image flow starts an external picker
 * or camera and keeps the crop choice in cropImage until onActivityResult. It then copies each
 * result into the cache directory and reports the file paths to the subclass.
 */
package com.cyvaza.common.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cyvaza.common.R;
import com.cyvaza.common.widget.CustomToolbar;
import com.cyvaza.common.widget.MultiStateView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen base that lays the subclass layout (getContentLayoutId) under a title bar and inside a
 * MultiStateView, then runs initView, initListeners and initData.
 */
public abstract class BaseLayoutActivity extends BaseActivity {

    /**
     * Request codes this class owns; onActivityResult ignores every other code after passing it to
     * super.
     */
    private static final int REQUEST_CHOOSE_IMAGE = 0x7101;
    private static final int REQUEST_TAKE_PHOTO = 0x7102;

    private CustomToolbar toolbar;
    private MultiStateView multiStateView;
    private FrameLayout containerLayout;
    /**
     * Crop choice of the pending pick: set when the picker or camera starts, read when its result
     * arrives.
     */
    private boolean cropImage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutResId = getLayoutResId();
        // A non-zero getLayoutResId wins; otherwise hasToolbar picks the frame with or without a
        // toolbar. A custom layout needs the ids toolbar, multi_state_view and container_layout,
        // or those fields stay null and the calls that use them do nothing.
        setContentView(layoutResId > 0 ? layoutResId : hasToolbar() ? R.layout.base_toolbar_container : R.layout.base_container);
        toolbar = findViewById(R.id.toolbar);
        multiStateView = findViewById(R.id.multi_state_view);
        containerLayout = findViewById(R.id.container_layout);
        if (toolbar != null) {
            toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
            // Starts from the activity's title; later setTitle calls reach the toolbar through
            // onTitleChanged.
            toolbar.setTitle(getTitle());
        }
        getWindow().setBackgroundDrawable(getBackgroundDrawable());
        int contentId = getContentLayoutId();
        if (contentId > 0 && containerLayout != null) {
            // Inflated against the container with attachToRoot false, so the content root keeps
            // its layout parameters, then added explicitly.
            View content = getLayoutInflater().inflate(contentId, containerLayout, false);
            containerLayout.addView(content);
        }
        // All views exist by now; initData runs last and gets the saved state for restoring.
        initView();
        initListeners();
        initData(savedInstanceState);
    }

    /**
     * Layout of the whole screen in place of the toolbar/container frame; 0 keeps the frame.
     */
    public int getLayoutResId() {
        return 0;
    }

    /**
     * Layout of the screen's own views, placed in container_layout; 0 for none.
     */
    public abstract int getContentLayoutId();

    public boolean hasToolbar() {
        return true;
    }

    /**
     * Window background of the screen; null for none.
     */
    @Nullable
    public Drawable getBackgroundDrawable() {
        return new ColorDrawable(ContextCompat.getColor(this, R.color.common_page_bg));
    }

    public void initView() {
    }

    public void initListeners() {
    }

    public void initData(@Nullable Bundle savedInstanceState) {
    }

    @Nullable
    public CustomToolbar getToolbar() {
        return toolbar;
    }

    @Nullable
    public MultiStateView getMultiStateView() {
        return multiStateView;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    public void showContentState() {
        if (multiStateView != null) {
            multiStateView.showContent();
        }
    }

    public void showErrorState() {
        if (multiStateView != null) {
            multiStateView.showError();
        }
    }

    public void showLoadingState() {
        if (multiStateView != null) {
            multiStateView.showLoading();
        }
    }

    public void showEmptyState() {
        if (multiStateView != null) {
            multiStateView.showEmpty();
        }
    }

    public void showEmptyState(int iconRes) {
        showEmptyStateWithText(iconRes, null);
    }

    public void showEmptyStateWithText(int iconRes, CharSequence text) {
        if (multiStateView != null) {
            multiStateView.showEmpty(iconRes, text);
        }
    }

    public void setEmptyLayout(int layoutRes) {
        if (multiStateView != null) {
            multiStateView.setViewForState(layoutRes, MultiStateView.VIEW_STATE_EMPTY);
        }
    }

    public void setErrorLayout(int layoutRes) {
        if (multiStateView != null) {
            multiStateView.setViewForState(layoutRes, MultiStateView.VIEW_STATE_ERROR);
        }
    }

    //region image picking: chooseImage / takePhoto end in onImageSelected (one image) or
    // onImagesSelected (isMultiImageMode), with the image copied to a file of the app's cache.

    public void chooseImage() {
        chooseImageMaybeCrop(false);
    }

    /**
     * crop: the image is cut to its centred square (avatars, covers).
     */
    public void chooseImageMaybeCrop(boolean crop) {
        cropImage = crop;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Multiple selection is offered only in multi-image mode and never with crop, since only
        // the first image is cropped.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, isMultiImageMode() && !crop);
        startActivityForResult(intent, REQUEST_CHOOSE_IMAGE);
    }

    public void takePhoto() {
        takePhoto(false);
    }

    public void takePhoto(boolean crop) {
        cropImage = crop;
        // No output Uri is given, so the camera returns only a small Bitmap in the "data" extra,
        // which onActivityResult saves as a JPEG file.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
    }

    public void takePhotoMaybeCrop(boolean crop) {
        takePhoto(crop);
    }

    public boolean isMultiImageMode() {
        return false;
    }

    public int getMaxSelectCount() {
        // Upper bound on the images taken from one multiple pick; extra items are dropped.
        // Example: picking 12 keeps the first 9.
        return 9;
    }

    public void onImageSelected(@Nullable String imagePath, boolean isCropped) {
    }

    public void onImagesSelected(List<String> images, boolean isCropped) {
    }

    /**
     * The picker or the camera was left without an image.
     */
    public void onPhotoCancel() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CHOOSE_IMAGE && requestCode != REQUEST_TAKE_PHOTO) {
            return;
        }
        List<String> paths = new ArrayList<>();
        // A cancelled pick, or a result without data, leaves paths empty and ends in
        // onPhotoCancel.
        if (resultCode == RESULT_OK && data != null) {
            try {
                if (requestCode == REQUEST_TAKE_PHOTO) {
                    Bitmap photo = data.getParcelableExtra("data");
                    if (photo != null) {
                        paths.add(saveImage(photo));
                    }
                } else if (data.getClipData() != null) {
                    for (int i = 0; i < data.getClipData().getItemCount() && paths.size() < getMaxSelectCount(); i++) {
                        paths.add(copyImage(data.getClipData().getItemAt(i).getUri()));
                    }
                } else if (data.getData() != null) {
                    paths.add(copyImage(data.getData()));
                }
                // Only the first path is cropped and replaced by a new file; the uncropped copy
                // stays in the cache.
                if (cropImage && !paths.isEmpty()) {
                    paths.set(0, cropToSquare(paths.get(0)));
                }
            } catch (IOException e) {
                // Any read or decode failure drops all paths, so the toast is followed by
                // onPhotoCancel.
                paths.clear();
                showToast("图片读取失败");
            }
        }
        if (paths.isEmpty()) {
            onPhotoCancel();
        } else if (isMultiImageMode()) {
            onImagesSelected(paths, cropImage);
        } else {
            onImageSelected(paths.get(0), cropImage);
        }
    }

    private File newImageFile() {
        // nanoTime gives each call a distinct name in the cache directory.
        return new File(getCacheDir(), "image_" + System.nanoTime() + ".jpg");
    }

    private String copyImage(Uri uri) throws IOException {
        File file = newImageFile();
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null for a provider that fails, and that counts as a read
            // failure.
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        return file.getAbsolutePath();
    }

    private String saveImage(Bitmap bitmap) throws IOException {
        File file = newImageFile();
        try (OutputStream out = new FileOutputStream(file)) {
            // Every saved image is a JPEG at quality 90, whatever the source format.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    private String cropToSquare(String path) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            // A file that cannot be decoded becomes an IOException and is handled like any read
            // failure.
            throw new IOException("cannot decode " + path);
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Cuts the centred square: a 4000 × 3000 image gives side 3000 with offsets (500, 0).
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        return saveImage(square);
    }
    //endregion
}

/*
 * Shows a suit preview as a square stack of full-size images, one per part, and turns taps into
 * per-part actions. bindSuit clears the old layers, stores the suit and adds a center-cropped
 * image for each part in list order, so later parts draw on top. On each ACTION_UP, the touch
 * listener set in the constructor scales each part's four-number click area from a 375-wide
 * reference to the current width. It then hands every part whose area holds the touch point to
 * handlePartClick. That method shows a confirm dialog when the part has both a title and text, and
 * otherwise goes straight to the part's URL.
 */
package com.cyvaza.aichat.ui.activity.dressup.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyvaza.aichat.data.bo.dresup.PreviewSuitBo;
import com.cyvaza.aichat.data.bo.dresup.PreviewSuitPartBo;
import com.cyvaza.common.base.CommonConfirmDialog;
import com.wetoo.aichat.R;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import unnamed.ActivityTracker;
import unnamed.Logger;
import unnamed.UrlRouter;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DressUpSuitLayoutV2 extends FrameLayout {

    public DressUpSuitLayoutV2(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {

        // Mask bit 2 replaces attrs with null: mask 2 or 3 gives no attributes, mask 0 or 1 keeps
        // the given attrs.
        this(context, (mask & 2) != 0 ? null : attrs);
    }

    /**
     * Null until bindSuit runs; until then the touch listener finds no suit and ignores taps.
     */
    public PreviewSuitBo previewSuit;

    public static final PreviewSuitBo getPreviewSuit(DressUpSuitLayoutV2 layout) {
        return layout.previewSuit;
    }

    public static final void handlePartClickOf(DressUpSuitLayoutV2 layout, PreviewSuitPartBo part) {
        layout.handlePartClick(part);
    }

    // Keeps the layout square: the height always equals the width.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored: a 1080 px width becomes an EXACTLY 1080 height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Decodes the file at full size with 4 bytes per pixel (ARGB_8888). BitmapFactory.decodeFile
     * returns null if the file is missing or unreadable, and that null goes on to addImageView,
     * which then shows an empty layer.
     */
    public final Bitmap loadBitmap(File file, String fileName) {
        File bitmapFile = new File(file, fileName);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(bitmapFile.getAbsolutePath(), options);
    }

    public final ImageView addImageView(Bitmap bitmap) {
        ImageView imageView = new ImageView(this.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // -1 is MATCH_PARENT for both sides, so every layer fills the whole square and layers
        // align pixel for pixel.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        imageView.setImageBitmap(bitmap);
        this.addView(imageView, lp);
        return imageView;
    }

    public final void bindSuit(PreviewSuitBo previewSuitBo, File unzipDir) {
        Intrinsics.checkNotNullParameter(previewSuitBo, "previewSuitBo");
        Intrinsics.checkNotNullParameter(unzipDir, "unzipDir");
        // Clearing first makes a rebind replace the layers instead of stacking the new suit over
        // the old one.
        this.removeAllViews();
        this.previewSuit = previewSuitBo;
        Iterator<PreviewSuitPartBo> iterator = previewSuitBo.getPartList().iterator();

        while(iterator.hasNext()) {
            PreviewSuitPartBo part = iterator.next();
            this.addImageView(this.loadBitmap(unzipDir, part.getFileName()));
        }

    }

    public final void handlePartClick(PreviewSuitPartBo part) {

        // TextUtils.isEmpty treats null and "" alike, so the dialog appears only when both title
        // and text have content.
        if (!TextUtils.isEmpty(part.getText()) && !TextUtils.isEmpty(part.getTitle()))
        {
            Context context = this.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            CommonConfirmDialog confirmDialog = new CommonConfirmDialog(context);
            confirmDialog.setDialogTitle(part.getTitle());
            confirmDialog.setContent(part.getText());
            confirmDialog.setCancelText(context.getString(R.string.cancel));
            confirmDialog.setOkText("立即前往");
            confirmDialog.setOnConfirmListener(new PartConfirmListener(part));
            confirmDialog.show();
            return;
        }

        // Navigation goes through whichever activity ActivityTracker reports on top, not this
        // view's context; when it reports none, the tap does nothing.
        Activity activity = ActivityTracker.Companion.getTopActivity();
        if (activity != null)
        {
            UrlRouter.INSTANCE.navigateToUrl(activity, part.getGetUrl());
        }
    }

    public DressUpSuitLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        // The listener returns true for every event, so the layout consumes ACTION_DOWN and
        // therefore goes on to receive the ACTION_UP it acts on.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                Intrinsics.checkNotNullExpressionValue(event, "event");

                // MotionEvent.ACTION_UP
                if (event.getAction() == 1)
                {
                    Logger.d("onTouch " + DressUpSuitLayoutV2.this.getWidth() + ' ' + DressUpSuitLayoutV2.this.getHeight());
                    // Click areas are given for a layout 375 units wide.
                    float rate = (float)DressUpSuitLayoutV2.this.getWidth() / 375.0F;
                    float x = event.getX();
                    float y = event.getY();
                    PreviewSuitBo suit = getPreviewSuit(DressUpSuitLayoutV2.this);
                    if (suit != null)
                    {
                        List<PreviewSuitPartBo> partList = suit.getPartList();
                        if (partList != null)
                        {
                            int lastIndex = partList.size() - 1;
                            // An empty part list gives lastIndex -1, so the loop is skipped.
                            if (lastIndex >= 0)
                            {
                                for(int index = 0; index <= lastIndex; ++index)
                                {
                                    PreviewSuitPartBo part = partList.get(index);
                                    List<Integer> clickList = part.getClick();
                                    // Lists that are null or don't hold exactly four values (left,
                                    // top, width, height) are skipped.
                                    if (clickList != null && clickList.size() == 4)
                                    {
                                        float left = ((Number)clickList.get(0)).floatValue() * rate;
                                        float top = ((Number)clickList.get(1)).floatValue() * rate;
                                        float widthVal = ((Number)clickList.get(2)).floatValue() * rate;
                                        float heightVal = ((Number)clickList.get(3)).floatValue() * rate;
                                        // With width 1080, rate is 2.88, and click [100, 50, 80,
                                        // 60] gives left 288, top 144, width 230.4 and height
                                        // 172.8, which truncate to Rect(288, 144, 518, 316).
                                        Rect partRect = new Rect((int)left, (int)top, (int)(left + widthVal), (int)(top + heightVal));
                                        // Rect.contains includes the left and top edges and
                                        // excludes the right and bottom.
                                        if (partRect.contains((int)x, (int)y))
                                        {
                                            // The loop does not stop at a hit, so a point inside
                                            // overlapping areas handles each of those parts in
                                            // list order.
                                            handlePartClickOf(DressUpSuitLayoutV2.this, part);
                                        }
                                    }

                                    if (index == lastIndex)
                                    {
                                        break;
                                    }
                                }

                            }
                        }
                    }
                }

                return true;
            }
        });
    }

}

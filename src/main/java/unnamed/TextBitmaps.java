/*
 * Renders text into bitmaps using Android's StaticLayout, and builds an "ID:" label beside an
 * existing bitmap. Also measures text and converts dp and sp to pixels from the display metrics of
 * AppContext.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.wetoo.aichat.R;

public class TextBitmaps {

    public static Bitmap createTextBitmap(int width, String text, float textSize, int textColor, Layout.Alignment align, int fontStyle) {
        // Null or empty text becomes "", so StaticLayout always gets a non-null string.
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);// TextColor
        textPaint.setShadowLayer(1f, 1f, 1f, AppContext.getColor(R.color.black_80));
        textPaint.setTypeface(Typeface.defaultFromStyle(fontStyle));// 字体样式
        float mTextWidth = measureTextWidth(textPaint, text);// 计算出文字的宽度
        Logger.debug("width = " + width + ", mTextWidth = " + mTextWidth);
        // The layout is as wide as the larger of the requested and measured widths, plus 4 pixels.
        // Example: width 100 with text measuring 57 gives 104.
        int layoutWidth = (int) Math.max(mTextWidth, width) + 4;
        if (layoutWidth == 0) {
            layoutWidth = 1;
        }
        // The bitmap takes its height from the laid-out text, so wrapped lines make it taller.
        StaticLayout layout = new StaticLayout(text, textPaint, layoutWidth, align, 1.0f, 0.0f, false);
        //          创建一个和StaticLayout相同大小的Bitmap
        Bitmap result = Bitmap.createBitmap(layoutWidth, layout.getHeight(), Bitmap.Config.ARGB_4444);
        //          将静态布局，画到Canvas上面
        Canvas canvas = new Canvas(result);
        canvas.save();
        canvas.translate(0, 0);
        layout.draw(canvas);
        canvas.restore();
        return result;
    }

    /**
     * Places the given bitmap at the left and a white "ID:" label to its right, each centered
     * vertically in the taller of the two heights, then scales the whole image to a width derived
     * from scale.
     */
    public static Bitmap addIdLabel(float scale, Bitmap bitmap, String uid, int textSize) {
        String text = "ID:" + uid;
        int tvBitmapWidth = bitmap.getWidth();
        int tvBitmapHeight = bitmap.getHeight();
        Paint paint = new Paint();
        paint.setColor(AppContext.getColor(R.color.white));
        paint.setAntiAlias(true);
        int textWidth = TextBitmaps.measureTextWidthSp(text, textSize);
        int dp4 = dpToPx(4);
        // The canvas leaves room for the source bitmap, the text width, 4dp of gap and 1dp extra.
        int resultWidth = textWidth + tvBitmapWidth + dp4 + dpToPx(1);
        int textBitmapWidth = textWidth + dpToPx(2);
        Bitmap idTVBitmap = TextBitmaps.createTextBitmap(textBitmapWidth, text, spToPx(textSize), Color.WHITE, Layout.Alignment.ALIGN_CENTER, Typeface.NORMAL);
        int idTVBitmapHeight = idTVBitmap.getHeight();
        int maxHeight = Math.max(idTVBitmapHeight, tvBitmapHeight);
        Bitmap resultBitmap = Bitmap.createBitmap(resultWidth, maxHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(resultBitmap);
        // left1 and left2 are vertical offsets, not horizontal ones. Example: a 40-pixel source
        // and a 20-pixel label give left1 = 0 and left2 = 10, so the label is centered.
        int left1 = 0;
        if (tvBitmapHeight < idTVBitmapHeight) {
            left1 = (idTVBitmapHeight - tvBitmapHeight) / 2;
        }
        int left2 = 0;
        if (idTVBitmapHeight < tvBitmapHeight) {
            left2 = (tvBitmapHeight - idTVBitmapHeight) / 2;
        }
        // The label starts half of the 4dp gap past the source bitmap's right edge.
        int left = tvBitmapWidth + dp4 / 2;
        int top = left2;
        canvas.drawBitmap(idTVBitmap, left, top, paint);
        canvas.drawBitmap(bitmap, 0, left1, paint);
        // Example: scale 1 gives (int) 73.0 = 73 pixels as the final width.
        int dp_20 = (int) (20 * 3.65f * scale);

        if (dp_20 < 0) {
            dp_20 = 1;
        }
        Logger.info("newWidth = " + dp_20);
        return ViewBitmapUtils.scaleToWidth(resultBitmap, dp_20);
    }


    /**
     * 根据手机分辨率从 dp 的单位 转成为 px
     */
    public static int dpToPx(float dpValue) {
        // Adding 0.5 before truncating rounds positive results to nearest. Example: 1dp at density
        // 1.5 gives (int) 2.0 = 2.
        return (int) (dpValue * AppContext.getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * Each glyph width is rounded up before summing, so the total can exceed the unrounded sum.
     * Example: widths 3.2 and 4.0 give 4 + 4 = 8. Empty or null input returns 0.
     */
    public static float measureTextWidth(Paint paint, String str) {
        float width = 0;
        if (TextUtils.isEmpty(str)) {
            return width;
        }
        int len = str.length();
        float[] widths = new float[len];
        paint.getTextWidths(str, widths);
        for (int i = 0; i < len; i++) {
            width += Math.ceil(widths[i]);
        }
        return width;
    }

    /**
     * Returns the width of the tight glyph bounds, at a text size converted from sp, rather than
     * the advance width.
     */
    public static int measureTextWidthSp(String text, int textSize) {
        Paint paint = new Paint();
        paint.setTextSize(spToPx(textSize));
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }

    public static int spToPx(float spValue) {
        // scaledDensity includes the user's font scale, unlike the density used by dpToPx.
        return (int) (spValue * AppContext.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

}

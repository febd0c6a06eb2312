/*
 * Downscales and re-encodes an image from an ImageSource into a file. The constructor reads only
 * the image bounds. compress decodes with a sample size derived from those bounds, rotates the
 * image when ImageRotation says it is needed, and encodes it as PNG or JPEG at quality 60. It then
 * writes the bytes to outputFile. Each read calls source.openStream again.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor2 {

    public File outputFile;
    public ImageSource source;
    public boolean png;
    public int width, height;

    public ImageCompressor2(ImageSource source, File outputFile, boolean png) throws IOException {
        this.outputFile = outputFile;
        this.source = source;
        this.png = png;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode: no pixels are allocated, and only outWidth and outHeight are filled
        // in.
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeStream(source.openStream(), null, options);
        width = options.outWidth;
        height = options.outHeight;

    }

    public File compress() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = calculateSampleSize();
        Bitmap compressedBitmap = BitmapFactory.decodeStream(source.openStream(), null, options);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The rotation check and the rotation angle each read from a fresh stream.
        if (ImageRotation.SINGLE.needsRotation(source.openStream()))
            compressedBitmap = rotate(compressedBitmap, ImageRotation.SINGLE.getRotationDegrees(source.openStream()));
        compressedBitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 60, out);
        compressedBitmap.recycle();
        FileOutputStream fos = new FileOutputStream(outputFile);
        fos.write(out.toByteArray());
        fos.flush();
        fos.close();
        out.close();
        return outputFile;
    }

    public final int calculateSampleSize() {
        // Odd dimensions are rounded up to even. This updates the fields themselves, so a repeat
        // call gives the same result.
        width = width % 2 == 1 ? width + 1 : width;
        height = height % 2 == 1 ? height + 1 : height;
        int dividend = Math.max(width, height);
        int divisor = Math.min(width, height);
        float ratio = (float) divisor / dividend;
        int sampleSize = 1;
        // Near-square images, e.g. 3000x4000 (ratio 0.75, long side 4000), get 2; a long side of
        // exactly 4990 matches none of the thresholds and falls to the last branch, giving
        // 4990/1280 = 3.
        if (ratio <= 1 && ratio > 0.5625) {
            if (dividend < 1664) {
                sampleSize = 1;
            } else if (dividend < 4990) {
                sampleSize = 2;
            } else if (dividend > 4990 && dividend < 10240) {
                sampleSize = 4;
            } else {
                sampleSize = (dividend / 1280 == 0) ? 1 : dividend / 1280;
            }
        } else if (ratio <= 0.5625 && ratio > 0.5) {
            sampleSize = (dividend / 1280 == 0) ? 1 : dividend / 1280;
        } else {
            // Narrower images divide the long side by 1280/ratio and round up, e.g. 1000x3000
            // gives ceil(3000/3840) = 1.
            sampleSize = (int) Math.ceil((double) dividend / (1280.0 / ratio));
        }
        return sampleSize;
    }

    /**
     * Returns a new bitmap rotated by the second argument in degrees, with filtering turned on.
     */
    public final Bitmap rotate(Bitmap photo, int inSampleSize) {
        Matrix matrix = new Matrix();
        matrix.postRotate(inSampleSize);
        return Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
    }

}

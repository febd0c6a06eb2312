/*
 * One page of an image sequence, carrying its position, total count, path, title and URL. The
 * bitmap is the only mutable field; it stays null until setBitmap is called.
 */
package unnamed;

import android.graphics.Bitmap;

public class PageImage {
    public Bitmap bitmap;
    public final int index;
    public final int count;
    public final String path;
    public final String title;
    public final String url;

    public PageImage(int index, int count, String path, String title, String url) {
        this.index = index;
        this.count = count;
        this.path = path;
        this.title = title;
        this.url = url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public String getPath() {
        return path;
    }

    public int getIndex() {
        return index;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}

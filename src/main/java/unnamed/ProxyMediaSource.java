/*
 * Holds a media source type, an optional wrapper that can replace an ExoPlayer MediaSource, and an
 * enabled flag that starts false.
 */
package unnamed;

import com.google.android.exoplayer2.source.MediaSource;

public class ProxyMediaSource extends BaseMediaSource {
    public interface MediaSourceWrapper {
        MediaSource transform(MediaSource mediaSourceToWrap);
    }

    public MediaSourceWrapper mediaSourceTransform;
    public boolean enabled;

    public ProxyMediaSource(String type, MediaSourceWrapper mediaSourceWrapper) {
        super(type);
        enabled = false;
        mediaSourceTransform = mediaSourceWrapper;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    /**
     * Returns the wrapper's result, or the input unchanged when no wrapper was given; the enabled
     * flag is not checked here.
     */
    public MediaSource applyTransform(MediaSource mediaSourceToWrap) {
        if (mediaSourceTransform != null) {
            return mediaSourceTransform.transform(mediaSourceToWrap);
        }
        return mediaSourceToWrap;
    }
}

/*
 * Mutable holder for a video stream's channel name, uid, encoder dimensions and frame rate.
 */
package unnamed;

import io.agora.rtc.video.VideoEncoderConfiguration;

public class VideoStreamConfig {

    public String channelName;
    public int uid;
    public VideoEncoderConfiguration.VideoDimensions dimensions;
    public int frameRate;

    public void clearChannelName() {
        channelName = null;
    }
}

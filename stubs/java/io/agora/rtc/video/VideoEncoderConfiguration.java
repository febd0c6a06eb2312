// Stand-in for Agora RTC 3.x io.agora.rtc.video.VideoEncoderConfiguration (the served SDK needs its native engine):
// the video encoder settings an RtcEngine keeps. Frame rate and orientation mode are plain ints here.
package io.agora.rtc.video;

public class VideoEncoderConfiguration {

    public static class VideoDimensions {
        public int width;
        public int height;

        public VideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public VideoDimensions dimensions;
    public int frameRate;
    public int bitrate;
    public int orientationMode;

    public VideoEncoderConfiguration(VideoDimensions dimensions, int frameRate, int bitrate, int orientationMode) {
        this.dimensions = dimensions;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
        this.orientationMode = orientationMode;
    }
}

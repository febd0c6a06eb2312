// Stand-in for Agora RTC 3.x io.agora.rtc.RtcEngine (the served SDK, io.agora.rtc:full-sdk, needs its native engine).
// An in-memory engine: channels live in this process (per app id), so engines that join the same channel see each
// other. It joins and leaves channels, keeps roles, mutes and local-audio switches, "mixes" an audio file (no
// audio device: the file is checked and timed, not played) and reports the callbacks on its own event thread:
// join/leave, users joining/going offline, role and connection changes, audio mixing state, and, when enabled,
// periodic volume indications (volume 0: there is no microphone).
package io.agora.rtc;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Unlike the SDK, which joins channels through Agora's servers and carries real audio and video,
 * engines here meet only other engines in the same process, and no media is captured, sent or
 * played.
 */
public class RtcEngine {

    /** Joined engines by app id + channel name. */
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private static RtcEngine instance;

    private final Context context;
    private final String appId;
    private final IRtcEngineEventHandler handler;
    private final ScheduledExecutorService events = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "rtc-event");
        t.setDaemon(true);
        return t;
    });

    private int channelProfile = Constants.CHANNEL_PROFILE_COMMUNICATION;
    private int clientRole = Constants.CLIENT_ROLE_AUDIENCE;
    private String channelKey;
    private String channelName;
    private int uid;
    private long joinedAt;
    private boolean localAudioEnabled = true;
    private final Set<Integer> mutedRemoteUids = new HashSet<>();
    private VideoEncoderConfiguration videoEncoderConfiguration;
    private String encryptionMode;
    private String encryptionSecret;
    private int volumeInterval;
    private ScheduledFuture<?> volumeTask;
    private String mixingFile;
    private int mixingVolume = 100;
    private ScheduledFuture<?> mixingTask;

    private RtcEngine(Context context, String appId, IRtcEngineEventHandler handler) {
        this.context = context;
        this.appId = appId;
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("invalid app id");
        }
        if (instance == null) {
            instance = new RtcEngine(context, appId, handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.leaveChannel();
            instance.events.shutdown();
            instance = null;
        }
    }

    private void post(Runnable event) {
        if (!events.isShutdown()) events.execute(event);
    }

    private boolean visibleToOthers() {
        return channelProfile == Constants.CHANNEL_PROFILE_COMMUNICATION || clientRole == Constants.CLIENT_ROLE_BROADCASTER;
    }

    public int setChannelProfile(int profile) {
        if (profile != Constants.CHANNEL_PROFILE_COMMUNICATION && profile != Constants.CHANNEL_PROFILE_LIVE_BROADCASTING) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        channelProfile = profile;
        return 0;
    }

    public int setClientRole(int role) {
        if (role != Constants.CLIENT_ROLE_BROADCASTER && role != Constants.CLIENT_ROLE_AUDIENCE) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        synchronized (CHANNELS) {
            int oldRole = clientRole;
            boolean wasVisible = visibleToOthers();
            clientRole = role;
            if (channelName != null && oldRole != role) {
                post(() -> handler.onClientRoleChanged(oldRole, role));
                boolean visible = visibleToOthers();
                if (visible != wasVisible) {
                    for (RtcEngine other : othersInChannel()) {
                        if (visible) {
                            other.post(() -> other.handler.onUserJoined(uid, 0));
                        } else {
                            other.post(() -> other.handler.onUserOffline(uid, Constants.USER_OFFLINE_BECOME_AUDIENCE));
                        }
                    }
                }
            }
        }
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        if (config == null) return -Constants.ERR_INVALID_ARGUMENT;
        videoEncoderConfiguration = config;
        return 0;
    }

    /**
     * Mode and secret are only stored and never applied; the SDK encrypts the media stream with
     * them.
     */
    public int setEncryptionMode(String mode) {
        encryptionMode = mode;
        return 0;
    }

    public int setEncryptionSecret(String secret) {
        encryptionSecret = secret;
        return 0;
    }

    private List<RtcEngine> othersInChannel() {
        List<RtcEngine> others = new ArrayList<>();
        List<RtcEngine> members = CHANNELS.get(appId + "/" + channelName);
        if (members != null) {
            for (RtcEngine e : members) if (e != this) others.add(e);
        }
        return others;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (TextUtils.isEmpty(channelName) || channelName.length() > 64) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        synchronized (CHANNELS) {
            if (this.channelName != null) {
                return -Constants.ERR_JOIN_CHANNEL_REJECTED;
            }
            // The token is stored but never checked, so any value joins; the SDK has it verified
            // by Agora's servers and reports token errors.
            this.channelKey = token;
            this.channelName = channelName;
            this.uid = optionalUid != 0 ? optionalUid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
            this.joinedAt = System.currentTimeMillis();
            List<RtcEngine> members = CHANNELS.get(appId + "/" + channelName);
            if (members == null) {
                members = new ArrayList<>();
                CHANNELS.put(appId + "/" + channelName, members);
            }
            final int myUid = uid;
            post(() -> handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTING, Constants.CONNECTION_CHANGED_CONNECTING));
            post(() -> handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED, Constants.CONNECTION_CHANGED_JOIN_SUCCESS));
            // Elapsed is always 0 in these callbacks, whereas the SDK reports the milliseconds
            // since joinChannel was called.
            post(() -> handler.onJoinChannelSuccess(channelName, myUid, 0));
            for (RtcEngine other : members) {
                final int otherUid = other.uid;
                if (other.visibleToOthers()) post(() -> handler.onUserJoined(otherUid, 0));
                if (visibleToOthers()) other.post(() -> other.handler.onUserJoined(myUid, 0));
            }
            members.add(this);
            scheduleVolumeIndication();
        }
        return 0;
    }

    public int leaveChannel() {
        synchronized (CHANNELS) {
            if (channelName == null) {
                return 0;
            }
            stopMixing(Constants.AUDIO_MIXING_REASON_STOPPED_BY_USER);
            if (volumeTask != null) volumeTask.cancel(false);
            volumeTask = null;
            List<RtcEngine> others = othersInChannel();
            for (RtcEngine other : others) {
                if (visibleToOthers()) {
                    final int myUid = uid;
                    other.post(() -> other.handler.onUserOffline(myUid, Constants.USER_OFFLINE_QUIT));
                }
            }
            String key = appId + "/" + channelName;
            List<RtcEngine> members = CHANNELS.get(key);
            if (members != null) {
                members.remove(this);
                if (members.isEmpty()) CHANNELS.remove(key);
            }
            final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
            stats.totalDuration = (int) ((System.currentTimeMillis() - joinedAt) / 1000);
            stats.users = others.size() + 1;
            channelName = null;
            channelKey = null;
            mutedRemoteUids.clear();
            post(() -> handler.onLeaveChannel(stats));
            post(() -> handler.onConnectionStateChanged(Constants.CONNECTION_STATE_DISCONNECTED, Constants.CONNECTION_CHANGED_LEAVE_CHANNEL));
        }
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        synchronized (CHANNELS) {
            if (muted) mutedRemoteUids.add(uid); else mutedRemoteUids.remove(uid);
        }
        return 0;
    }

    public int enableLocalAudio(boolean enabled) {
        localAudioEnabled = enabled;
        return 0;
    }

    /** interval (ms) <= 0 turns the indication off; otherwise at least 10 ms. */
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        synchronized (CHANNELS) {
            // smooth and reportVad are ignored, and every report has volume 0, vad 0 and
            // totalVolume 0; the SDK measures real levels and reports voice activity when
            // reportVad is set.
            volumeInterval = interval <= 0 ? 0 : Math.max(10, interval);
            scheduleVolumeIndication();
        }
        return 0;
    }

    private void scheduleVolumeIndication() {
        if (volumeTask != null) volumeTask.cancel(false);
        volumeTask = null;
        if (volumeInterval <= 0 || channelName == null || events.isShutdown()) return;
        volumeTask = events.scheduleAtFixedRate(this::reportVolumes, volumeInterval, volumeInterval, TimeUnit.MILLISECONDS);
    }

    /** The local user (uid 0) when it sends audio, and every remote broadcaster not muted; no audio device, so all silent. */
    private void reportVolumes() {
        List<IRtcEngineEventHandler.AudioVolumeInfo> speakers = new ArrayList<>();
        synchronized (CHANNELS) {
            if (channelName == null) return;
            if (localAudioEnabled && visibleToOthers()) speakers.add(volumeInfo(0));
            for (RtcEngine other : othersInChannel()) {
                if (other.visibleToOthers() && !mutedRemoteUids.contains(other.uid)) speakers.add(volumeInfo(other.uid));
            }
        }
        handler.onAudioVolumeIndication(speakers.toArray(new IRtcEngineEventHandler.AudioVolumeInfo[0]), 0);
    }

    private IRtcEngineEventHandler.AudioVolumeInfo volumeInfo(int uid) {
        IRtcEngineEventHandler.AudioVolumeInfo info = new IRtcEngineEventHandler.AudioVolumeInfo();
        info.uid = uid;
        info.volume = 0;
        info.vad = 0;
        info.channelId = channelName;
        return info;
    }

    /**
     * Starts "mixing" the file: reports playing, and after its duration times cycle (cycle -1 = forever) reports
     * stopped with all loops completed. A file that cannot be opened is reported as a mixing error.
     */
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        synchronized (CHANNELS) {
            if (channelName == null) return -Constants.ERR_NOT_READY;
            if (cycle == 0 || cycle < -1) return -Constants.ERR_INVALID_ARGUMENT;
            if (mixingTask != null) mixingTask.cancel(false);
            mixingTask = null;
            // Only a file on this device counts here, so an online URL is reported as a mixing
            // error, although the SDK can play mixing files from a URL.
            if (filePath == null || !new File(filePath).isFile()) {
                mixingFile = null;
                post(() -> handler.onAudioMixingStateChanged(Constants.MEDIA_ENGINE_AUDIO_EVENT_MIXING_ERROR, Constants.MEDIA_ENGINE_AUDIO_ERROR_MIXING_OPEN));
                return 0;
            }
            // loopback and replace change nothing here; in the SDK they decide whether remote
            // users hear the mix and whether it replaces the microphone input.
            mixingFile = filePath;
            post(() -> handler.onAudioMixingStateChanged(Constants.MEDIA_ENGINE_AUDIO_EVENT_MIXING_PLAY, Constants.AUDIO_MIXING_REASON_STARTED_BY_USER));
            long duration = durationOf(filePath);
            if (cycle > 0 && duration > 0) {
                mixingTask = events.schedule(() -> {
                    synchronized (CHANNELS) {
                        if (filePath.equals(mixingFile)) stopMixing(Constants.AUDIO_MIXING_REASON_ALL_LOOPS_COMPLETED);
                    }
                }, duration * cycle, TimeUnit.MILLISECONDS);
            }
        }
        return 0;
    }

    private static long durationOf(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public int stopAudioMixing() {
        synchronized (CHANNELS) {
            stopMixing(Constants.AUDIO_MIXING_REASON_STOPPED_BY_USER);
        }
        return 0;
    }

    private void stopMixing(int reason) {
        if (mixingTask != null) mixingTask.cancel(false);
        mixingTask = null;
        if (mixingFile == null) return;
        mixingFile = null;
        post(() -> handler.onAudioMixingStateChanged(Constants.MEDIA_ENGINE_AUDIO_EVENT_MIXING_STOPPED, reason));
    }

    /** 0..100. */
    public int adjustAudioMixingVolume(int volume) {
        if (volume < 0 || volume > 100) return -Constants.ERR_INVALID_ARGUMENT;
        // The volume is only stored and, with no playback, changes nothing, unlike the SDK, where
        // it scales the mixed audio.
        mixingVolume = volume;
        return 0;
    }
}

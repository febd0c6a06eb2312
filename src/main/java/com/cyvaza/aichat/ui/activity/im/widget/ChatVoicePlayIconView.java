/*
 * An image view that shows a pause icon while the voice message bound to it is playing, and a play
 * icon otherwise. Playing state is read from VoicePlayManager. setVoice binds a URL/id pair and
 * redraws at once. While the view is attached to a window, it observes three LiveEventBus keys for
 * start, pause and end and redraws when they fire. Start events redraw for every voice, while
 * pause and end events redraw only when they match this view's pair.
 */
package com.cyvaza.aichat.ui.activity.im.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.wetoo.aichat.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Logger;
import unnamed.VoicePlayEvent;
import unnamed.VoicePlayManager;

public class ChatVoicePlayIconView extends AppCompatImageView {
    /**
     * voiceUrl and voiceId stay null until setVoice is called, and refreshIcon shows the play icon
     * while either one is null.
     */
    public String voiceUrl;
    public String voiceId;
    public final Observer<VoicePlayEvent> startObserver;
    public final Observer<VoicePlayEvent> pauseObserver;
    public final Observer<VoicePlayEvent> endObserver;

    public ChatVoicePlayIconView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // No isSameVoice filter is applied here, so any start event refreshes the icon.
        this.startObserver = new Observer<VoicePlayEvent>() {
            @Override
            public final void onChanged(VoicePlayEvent event) {
                ChatVoicePlayIconView.this.refreshIcon();
            }
        };
        this.pauseObserver = new Observer<VoicePlayEvent>() {
            @Override
            public final void onChanged(VoicePlayEvent event) {
                Intrinsics.checkNotNullExpressionValue(event, "it");
                if (ChatVoicePlayIconView.this.isSameVoice(event)) {
                    Logger.log("暂停播放：" + event);
                    ChatVoicePlayIconView.this.refreshIcon();
                }
            }
        };
        this.endObserver = new Observer<VoicePlayEvent>() {
            @Override
            public final void onChanged(VoicePlayEvent event) {
                Intrinsics.checkNotNullExpressionValue(event, "it");
                if (ChatVoicePlayIconView.this.isSameVoice(event)) {
                    Logger.log("结束播放：" + event);
                    ChatVoicePlayIconView.this.refreshIcon();
                }
            }
        };
    }

    public ChatVoicePlayIconView(Context context, AttributeSet attributeSet, int i, DefaultConstructorMarker marker) {
        // A Kotlin default-argument constructor: when bit 2 of the mask is set, the attribute set
        // falls back to null.
        this(context, (i & 2) != 0 ? null : attributeSet);
    }

    public final boolean isSameVoice(VoicePlayEvent event) {
        // Both fields must match. TextUtils.equals counts two nulls as equal, so an event with a
        // null id matches a view whose voiceId is null.
        return TextUtils.equals(this.voiceUrl, event.getVoiceUrl()) && TextUtils.equals(this.voiceId, event.getVoiceId());
    }

    public final void refreshIcon() {
        VoicePlayManager player = VoicePlayManager.INSTANCE;
        setImageResource((this.voiceUrl != null && this.voiceId != null && player.isCurrentlyPlaying(this.voiceUrl, this.voiceId)) ? getPauseIcon() : getPlayIcon());
    }

    /**
     * These icon getters are not final, so a subclass can swap in its own drawables.
     */
    public int getPauseIcon() {
        return R.drawable.group_btn_voice_pause;
    }

    public int getPlayIcon() {
        return R.drawable.group_btn_voice_play;
    }

    @Override // android.view.View
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // observeForever is not tied to a lifecycle. Without the matching removeObserver calls in
        // onDetachedFromWindow, the bus would keep these observers, and the view through them,
        // alive after detach.
        LiveEventBus.get("audio_play_start", VoicePlayEvent.class).observeForever(this.startObserver);
        LiveEventBus.get("audio_play_pause", VoicePlayEvent.class).observeForever(this.pauseObserver);
        LiveEventBus.get("audio_play_end", VoicePlayEvent.class).observeForever(this.endObserver);
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LiveEventBus.get("audio_play_start", VoicePlayEvent.class).removeObserver(this.startObserver);
        LiveEventBus.get("audio_play_pause", VoicePlayEvent.class).removeObserver(this.pauseObserver);
        LiveEventBus.get("audio_play_end", VoicePlayEvent.class).removeObserver(this.endObserver);
    }

    public final void setVoice(String voiceUrl, String voiceId) {
        // voiceUrl must not be null and is checked here. voiceId may be null, but the icon then
        // always shows play.
        Intrinsics.checkNotNullParameter(voiceUrl, "voiceUrl");
        this.voiceUrl = voiceUrl;
        this.voiceId = voiceId;
        refreshIcon();
    }
}

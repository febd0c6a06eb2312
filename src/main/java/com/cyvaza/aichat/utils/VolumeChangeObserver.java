/*
 * Reports changes of the music stream volume to one listener. The constructor fetches the
 * AudioManager from the application context, register() creates a receiver for the system
 * volume-changed broadcast on the given context, and unregister() removes it and drops the
 * listener. For each broadcast about the music stream, the receiver reads the current volume from
 * the AudioManager and passes it to the listener. Both setListener and register must therefore
 * happen before any callback can arrive.
 */
package com.cyvaza.aichat.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.lang.ref.WeakReference;

public class VolumeChangeObserver {

    public Context context;

    public AudioManager audioManager;

    public VolumeChangeListener listener;

    public VolumeChangeReceiver receiver;

    public boolean registered = false;

    public VolumeChangeObserver(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public VolumeChangeListener getListener() {
        return listener;
    }

    public void setListener(VolumeChangeListener listener) {
        this.listener = listener;
    }

    public int getVolume() {
        // Returns -1 when no AudioManager was obtained; onReceive treats any negative value as no
        // reading and skips the callback.
        return audioManager != null ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : -1;
    }

    public void register() {
        receiver = new VolumeChangeReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        context.registerReceiver(receiver, intentFilter);
        registered = true;
    }

    public void unregister() {
        // The flag makes unregister do nothing before register. If unregisterReceiver throws, the
        // flag and the listener stay as they were.
        if(this.registered) {
            try {
                context.unregisterReceiver(receiver);
                listener = null;
                registered =false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class VolumeChangeReceiver extends BroadcastReceiver {

        /**
         * Held weakly so the registered receiver does not keep the observer reachable; once the
         * observer is collected, broadcasts are ignored.
         */
        public WeakReference<VolumeChangeObserver> observerRef;

        public VolumeChangeReceiver(VolumeChangeObserver observer) {
            observerRef = new WeakReference<>(observer);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("android.media.VOLUME_CHANGED_ACTION".equals(action)) {
                // A broadcast without the stream-type extra yields -1, which never equals
                // STREAM_MUSIC, so it is skipped.
                if(intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) == AudioManager.STREAM_MUSIC) {
                    VolumeChangeObserver observer = observerRef.get();
                    if(observer != null) {
                        VolumeChangeListener listener = observer.getListener();
                        if(listener != null) {
                            int volume = observer.getVolume();
                            if(volume >= 0){
                                listener.onSystemVolumeChanged(volume);
                            }
                        }
                    }
                }
            }
        }
    }

    public interface VolumeChangeListener{
        void onSystemVolumeChanged(int volume);
    }
}

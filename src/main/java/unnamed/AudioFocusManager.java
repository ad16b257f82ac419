/*
 * Static helpers that request and release transient audio focus through one shared AudioManager,
 * and cache the system status bar height. requestAudioFocus keeps the focus request (API 26+) or
 * the listener (older APIs) in static fields, and abandonAudioFocus releases focus with exactly
 * those objects. The two calls are therefore meant to be paired, and all callers share one slot.
 * Failures in either call are logged through Logger4 and not rethrown.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

public class AudioFocusManager {

    public static AudioManager audioManager;
    public static AudioManager.OnAudioFocusChangeListener focusListener;
    public static AudioFocusRequest focusRequest;
    public static int statusBarHeight;

    /**
     * 获得音频焦点
     * @param may_duck 是否使用duck
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static void requestAudioFocus(Context context, boolean may_duck) {
        if (context == null) {
            return;
        }
        try {
            // The AudioManager is looked up once and kept for every later call, whatever context
            // is passed then.
            if (audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }

            if (audioManager == null) {
                return;
            }

            // A fresh no-op listener replaces any earlier one. On older APIs abandonAudioFocus
            // passes this same instance, so it must not change between the two calls.
            focusListener = focusChange -> {};

            // Request audio focus for playback
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Exclusive transient focus by default; with may_duck, others holding focus may
                // keep playing at lower volume.
                int hint = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE;
                if (may_duck) {
                    hint = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;
                }
                // The request is kept so abandonAudioFocusRequest can release the same object
                // later; the result of requestAudioFocus is not checked.
                focusRequest = new AudioFocusRequest.Builder(hint)
                    .setAudioAttributes(
                        new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build()
                    )
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(focusListener)
                    .build();

                audioManager.requestAudioFocus(focusRequest);
            } else {
                if (may_duck) {
                    audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
                } else {
                    audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
                }
            }

        } catch (Exception ex) {
            Logger4.error(ex);
        }
    }

    /**
     * 释放音频焦点
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static void abandonAudioFocus(Context context) {
        if (context == null) {
            return;
        }
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            if (audioManager == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (focusRequest != null) {
                    audioManager.abandonAudioFocusRequest(focusRequest);
                }
                // Cleared so a second abandon without a new request does nothing.
                focusRequest = null;
            } else {
                if (focusListener != null) {
                    audioManager.abandonAudioFocus(focusListener);
                }
            }
            focusListener = null;
        } catch (Exception ex) {
            Logger4.error(ex);
        }
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Zero doubles as "not yet computed", so if the resource is missing or zero the lookup
        // runs again on each call.
        if (statusBarHeight != 0) {
            return statusBarHeight;
        }
        int result = 0;
        //获取状态栏高度的资源id
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, which leaves the height at 0.
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        statusBarHeight = result;
        return result;
    }
}

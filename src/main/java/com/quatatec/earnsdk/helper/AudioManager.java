/*
 * Plays short sound effects and one looping background track through Android MediaPlayer, each
 * gated by its own preference in SPUtils that defaults to on. Each effect call creates a fresh
 * player that releases itself when it finishes, so overlapping effects do not interfere. The
 * background track is one shared player: playBgMusic starts it only when none exists, and
 * stopBgMusic stops, releases and clears it so a later play can start again.
 */
package com.quatatec.earnsdk.helper;

import android.media.MediaPlayer;

import com.quatatec.commoncore.utils.ContextUtils;
import com.quatatec.commoncore.utils.SPUtils;
import com.quatatec.earnsdk.R;

/**
 * Sound effects and the background music; the user can switch each off (kept in SPUtils).
 */
public class AudioManager {
    private static final String SP_MUSIC_ON = "sp_music_on";
    private static final String SP_SOUND_ON = "sp_sound_on";
    private static MediaPlayer sBgPlayer;

    public static void playHongbaoSound() {
        playSound(R.raw.sound_hongbao);
    }

    public static void playJiangSound() {
        playSound(R.raw.sound_jiang);
    }

    public static void playClickSound() {
        playSound(R.raw.sound_click);
    }

    public static void playSignSound() {
        playSound(R.raw.sound_sign);
    }

    public static void playTaskSound() {
        playSound(R.raw.sound_task);
    }

    public static boolean isMusicOn() {
        return SPUtils.get(SP_MUSIC_ON, true);
    }

    /**
     * Only stores the flag; a track already playing keeps playing until stopBgMusic is called, and
     * turning it on starts nothing until playBgMusic.
     */
    public static void setMusicOn(boolean on) {
        SPUtils.put(SP_MUSIC_ON, on);
    }

    public static boolean isSoundOn() {
        return SPUtils.get(SP_SOUND_ON, true);
    }

    public static void setSoundOn(boolean on) {
        SPUtils.put(SP_SOUND_ON, on);
    }

    public static void playBgMusic() {
        // Returning while a player exists keeps repeated calls from stacking several looping
        // tracks.
        if (!isMusicOn() || sBgPlayer != null) {
            return;
        }
        try {
            sBgPlayer = MediaPlayer.create(ContextUtils.getContext(), R.raw.music_bg);
            // MediaPlayer.create returns null when the resource cannot be prepared; the field then
            // stays null, so a later call tries again.
            if (sBgPlayer != null) {
                sBgPlayer.setLooping(true);
                sBgPlayer.start();
            }
        } catch (Exception e) {
            // Any failure clears the field so the next playBgMusic can retry instead of seeing a
            // half-built player.
            sBgPlayer = null;
        }
    }

    public static void stopBgMusic() {
        if (sBgPlayer != null) {
            try {
                sBgPlayer.stop();
                sBgPlayer.release();
            } catch (Exception ignored) {
            }
            // Cleared even when stop or release threw, so the next playBgMusic always builds a new
            // player.
            sBgPlayer = null;
        }
    }

    private static void playSound(int resId) {
        // Checked on each call, so switching sound off affects the next effect, not one already
        // playing.
        if (!isSoundOn()) {
            return;
        }
        try {
            MediaPlayer player = MediaPlayer.create(ContextUtils.getContext(), resId);
            if (player == null) {
                return;
            }
            // Releasing on completion frees each one-shot player; without it every effect would
            // hold a player until garbage collection.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

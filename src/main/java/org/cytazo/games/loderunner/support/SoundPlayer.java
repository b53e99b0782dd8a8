/*
 * Plays music and sound effects through the asset manager, honoring a sound switch read from
 * Settings when the class loads. One current music track is kept, and the play, stop and pause
 * calls act on it. setSoundOn both applies the switch and persists it.
 */
package org.cytazo.games.loderunner.support;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public final class SoundPlayer {
  private static Music music;
  private static boolean soundOn;

  public static void playGameMusic() {
    // The asset manager's get throws if this track has not been loaded yet.
    music = (Music)Assets.getManager().get(Assets.getPlayMusic());
    playMusic(music);
  }

  public static void playMusic() {
    playMusic(music);
  }

  private static void playMusic(Music music) {
    if (soundOn) {
      if (music != null) {

        music.setLooping(true);
      }

      if (music != null) {
        music.play();
      }
    }

  }

  public static void playSound(Sound sound) {
    if (soundOn && sound != null) {
      sound.play();
    }

  }

  public static void setSoundOn(boolean soundOn) {
    SoundPlayer.soundOn = soundOn;
    if (soundOn) {
      // Switching on restarts the stored track if one is set, and switching off stops it.
      playMusic(music);
    } else {
      stopMusic();
    }

    Settings.getInstance().setSoundOn(soundOn);
  }

  public static void playMenuMusic() {
    music = (Music)Assets.getManager().get(Assets.getMenuMusic());
    playMusic(music);
  }

  public static void stopMusic() {
    if (music != null) {
      music.stop();
    }

  }

  public static void pauseMusic() {
    if (music != null) {
      music.pause();
    }

  }

  public static void playPickupSound() {
    // Index 0 of the Assets sound list is the pickup sound, and index 3 below is the death sound.
    Sound sound = (Sound)Assets.getManager().get(Assets.getSounds()[0]);
    playSound(sound);
  }

  public static void playDeathSound() {
    Sound sound = (Sound)Assets.getManager().get(Assets.getSounds()[3]);
    playSound(sound);
  }

  private SoundPlayer() {
    INSTANCE = this;
    Settings settings = Settings.getInstance();
    // Reading Settings here requires Gdx.app to exist at class load.
    soundOn = settings.isSoundOn();
  }

  public static SoundPlayer INSTANCE;

  static {
    new SoundPlayer();
  }
}

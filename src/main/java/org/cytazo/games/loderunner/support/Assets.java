/*
 * Names every asset the game loads and exposes the shared asset manager. Each path sits in a
 * static field tagged with @Asset and its asset type, so an AnnotationAssetManager can queue them.
 * The getters return the same paths, so callers can fetch loaded assets by key. The manager itself
 * lives behind a not-null delegate that must be given a value before getManager is read.
 */
package org.cytazo.games.loderunner.support;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import net.dermetfan.gdx.assets.AnnotationAssetManager;
import net.dermetfan.gdx.assets.AnnotationAssetManager.Asset;

import org.cytazo.levels.XmlDocument;

public final class Assets {
  // Delegate that holds the asset manager.
  public static kotlin.properties.ReadWriteProperty<Object, Object> holder;

  @Asset(TextureAtlas.class)
  private static String gameAtlas = "atlas.atlas";
  @Asset(TextureAtlas.class)
  private static String uiAtlas = "ui.atlas";

  @Asset(Music.class)
  private static String playMusic = "sounds/artist_play_the_game_0.mp3";
  @Asset(Music.class)
  private static String menuMusic = "sounds/alienblues.mp3";
  @Asset(Sound.class)
  private static String[] sounds = null;

  @Asset(XmlDocument.class)
  private static String dataPath = "data/data";

  public static final kotlin.reflect.KProperty[] delegatedProperties = {
      (kotlin.reflect.KProperty) kotlin.jvm.internal.Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(Assets.class), "manager",
          "getManager()Lnet/dermetfan/gdx/assets/AnnotationAssetManager;")),
  };

  public static Assets INSTANCE;

  public static AnnotationAssetManager getManager() {
    return (AnnotationAssetManager) holder.getValue(null, delegatedProperties[0]);
  }

  public static final String getGameAtlas() {
    return gameAtlas;
  }

  public static final String getUiAtlas() {
    return uiAtlas;
  }

  public static final String getPlayMusic() {
    return playMusic;
  }

  public static final String getMenuMusic() {
    return menuMusic;
  }

  public static final String[] getSounds() {
    return sounds;
  }

  public static final String getDataPath() {
    return dataPath;
  }

  private Assets() {
    INSTANCE = this;
    holder = kotlin.properties.Delegates.INSTANCE.notNull();
    gameAtlas = "atlas.atlas";
    uiAtlas = "ui.atlas";
    playMusic = "sounds/artist_play_the_game_0.mp3";
    menuMusic = "sounds/alienblues.mp3";
    // Callers index this array by position, so adding a sound anywhere but the end would shift the
    // indices SoundPlayer uses.
    String[] soundPaths = new String[]{"sounds/pickup_gold.mp3", "sounds/brick_destroy.mp3", "sounds/all_gold.mp3", "sounds/death.mp3"};
    sounds = soundPaths;
    dataPath = "data/data";
  }

  static {
    // Runs after the field initializers above, so the constructor's assignments are the final
    // values and the delegate exists before any getter is called.
    new Assets();
  }
}

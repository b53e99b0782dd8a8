/*
 * Singleton for game progress and options. Run counters live in memory, while sound, control and
 * per-stage star results persist in libGDX preferences under keys like stage_num_N. loadStages
 * reads those results back, and recordStage writes the current stage's result, rewrites the whole
 * map and flushes.
 */
package org.cytazo.games.loderunner.support;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.HashMap;
import java.util.Map;

public final class Settings {
  private static Settings instance = new Settings();

  /**
   * Created along with the singleton at class load, so Gdx.app must already exist.
   */
  public Preferences prefs = Gdx.app.getPreferences("game_preferences");
  public Map<String, Integer> stages;

  public int score;
  public int gold;
  public int deaths;
  public int stage;

  public static Settings getInstance() {
    return instance;
  }

  public final Map<String, Integer> loadStages(final int stages) {
    Map<String, Integer> result = new HashMap<>();
    int stageNum = 1;

    // Checks stages 1 through the given count. Entries stored as 0 or below are left out, and a
    // count under 1 gives an empty map; the result is returned, not stored in the stages field.
    for(int last = stages; stageNum <= last; ++stageNum) {
      StringBuilder keyBuilder = new StringBuilder();
      String key = keyBuilder.append("stage_num_").append(stageNum).toString();
      int value = prefs.getInteger(key, 0);
      if (value > 0) {
        StringBuilder storeKeyBuilder = new StringBuilder();
        String storeKey = storeKeyBuilder.append("stage_num_").append(stageNum).toString();
        result.put(storeKey, value);
      }
    }

    return result;
  }

  public final void saveControls(final int controllerSize, final int destroyBtnSize, final int controllerType) {
    prefs.putInteger("controller_size_", controllerSize);
    prefs.putInteger("destroy_btn_size_", destroyBtnSize);
    prefs.putInteger("controller_type_", controllerType);
    // A single flush writes all three values to storage together.
    prefs.flush();
  }

  public final void setSoundOn(final boolean value) {
    prefs.putBoolean("sounds", value);
    prefs.flush();
  }

  public final int getStage() {
    return stage;
  }

  public final void setStage(final int value) {
    // Stage numbers above 150 wrap back to 1, so 151 becomes 1. Lower values, including zero and
    // negatives, are kept as given.
    stage = value > 150 ? 1 : value;
  }

  public final Map<String, Integer> getStages() {
    return stages;
  }

  public final void recordStage(final int stars) {
    StringBuilder keyBuilder = new StringBuilder();
    String key = keyBuilder.append("stage_num_").append(stage).toString();
    // The stages field must be assigned first. Recording a stage that already has an entry
    // overwrites its earlier star count.
    stages.put(key, stars);
    prefs.put(stages);
    // Saves the number of stored stage entries, not the current stage number.
    prefs.putInteger("stage", stages.size());
    prefs.flush();
  }

  public final boolean isSoundOn() {
    return prefs.getBoolean("sounds", true);
  }

  public final int getControllerSize() {
    return prefs.getInteger("controller_size_", 2);
  }

  public final int getControllerType() {
    return prefs.getInteger("controller_type_", 0);
  }

  public final int getDestroyBtnSize() {
    return prefs.getInteger("destroy_btn_size_", 2);
  }

  public final int getScore() {
    return score;
  }

  public final void resetScore() {
    score = 0;
  }

  public final int getGold() {
    return gold;
  }

  public final void resetGold() {
    gold = 0;
  }

  public final int getDeaths() {
    return deaths;
  }

  public final void resetDeaths() {
    deaths = 0;
  }

  private Settings() {
  }
}

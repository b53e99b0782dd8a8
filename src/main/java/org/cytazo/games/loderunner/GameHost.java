package org.cytazo.games.loderunner;

/**
 * The game routes interstitial (on leaving gameplay), screen change and banner requests to this
 * host. Not named exit: that would override Application.exit, which the main menu calls to quit.
 */
public interface GameHost {
  void showInterstitial();

  void showScreen(String screenName);

  void setBannerVisible(boolean visible);
}

package org.cytazo.games.loderunner;

/**
 * The game routes exit, screen change and sound requests to this host.
 */
public interface GameHost {
  void exit();

  void showScreen(String screenName);

  void setSoundEnabled(boolean b);
}

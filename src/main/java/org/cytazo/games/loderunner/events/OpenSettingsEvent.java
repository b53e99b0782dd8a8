/*
 * Marker event with no fields; it carries nothing beyond its type.
 */
package org.cytazo.games.loderunner.events;

public final class OpenSettingsEvent {}

package edu.uci.qa.performancedriver.event;

/**
 * Marker interface of a class whose {@link EventHandler} methods receive events.
 */
public interface Listener {
}

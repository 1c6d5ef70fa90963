package com.garlevel.miniframework;

/**
 * Receives the events of a container.
 */
public abstract class EventManager {

	public abstract void event(Event event);
}

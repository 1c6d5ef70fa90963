package com.garlevel.miniframework;

/**
 * What a control reports: 0 action, 1 selection changed by the user, 2 toggle
 * changed, 4 click.
 */
public class Event {

	private int eventId;
	private Control source;
	public Event(int eventId, Control source) {
		this.eventId = eventId;
		this.source = source;
	}

	public int getEventId() {
		return eventId;
	}

	public Control getSource() {
		return source;
	}
}

/*
 * Common supertype that the listener and composite type parameters are bounded by.
 */
package nz.co.meldavia.android.event.events;

/**
 * Base class of all events.
 */
public class JSAEvent {

	public JSAEvent() {
	}
}

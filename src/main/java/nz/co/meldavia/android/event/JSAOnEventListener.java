package nz.co.meldavia.android.event;

import nz.co.meldavia.android.event.events.JSAEvent;

/**
 * Receives events of one type.
 *
 * @param <E> the event type
 */
public interface JSAOnEventListener<E extends JSAEvent> {

	/**
	 * Called with each event dispatched to this listener.
	 *
	 * @param event the event
	 */
	public void onEvent(E event);
}

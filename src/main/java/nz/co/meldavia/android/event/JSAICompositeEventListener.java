package nz.co.meldavia.android.event;

import nz.co.meldavia.android.event.events.JSAEvent;

/**
 * Holds a set of listeners that events of one type are handed on to.
 *
 * @param <E> the event type
 */
public interface JSAICompositeEventListener<E extends JSAEvent> {

	/**
	 * @return true if the listener was added, false if it was already registered
	 */
	public boolean registerListener(JSAOnEventListener<E> listener);

	/**
	 * @return true if the listener was removed, false if it was not registered
	 */
	public boolean unregisterListener(JSAOnEventListener<E> listener);

	/**
	 * @return true if the listener is registered
	 */
	public boolean isListenerRegistered(JSAOnEventListener<E> listener);
}

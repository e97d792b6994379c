/*
 * Fans one event out to a list of listeners. Registering and unregistering check membership first,
 * using the listeners' equals, so the list holds no duplicates and each call reports whether it
 * changed anything. onEvent calls each listener in the order it was added. Because the composite
 * is itself a listener, it can be registered inside another composite.
 */
package nz.co.meldavia.android.event;

import java.util.ArrayList;
import java.util.List;

import nz.co.meldavia.android.event.events.JSAEvent;

public class JSACompositeEventListener<E extends JSAEvent> implements JSAICompositeEventListener<E>, JSAOnEventListener<E> {
	// non-private members
	protected List<JSAOnEventListener<E>> mListeners = new ArrayList<JSAOnEventListener<E>>();
	
	// implements JSAICompositeEventListener<E>
	public boolean registerListener(JSAOnEventListener<E> listener) {
		if (isListenerRegistered(listener)) {
			return false;
		}
		
		mListeners.add(listener);
		return true;
	}
	
	// implements JSAICompositeEventListener<E>
	public boolean isListenerRegistered(JSAOnEventListener<E> listener) {
		return mListeners.contains(listener);
	}

	// implements JSAICompositeEventListener<E>
	public boolean unregisterListener(JSAOnEventListener<E> listener) {
		if (!isListenerRegistered(listener)) {
			return false;
		}
		
		mListeners.remove(listener);
		return true;
	}
	
	// implements JSAOnEventListener<E>
	public void onEvent(E event) {
		// This iterates the live ArrayList, so a listener that registers or unregisters during
		// dispatch makes the iterator throw ConcurrentModificationException.
		for (JSAOnEventListener<E> listener : mListeners) {
			listener.onEvent(event);
		}
	}
}

package nz.co.meldavia.android.model;

import nz.co.meldavia.android.event.JSAICompositeEventListener;
import nz.co.meldavia.android.event.events.JSAPropertyChangeEvent;

/**
 * A model that tells its listeners of property changes.
 */
public interface JSAIModel extends JSAICompositeEventListener<JSAPropertyChangeEvent> {

	/**
	 * Sends a {@link JSAPropertyChangeEvent} for the property to the registered listeners.
	 *
	 * @param propertyName the name of the property that changed
	 * @param value the new value
	 * @return true if the event was sent or queued
	 */
	public boolean dispatchEvent(String propertyName, Object value);
}

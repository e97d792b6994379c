/*
 * An event naming a changed property and optionally its new value; when it is built from the name
 * alone, getValue returns null.
 */
package nz.co.meldavia.android.event.events;

public class JSAPropertyChangeEvent extends JSAEvent {
	// private members
	private String mPropertyName;
	private Object mValue;
	
	// properties
	public String getPropertyName() { return mPropertyName; }
	public Object getValue() { return mValue; }
	
	public JSAPropertyChangeEvent(String propertyName) {
		mPropertyName = propertyName;
	}
	
	public JSAPropertyChangeEvent(String propertyName, Object value) {
		mPropertyName = propertyName;
		mValue = value;
	}
}

/*
 * An event carrying a target object and an optional details object; the one-argument constructor
 * leaves details null.
 */
package nz.co.meldavia.android.event.events;

public class JSAObjectEvent extends JSAEvent {
	// private members
	private Object mTarget;
	private Object mDetails;
	
	// properties
	public Object getTarget() { return mTarget; }
	public Object getDetails() { return mDetails; }
	
	public JSAObjectEvent(Object target) {
		mTarget = target;
	}
	
	public JSAObjectEvent(Object target, Object details) {
		mTarget = target;
		mDetails = details;
	}
}

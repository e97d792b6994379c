/*
 * Holds the application's shared data: categories and scams come from static lists at
 * construction, and the location name is set later. Each set dispatches a property change under
 * CURRENT_USER_LOCATION_NAME carrying the new value, so observers learn of it.
 */
package au.com.talretor.android.core;

import au.com.talretor.android.model.classes.SCMScam;
import au.com.talretor.android.model.classes.SCMScamCategory;

import java.util.List;

import nz.co.meldavia.android.model.JSAModel;

/**
 * The application's data: the scam categories, every scam, and the name of the user's current
 * location once it is known.
 */
public final class SCMApplicationModel extends JSAModel {

	/**
	 * Property name the setter dispatches with; listeners match event names against this string.
	 */
	public static final String CURRENT_USER_LOCATION_NAME = "currentUserLocationName";

	private List<SCMScamCategory> mScamCategories;
	private List<SCMScam> mScams;
	private String mCurrentUserLocationName;

	public SCMApplicationModel() {
		mScamCategories = SCMScamCategory.getStaticCategories();
		mScams = SCMScam.getStaticScams();
	}

	/**
	 * The four categories, in the order they are shown.
	 */
	public List<SCMScamCategory> getScamCategories() {
		return mScamCategories;
	}

	/**
	 * Every scam once, sorted by name.
	 */
	public List<SCMScam> getScams() {
		return mScams;
	}

	/**
	 * Null until a location has been named.
	 */
	public String getCurrentUserLocationName() {
		return mCurrentUserLocationName;
	}

	@Event(CURRENT_USER_LOCATION_NAME)
	public void setCurrentUserLocationName(String currentUserLocationName) {
		mCurrentUserLocationName = currentUserLocationName;
		// Dispatched on every call, even when the name is unchanged or null.
		dispatchEvent(CURRENT_USER_LOCATION_NAME, currentUserLocationName);
	}
}

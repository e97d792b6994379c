/*
 * Models one scam. Its name comes from a string resource and its body text from a raw resource,
 * and both are resolved through the application context on every call. It also keeps a list of
 * icon resources for the other categories the scam belongs to. Equality and hashing go by the
 * resolved name alone, and getStaticScams builds a name-sorted list of scams that carry only a
 * name.
 */
package au.com.talretor.android.model.classes;

import au.com.talretor.android.R;
import au.com.talretor.android.core.SCMApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import nz.co.meldavia.android.util.JSAObjectUtil;
import nz.co.meldavia.android.util.JSAResourceUtil;

public class SCMScam implements Serializable {

	/**
	 * Raw resource id read by getBodyText; it stays 0 when the one-argument constructor is used.
	 */
	private int			mBodyTextResource;

	private int			mNameResource;

	/**
	 * Icon drawables of the other categories that also list this scam; the three-argument
	 * constructor stores the caller's list itself rather than a new one.
	 */
	private List<Integer>	mAdditionalCategoryImageResources;

	public SCMScam(int name) {
		this.mNameResource = name;
		this.mAdditionalCategoryImageResources = new ArrayList<Integer>();
	}

	public SCMScam(int name, int bodyTextResource) {
		this.mNameResource = name;
		this.mBodyTextResource = bodyTextResource;
		this.mAdditionalCategoryImageResources = new ArrayList<Integer>();
	}

	public SCMScam(int name, int bodyTextResource, List<Integer> additionalCategoryImageResources) {
		this.mNameResource = name;
		this.mBodyTextResource = bodyTextResource;
		this.mAdditionalCategoryImageResources = additionalCategoryImageResources;
	}

	private static final long	serialVersionUID	= -1025739660937927076L;

	public String getName() {
		return SCMApplication.getContext().getString(mNameResource);
	}

	public String getBodyText() {
		return JSAResourceUtil.getRawResource(SCMApplication.getContext(), mBodyTextResource).toString();
	}

	public List<Integer> getAdditionalCategoryImageResources() {
		return this.mAdditionalCategoryImageResources;
	}

	@Override
	public boolean equals(Object obj) {
		boolean returnValue;

		// Two scams with the same name are equal even when their body or icon lists differ, so the
		// same scam built separately for several categories compares equal.
		if (!(obj instanceof SCMScam)) {
			returnValue = false;
		} else {
			SCMScam scamObj = (SCMScam) obj;
			returnValue = JSAObjectUtil.equals(this.getName(), scamObj.getName());
		}

		return returnValue;

	}

	@Override
	public int hashCode() {
		// Hashes the name that equals compares, so equal scams hash alike.
		return Objects.hashCode(getName());
	}

	/**
	 * Returns a new list with one object for each static scam, sorted by name.
	 */
	public static List<SCMScam> getStaticScams() {
		List<SCMScam> returnValue = new ArrayList<SCMScam>();

		// Each entry here gets a name only, so its body resource stays 0 and its icon list is
		// empty.
		returnValue.add(new SCMScam(R.string.digital_tv_set_top_boxes));
		returnValue.add(new SCMScam(R.string.bitumen_bandits));
		returnValue.add(new SCMScam(R.string.buying_a_car));
		returnValue.add(new SCMScam(R.string.travelling_con_men));
		returnValue.add(new SCMScam(R.string.charity_scams));
		returnValue.add(new SCMScam(R.string.pyramic_schemes));
		returnValue.add(new SCMScam(R.string.golden_investment_opportunities));
		returnValue.add(new SCMScam(R.string.money_transfer_requests));
		returnValue.add(new SCMScam(R.string.dating_and_romance_scams));
		returnValue.add(new SCMScam(R.string.lottery_win));
		returnValue.add(new SCMScam(R.string.betting_predictions));
		returnValue.add(new SCMScam(R.string.phishing));
		returnValue.add(new SCMScam(R.string.working_from_home));
		returnValue.add(new SCMScam(R.string.overcharged_bank_fees));
		returnValue.add(new SCMScam(R.string.computer_virus_scam));
		returnValue.add(new SCMScam(R.string.mobile_phone_scams));
		returnValue.add(new SCMScam(R.string.bait_and_false_advertising));
		returnValue.add(new SCMScam(R.string.unsolicited_goods));

		// Names that JSAObjectUtil.equals reports equal compare as 0; otherwise String.compareTo
		// orders them, so the result follows the resolved, locale-specific names rather than the
		// order they were added.
		Collections.sort(returnValue, new Comparator<SCMScam>() {
			@Override
			public int compare(SCMScam lhs, SCMScam rhs) {
				return JSAObjectUtil.equals(lhs.getName(), rhs.getName()) ? 0 : lhs.getName().compareTo(rhs.getName());
			}
		});

		return returnValue;
	}
}

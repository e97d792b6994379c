/*
 * Builds the fixed set of scam categories, each with a display name, a button background, an icon
 * and its own list of SCMScam objects. getStaticCategories calls the four builder methods in a set
 * order, and each call makes fresh objects, so no category or scam list is shared between calls. A
 * scam found in several categories is created once per category, and its icon list names the other
 * categories it appears in.
 */
package au.com.talretor.android.model.classes;

import au.com.talretor.android.R;
import au.com.talretor.android.core.SCMApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nz.co.meldavia.android.util.JSAArrayUtil;

public final class SCMScamCategory implements Serializable{

	private static final long serialVersionUID = 7566854247249530442L;

	/**
	 * Set only by the builder methods below, which write the field directly because no setter
	 * exists.
	 */
	private int mButtonResource;
	private int mImageResource;
	private String mName;
	/**
	 * Scams in the order the builder added them; unlike SCMScam.getStaticScams, nothing sorts this
	 * list.
	 */
	private List<SCMScam> mScams;

	public SCMScamCategory(String name) {
		this.mScams = new ArrayList<SCMScam>();
		this.mName = name;
	}

	public String getName() {
		return mName;
	}

	public List<SCMScam> getScams() {
		return this.mScams;
	}

	public int getButtonResource() {
		return mButtonResource;
	}

	public int getImageResource() {
		return mImageResource;
	}

	/**
	 * Replaces the icon that a builder set; the button background has no matching setter.
	 */
	public void setImageResource(int id) {
		mImageResource = id;
	}

	/**
	 * Category order is face to face, internet, telephone, then mail, and the result is a new list
	 * on each call.
	 */
	public static List<SCMScamCategory> getStaticCategories() {
		List<SCMScamCategory> returnValue = new ArrayList<SCMScamCategory>();

		returnValue.add(getCategoryFaceToFace());
		returnValue.add(getCategoryInternet());
		returnValue.add(getCategoryTelephone());
		returnValue.add(getCategoryMail());

		return returnValue;
	}

	/**
	 * Example of the icon rule: charity scams sit in this category and in internet and telephone,
	 * so this entry lists the internet and telephone icons, while the internet entry lists face
	 * and telephone. Adding or removing a scam in one category means updating the icon lists of
	 * its entries in the others.
	 */
	public static SCMScamCategory getCategoryFaceToFace() {
		SCMScamCategory returnValue = new SCMScamCategory(SCMApplication.getInstance().getString(R.string.face_to_face));
		returnValue.mButtonResource = R.drawable.bg_btn_cat_face;
		returnValue.mImageResource = R.drawable.icn_face;
		returnValue.mScams.add(new SCMScam(R.string.bitumen_bandits, R.raw.bitumen_bandits));
		returnValue.mScams.add(new SCMScam(R.string.buying_a_car, R.raw.buying_a_car));
		returnValue.mScams.add(new SCMScam(R.string.charity_scams, R.raw.charity_scams, JSAArrayUtil.<Integer> toArrayList(R.drawable.icn_internet, R.drawable.icn_telephone)));
		returnValue.mScams.add(new SCMScam(R.string.digital_tv_set_top_boxes, R.raw.digital_tv_set_top_boxes));
		returnValue.mScams.add(new SCMScam(R.string.golden_investment_opportunities, R.raw.golden_investment_opportunities, JSAArrayUtil.<Integer> toArrayList(R.drawable.icn_telephone)));
		returnValue.mScams.add(new SCMScam(R.string.pyramic_schemes, R.raw.pyramid_schemes));
		returnValue.mScams.add(new SCMScam(R.string.travelling_con_men, R.raw.travelling_con_men));
		return returnValue;
	}

	public static SCMScamCategory getCategoryInternet() {
		SCMScamCategory returnValue = new SCMScamCategory(SCMApplication.getInstance().getString(R.string.internet_and_email));
		returnValue.mButtonResource = R.drawable.bg_btn_cat_internet;
		returnValue.mImageResource = R.drawable.icn_internet;
		returnValue.mScams.add(new SCMScam(R.string.betting_predictions, R.raw.betting_predictions));
		returnValue.mScams.add(new SCMScam(R.string.charity_scams, R.raw.charity_scams, JSAArrayUtil.<Integer> toArrayList(R.drawable.icn_face, R.drawable.icn_telephone)));
		returnValue.mScams.add(new SCMScam(R.string.dating_and_romance_scams, R.raw.dating_and_romance_scams));
		// Lottery win also sits in the mail category, so only the mail icon is listed here; the
		// mail entry lists the internet icon in turn.
		returnValue.mScams.add(new SCMScam(R.string.lottery_win, R.raw.lottery_win, JSAArrayUtil.<Integer> toArrayList(R.drawable.icn_mail)));
		returnValue.mScams.add(new SCMScam(R.string.money_transfer_requests, R.raw.money_transfer_requests, JSAArrayUtil.<Integer> toArrayList(R.drawable.icn_telephone, R.drawable.icn_mail)));
		returnValue.mScams.add(new SCMScam(R.string.phishing, R.raw.phishing));
		returnValue.mScams.add(new SCMScam(R.string.working_from_home, R.raw.working_from_home));
		return returnValue;
	}

	public static SCMScamCategory getCategoryTelephone() {
		SCMScamCategory returnValue = new SCMScamCategory(SCMApplication.getInstance().getString(R.string.telephone_scams));
		returnValue.mButtonResource = R.drawable.bg_btn_cat_telephone;
		returnValue.mImageResource = R.drawable.icn_telephone;
		returnValue.mScams.add(new SCMScam(R.string.charity_scams, R.raw.charity_scams, JSAArrayUtil.<Integer> toArrayList(R.drawable.icn_face, R.drawable.icn_internet)));
		returnValue.mScams.add(new SCMScam(R.string.computer_virus_scam, R.raw.computer_virus_scam));
		returnValue.mScams.add(new SCMScam(R.string.golden_investment_opportunities, R.raw.golden_investment_opportunities, JSAArrayUtil.<Integer> toArrayList(R.drawable.icn_face)));
		returnValue.mScams.add(new SCMScam(R.string.mobile_phone_scams, R.raw.mobile_phone_scams));
		// Money transfer requests appear in three categories, so each of its three entries lists
		// the icons of the other two.
		returnValue.mScams.add(new SCMScam(R.string.money_transfer_requests, R.raw.money_transfer_requests, JSAArrayUtil.<Integer> toArrayList(R.drawable.icn_internet, R.drawable.icn_mail)));
		returnValue.mScams.add(new SCMScam(R.string.overcharged_bank_fees, R.raw.overcharged_bank_fees));
		return returnValue;
	}

	public static SCMScamCategory getCategoryMail() {
		SCMScamCategory returnValue = new SCMScamCategory(SCMApplication.getInstance().getString(R.string.addressed_mail));
		returnValue.mButtonResource = R.drawable.bg_btn_cat_mail;
		returnValue.mImageResource = R.drawable.icn_mail;
		returnValue.mScams.add(new SCMScam(R.string.bait_and_false_advertising, R.raw.bait_and_false_advertising));
		returnValue.mScams.add(new SCMScam(R.string.lottery_win, R.raw.lottery_win, JSAArrayUtil.<Integer> toArrayList(R.drawable.icn_internet)));
		returnValue.mScams.add(new SCMScam(R.string.money_transfer_requests, R.raw.money_transfer_requests, JSAArrayUtil.<Integer> toArrayList(R.drawable.icn_internet, R.drawable.icn_telephone)));
		returnValue.mScams.add(new SCMScam(R.string.unsolicited_goods, R.raw.unsolicited_goods));
		return returnValue;
	}
}

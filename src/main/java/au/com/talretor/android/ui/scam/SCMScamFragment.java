/*
 * Shows one scam with its category: a header, the scam name, up to three category icons and an
 * HTML body in a WebView. Two calls feed updateView. onActivityCreated looks up the views and sets
 * mViewsInitialised, and setScam stores the category and scam. Whichever of the two comes second
 * does the drawing, because updateView does nothing until both have happened and the fragment is
 * added. The report button passes clicks to the listener given to setFragmentListener, if there is
 * one.
 */
package au.com.talretor.android.ui.scam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.talretor.android.R;
import au.com.talretor.android.core.SCMApplication;
import au.com.talretor.android.model.classes.SCMRecentScam;
import au.com.talretor.android.model.classes.SCMScam;
import au.com.talretor.android.model.classes.SCMScamCategory;

// Fragment for displaying the details for a single scam.
public final class SCMScamFragment extends Fragment
{
	// Callback interface implemented by listener interested in Fragment events.
	public static interface FragmentListener
	{
		public void onScamBustingTipsClick();
		public void onReportScamClick();
	}

	private SCMScamCategory mCategory;
	private SCMScam mScam;
	private TextView mHeaderTextView;
	private TextView mScamNameTextView;
	private ImageView mCategoryOneImageView;
	private ImageView mCategoryTwoImageView;
	private ImageView mCategoryThreeImageView;
	private WebView mWebView;
	/**
	 * Set only after the view lookups in onActivityCreated, so updateView never touches the view
	 * fields while they are still null, even when setScam is called first.
	 */
	private boolean mViewsInitialised;

	private FragmentListener mFragmentListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.scam, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
        // A retained instance keeps mCategory and mScam when the activity is recreated, so the
        // updateView call below can refill the new views without setScam being called again.
        super.setRetainInstance(true);

        // Initialise views.
		mHeaderTextView = (TextView) getView().findViewById(R.id.header_textview);
		mScamNameTextView = (TextView) getView().findViewById(R.id.scam_name_textview);
		mCategoryOneImageView = (ImageView) getView().findViewById(R.id.category_one_imageview);
		mCategoryTwoImageView = (ImageView) getView().findViewById(R.id.category_two_imageview);
		mCategoryThreeImageView = (ImageView) getView().findViewById(R.id.category_three_imageview);
		mWebView = (WebView) getView().findViewById(R.id.webview);

		// Initialise listeners.
		View reportScamButton = getView().findViewById(R.id.report_scam_button);
		reportScamButton.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				// Clicks made before a listener is set are dropped.
				if (mFragmentListener != null)
				{
					mFragmentListener.onReportScamClick();
				}
			}
		});

		mViewsInitialised = true;
		// Draws data that setScam stored before the views existed.
		updateView();
	}

	public void setScam(final SCMScamCategory category, final SCMScam scam)
	{
		mCategory = category;
		mScam = scam;
		// Has no visible effect until the views are initialised; the stored data is then drawn
		// from onActivityCreated.
		updateView();
	}

	// Update the view on screen from the scam.
	private void updateView()
	{
		// Perform this update only once views have been created and setScam has been called.
		if (mCategory != null && mScam != null && isAdded() && mViewsInitialised)
		{
			// Update view text and images.
			mHeaderTextView.setText(mCategory.getName());
			mHeaderTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, mCategory.getImageResource(), 0);
			mScamNameTextView.setText(mScam.getName());
			mCategoryOneImageView.setImageResource(mCategory.getImageResource());

			// The first extra category image fills the second slot and the second fills the third.
			// For example, a list of size 1 shows the second icon and hides the third, and an
			// empty list hides both.
			boolean imageVisible = mScam.getAdditionalCategoryImageResources().size() > 0;
			mCategoryTwoImageView.setVisibility(imageVisible ? View.VISIBLE : View.GONE);
			if (imageVisible)
			{
				mCategoryTwoImageView.setImageResource(mScam.getAdditionalCategoryImageResources().get(0));
			}

			imageVisible = mScam.getAdditionalCategoryImageResources().size() > 1;
			mCategoryThreeImageView.setVisibility(imageVisible ? View.VISIBLE : View.GONE);
			if (imageVisible)
			{
				mCategoryThreeImageView.setImageResource(mScam.getAdditionalCategoryImageResources().get(1));
			}

			// The body text is rendered as an HTML document decoded as UTF-8.
			mWebView.loadDataWithBaseURL(null, mScam.getBodyText(), "text/html", "utf-8", null);
			mWebView.setBackgroundColor(SCMApplication.getContext().getResources().getColor(R.color.bg_grey));
			mWebView.getSettings().setDefaultFontSize(getResources().getInteger(R.integer.application_text_small_dp));

			// A recent scam hides its name and the row of category icons, leaving only the header
			// and the body.
			final boolean isRecentScam = mScam instanceof SCMRecentScam;
			mScamNameTextView.setVisibility(isRecentScam ? View.GONE : View.VISIBLE);
			getView().findViewById(R.id.scam_category_icons).setVisibility(isRecentScam ? View.GONE : View.VISIBLE);
		}
	}

	public void setFragmentListener(FragmentListener newListener)
	{
		mFragmentListener = newListener;
	}
}

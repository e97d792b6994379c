/*
 * Lists the scams of one category and tells a listener which scam was picked. setCategory and
 * onActivityCreated may come in either order. updateView draws only once the header view has been
 * found, the fragment is added and a category is set. Each time it draws, it rebuilds the header,
 * the list adapter and the subheading visibility. Item clicks map the list position back into the
 * category's scam list.
 */
package au.com.talretor.android.ui.scamcategory;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import au.com.talretor.android.R;
import au.com.talretor.android.model.classes.SCMRecentScam;
import au.com.talretor.android.model.classes.SCMScam;
import au.com.talretor.android.model.classes.SCMScamCategory;

// Fragment for selecting a scam within a category.
public final class SCMScamCategoryFragment extends ListFragment
{
	// Callback interface implemented by listener interested in Fragment events.
	public static interface FragmentListener
	{
		public void onScamSelected(SCMScam scam);
	}

	private SCMScamCategory mCategory;
	private TextView mHeaderTextView;
	private boolean mViewsInitialised;

	private FragmentListener mFragmentListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.scam_category, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
        super.setRetainInstance(true);

		// Initialise views.
		mHeaderTextView = (TextView) getView().findViewById(R.id.header_textview);

		getListView().setFocusableInTouchMode(false);
        getListView().setFocusable(false);

        mViewsInitialised = true;
		updateView();
	}

	public void setCategory(final SCMScamCategory category)
	{
		mCategory = category;
		updateView();
	}

	// Update the view on screen from the scam category.
	private void updateView()
	{
		// Perform this update only once views have been created and setCategory has been called.
		if (mCategory != null && isAdded() && mViewsInitialised)
		{
			mHeaderTextView.setText(mCategory.getName());
			mHeaderTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, mCategory.getImageResource(), 0);
			setListAdapter(new SCMScamCategoryListAdapter(getActivity().getApplicationContext(), mCategory.getScams()));

			// Starts true and stays true only if every scam is an SCMRecentScam. For example, two
			// recent scams and one plain scam give false. A category with no scams also counts as
			// recent and hides the subcategory heading.
			boolean isRecentScamsCategory = true;
			for (SCMScam scam : mCategory.getScams())
			{
				isRecentScamsCategory =
					isRecentScamsCategory && scam instanceof SCMRecentScam;
			}

			View subCategoryView = getView().findViewById(R.id.heading_select_subcategory);
			subCategoryView.setVisibility(isRecentScamsCategory ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		if (mFragmentListener != null)
		{
			// Positions match because the adapter was built from this same scam list.
			mFragmentListener.onScamSelected(mCategory.getScams().get(position));
		}
	}

	public void setFragmentListener(FragmentListener newListener)
	{
		mFragmentListener = newListener;
	}
}

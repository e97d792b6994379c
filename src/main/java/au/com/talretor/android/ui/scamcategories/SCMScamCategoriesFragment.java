/*
 * Shows the scam categories from the application model as a grid of buttons and reports the chosen
 * category to a listener. The grid's adapter gets the category list and a click listener. That
 * listener sends each button press to onListItemClick, which looks up the category by position in
 * the same model list and passes it to mFragmentListener. Column width and vertical spacing come
 * from the width of the category button background, sized for two buttons across the screen.
 */
package au.com.talretor.android.ui.scamcategories;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import au.com.talretor.android.R;
import au.com.talretor.android.core.SCMApplication;
import au.com.talretor.android.model.classes.SCMScamCategory;
import au.com.talretor.android.util.SCMHeaderUtil;

// Fragment for selecting a scam category.
public final class SCMScamCategoriesFragment extends Fragment
{
	// Callback interface implemented by listener interested in Fragment events.
	public static interface FragmentListener
	{
		public void onCategorySelected(SCMScamCategory category);
	}

	private FragmentListener mFragmentListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.scam_categories, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
        super.setRetainInstance(true);

		// Initialise views.
		GridView gridView = (GridView) getView().findViewById(android.R.id.list);
		gridView.setAdapter(new SCMScamCategoriesListAdapter(
			getActivity().getApplicationContext(), SCMApplication.getApplicationModel().getScamCategories(),
				new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				onListItemClick(position);
			}
		}));

		// Dynamically set the vertical spacing.
		final Drawable drawable = getActivity().getResources().getDrawable(R.drawable.bg_btn_cat_face);
		final int width = drawable.getIntrinsicWidth();
		int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		// The vertical spacing equals the horizontal gap left when two buttons share the width
		// with three equal gaps. For example, a 720 px screen with 200 px buttons gives (720 -
		// 400) / 3 = 106.67, which is cut to 106. Math.max keeps the spacing at zero when two
		// buttons are wider than the screen.
		gridView.setVerticalSpacing((int) Math.max(0, ((screenWidth - (2 * width)) / 3.0F)));
		gridView.setColumnWidth(width);

		ImageView headerImageView = (ImageView) getView().findViewById(R.id.header_imageview);
		headerImageView.setImageBitmap(SCMHeaderUtil.maskIconBitmap(
			getActivity().getApplicationContext(), R.drawable.icn_header_categories));
	}

	/**
	 * position must be an index into the model's category list, the same list the adapter was
	 * built from. Nothing is sent when no listener is set.
	 */
	public void onListItemClick(int position)
	{
		if (mFragmentListener != null)
		{
			mFragmentListener.onCategorySelected(SCMApplication.getApplicationModel().getScamCategories().get(position));
		}
	}

	public void setFragmentListener(FragmentListener newListener)
	{
		mFragmentListener = newListener;
	}
}

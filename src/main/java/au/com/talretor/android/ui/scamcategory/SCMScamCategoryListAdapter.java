/*
 * Fills each scam row with the scam's name and, for a recent scam that has a date, a formatted
 * date line. The date view is hidden first on every update, so a reused row that showed a dated
 * scam does not keep showing the old date.
 */
package au.com.talretor.android.ui.scamcategory;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import au.com.talretor.android.R;
import au.com.talretor.android.model.classes.SCMRecentScam;
import au.com.talretor.android.model.classes.SCMScam;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import nz.co.meldavia.android.widget.adapter.JSACustomArrayAdapter;
import nz.co.meldavia.android.widget.adapter.JSACustomRowWrapper;

   // List adapter which supports the scam category list.
   public class SCMScamCategoryListAdapter
      extends JSACustomArrayAdapter<SCMScam, SCMScamCategoryListAdapter.RowWrapper>
   {
		/**
		 * Day without a leading zero, abbreviated month name and four-digit year, in the device's
		 * default locale.
		 */
		private SimpleDateFormat mDateFormat = new SimpleDateFormat("d MMM yyyy");

      public SCMScamCategoryListAdapter(Context context, List<SCMScam> objects)
      {
         super(RowWrapper.class, context, R.layout.scam_category_row, objects);
      }

      @Override
      protected void updateRow(RowWrapper rowWrapper, SCMScam scam)
      {
         rowWrapper.mTextView.setText(scam.getName());
			rowWrapper.mDateView.setVisibility(View.GONE);

			if (scam instanceof SCMRecentScam)
			{
				final Date date = ((SCMRecentScam) scam).getDate();
				// A recent scam without a date shows only its name, like any other scam.
				if (date != null)
				{
					rowWrapper.mDateView.setVisibility(View.VISIBLE);
					rowWrapper.mDateView.setText(mDateFormat.format(date));
				}
			}
      }

      // Stores view sub-elements in order to prevent the view lookups being repeated and slowing down the UI.
      public static final class RowWrapper extends JSACustomRowWrapper
      {
         private final TextView mTextView;
			private final TextView mDateView;

         public RowWrapper(View row)
         {
            super(row);
            mTextView = (TextView) row.findViewById(R.id.textview);
				mDateView = (TextView) row.findViewById(R.id.dateview);
         }
      }
   }

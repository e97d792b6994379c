/*
 * Adapts a list of scam categories to rows that each hold one button, with the button's background
 * taken from the category. JSACustomArrayAdapter is given RowWrapper.class and the row layout, and
 * this class overrides its two updateRow hooks. The position hook attaches a click handler that
 * passes the row position to the item click listener given to the constructor, because the button,
 * not the row, receives the touch.
 */
package au.com.talretor.android.ui.scamcategories;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import au.com.talretor.android.R;
import au.com.talretor.android.model.classes.SCMScamCategory;

import java.util.List;

import nz.co.meldavia.android.widget.adapter.JSACustomArrayAdapter;
import nz.co.meldavia.android.widget.adapter.JSACustomRowWrapper;

   // List adapter which supports the scam categories list.
   public class SCMScamCategoriesListAdapter
      extends JSACustomArrayAdapter<SCMScamCategory, SCMScamCategoriesListAdapter.RowWrapper>
   {
      private final AdapterView.OnItemClickListener mItemClickListener;

      public SCMScamCategoriesListAdapter(Context context, List<SCMScamCategory> objects,
         AdapterView.OnItemClickListener itemClickListener)
      {
         super(RowWrapper.class, context, R.layout.scam_categories_row, objects);
         mItemClickListener = itemClickListener;
      }

      @Override
      protected void updateRow(RowWrapper rowWrapper, final int position)
      {
         // The base implementation runs first. The click listener is then replaced on each call,
         // so a reused row reports its current position.
         super.updateRow(rowWrapper, position);

         // Only the button is contained in each row.
         rowWrapper.mButton.setOnClickListener(new View.OnClickListener()
         {
            @Override
            public void onClick(View view)
            {
               // The parent, view and id arguments are null, null and 0, so the receiving listener
               // can rely only on position.
               mItemClickListener.onItemClick(null, null, position, 0);
            }
         });
      }

      @Override
      protected void updateRow(RowWrapper rowWrapper, SCMScamCategory scamCategory)
      {
         // Set the button background.
         rowWrapper.mButton.setBackgroundResource(scamCategory.getButtonResource());
      }

      public static final class RowWrapper extends JSACustomRowWrapper
      {
         private final Button mButton;

         // Cache list row view objects.
         public RowWrapper(View row)
         {
            super(row);
            // Found once when the wrapper is built and then reused by updateRow.
            mButton = (Button) row.findViewById(R.id.button);
         }
      }
   }

package nz.co.meldavia.android.widget.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import java.lang.reflect.Constructor;
import java.util.List;

import nz.co.meldavia.android.util.JSAIntegerUtil;
import nz.co.meldavia.android.util.JSALogUtil;

/**
 * A cursor adapter that creates one wrapper per inflated row and keeps it in the row's tag. There
 * is one layout per view type.
 */
public abstract class JSACustomCursorAdapter<W extends JSACustomRowWrapper> extends CursorAdapter implements JSAViewTypeIndexedAdapter {
    protected JSAAdapterSelectionMixin mSelectionMixin = new JSAAdapterSelectionMixin();
    protected Class<W> mWrapperClass;
    protected Context mContext;
    protected int[] mResourceIds;
    protected boolean mRecycleRows = true;

    public JSACustomCursorAdapter(Class<W> wrapperClass, Context context, Cursor cursor, int resourceId) {
        this(wrapperClass, context, cursor, new int[]{ resourceId });
    }

    public JSACustomCursorAdapter(Class<W> wrapperClass, Context context, Cursor cursor, int resourceIds[]) {
        super(context, cursor);
        mWrapperClass = wrapperClass;
        mContext = context;
        mResourceIds = resourceIds;
    }

    /* Base implementation */

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(!mRecycleRows) {
            // Passing null makes CursorAdapter call newView for every row instead of reusing the
            // old view.
            convertView = null;
        }
        return super.getView(position, convertView, parent);
    }

    /**
     * Updates the view
     *
     * @param view
     * @param context
     * @param cursor
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Retrieve the wrapper from the tag, and update the view
        W wrapper = (W)view.getTag();
        // The tag is null when newView could not create a wrapper, and updateRow receives it as it
        // is.
        try {
            updateRow(wrapper, cursor);
        } catch (RuntimeException exception) {
            // Catch all runtime exceptions to prevent possible crash on performance critical call
            JSALogUtil.e("error updating row", exception, JSACustomCursorAdapter.class, getClass());
        }
    }

    protected abstract void updateRow(W wrapper, Cursor cursor);

    /**
     * Inflates a new row for the cursor's view type, stores a new wrapper in its tag
     * and updates it.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflate a new view using the resource id
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view type comes from the cursor's current position and must be a valid index into
        // mResourceIds.
        int layoutId = mResourceIds[getItemViewType(cursor.getPosition())];
        View view = inflater.inflate(layoutId, parent, false);

        // Create the wrapper object using reflection
        // (avoids additional constructor on all custom row wrapper classes)
        W wrapper;
        try {
            // The wrapper class must declare a constructor taking a single View. A non-static
            // inner class fails this lookup.
            Constructor<W> constructor = mWrapperClass.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            wrapper = (W)constructor.newInstance(view);
        } catch (Exception e) {
            JSALogUtil.e("error creating row wrapper, ensure wrapper class is static", e, JSACustomCursorAdapter.class, getClass());
            // The view is returned untagged, so bindView will later read a null wrapper for it.
            return view;
        }

        // Update the view using the wrapper
        try {
            // Store the wrapper in the tag
            view.setTag(wrapper);
            // Update
            updateRow(wrapper, cursor);
        } catch (RuntimeException exception) {
            // Catch all runtime exceptions to prevent possible crash on performance critical call
            JSALogUtil.e("error updating row", exception, JSACustomCursorAdapter.class, getClass());
        }

        // Return view
        return view;
    }

    /* Public */

    public Context getContext() {
        // This returns the context passed to the constructor.
        return mContext;
    }

    /* JSAViewTypeIndexedAdapter implementaion */

    @Override
    public List<Integer> getItemViewTypeIds() {
        return JSAIntegerUtil.toArrayList(mResourceIds);
    }

    @Override
    public int getViewTypeCount() {
        // There is one view type per resource id.
        return mResourceIds.length;
    }

    /* Selection */

    public void setSelectedIndex(int index) {
        // notifyDataSetChanged runs only when the mixin reports a change.
        if(mSelectionMixin.setSelectedIndex(index)) {
            notifyDataSetChanged();
        }
    }

    public void setSelectedIndices(List<Integer> indices) {
        if(mSelectionMixin.setSelectedIndices(indices)) {
            notifyDataSetChanged();
        }
    }

    public void selectIndex(int index) {
        if(mSelectionMixin.selectIndex(index)) {
            notifyDataSetChanged();
        }
    }

    public void unselectIndex(int index) {
        if(mSelectionMixin.unselectIndex(index)) {
            notifyDataSetChanged();
        }
    }

    public void clearSelectedIndices() {
        if(mSelectionMixin.clearSelectedIndices()) {
            notifyDataSetChanged();
        }
    }

    public void toggleIndexSelection(int index) {
        if(mSelectionMixin.toggleIndexSelection(index)) {
            notifyDataSetChanged();
        }
    }

    public int getSelectedIndex() {
        return mSelectionMixin.getSelectedIndex();
    }

    public List<Integer> getSelectedIndices() {
        return mSelectionMixin.getSelectedIndices();
    }

    public boolean isIndexSelected(int index) {
        return mSelectionMixin.isIndexSelected(index);
    }
}

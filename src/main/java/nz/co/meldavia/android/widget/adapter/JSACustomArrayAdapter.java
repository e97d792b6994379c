package nz.co.meldavia.android.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import nz.co.meldavia.android.util.JSAArrayUtil;
import nz.co.meldavia.android.util.JSAIntegerUtil;
import nz.co.meldavia.android.util.JSALogUtil;

/**
 * Custom array adapter that makes use of a wrapper object to access row views.
 *
 * @param <T>
 * @param <W>
 */
public abstract class JSACustomArrayAdapter<T, W extends JSACustomRowWrapper> extends ArrayAdapter<T> implements JSAViewTypeIndexedAdapter {
    protected JSAAdapterSelectionMixin mSelectionMixin = new JSAAdapterSelectionMixin();
    protected Class<W> mWrapperClass;
    protected Context mContext;
    protected int[] mResourceIds;
    protected boolean mRecycleRows = true;

    /* Constructors */

    public JSACustomArrayAdapter(Class<W> wrapperClass, Context context, int[] resources, List<T> objects) {
        // The first resource id is passed as ArrayAdapter's default layout, so the array must hold
        // at least one id. A null list becomes a new ArrayList so that add and addAll keep
        // working.
        super(context, resources[0], objects == null ? new ArrayList<T>() : objects);
        mWrapperClass = wrapperClass;
        mContext = context;
        mResourceIds = resources;
    }

    public JSACustomArrayAdapter(Class<W> wrapperClass, Context context, int[] resources, T[] objects) {
        // A null array becomes an empty one. An adapter built from an array cannot grow
        // afterwards, because ArrayAdapter keeps arrays in a fixed-size list.
        super(context, resources[0], objects == null ? (T[])new Object[0] : objects);
        mWrapperClass = wrapperClass;
        mContext = context;
        mResourceIds = resources;
    }

    public JSACustomArrayAdapter(Class<W> wrapperClass, Context context, int resource, T[] objects) {
        this(wrapperClass, context, new int[] { resource }, objects);
    }

    public JSACustomArrayAdapter(Class<W> wrapperClass, Context context, int resource, List<T> objects) {
        this(wrapperClass, context, new int[] { resource }, objects);
    }

    /* Base implementation */

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuse row view if possible
        if(convertView == null || !mRecycleRows) {
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The view type picks the layout, so getItemViewType must return a value from 0 to
            // mResourceIds.length - 1. ArrayAdapter's default returns 0, which selects the first
            // id.
            convertView  = inflater.inflate(mResourceIds[getItemViewType(position)], parent, false);
        }

        // Create new wrapper
        // Create via reflection to avoid requiring constructors for each wrapper in each
        //  implementation (i.e., allow wrappers defined inline).
        W wrapper;
        try {
            // The wrapper class must declare a constructor taking exactly one View. A non-static
            // inner class also takes its outer instance, so the lookup fails for it.
            Constructor<W> constructor = mWrapperClass.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            wrapper = (W)constructor.newInstance(convertView);
        } catch (Exception e) {
            JSALogUtil.e("error creating row wrapper, ensure wrapper class is static", e, JSACustomArrayAdapter.class, getClass());
            // The view is returned with no wrapper in its tag and without updateRow having run.
            return convertView;
        }

        // Update the view using the wrapper
        try {
            // Store the wrapper in the tag
            convertView.setTag(wrapper);
            // Update
            updateRow(wrapper, position);
        } catch (RuntimeException exception) {
            // Catch all runtime exceptions to prevent possible crash on performance critical call
            JSALogUtil.e("error updating row", exception, JSACustomArrayAdapter.class, getClass());
        }

        return convertView;
    }

    /**
     * Subclasses can override this overload to use the position itself, for example together with
     * the selection state.
     */
    protected void updateRow(W wrapper, int position) {
        try {
            updateRow(wrapper, getItem(position));
        } catch (RuntimeException exception) {
            // Catch all runtime exceptions to prevent possible crash on performance critical call
            JSALogUtil.e("error updating row", exception, JSACustomArrayAdapter.class, getClass());
        }
    }

    protected abstract void updateRow(W wrapper, T item);

    /**
     * If add fails partway through, the items added before the failure stay in the adapter.
     */
    public void addAllSupport(Collection<? extends T> collection) {
        // Use ArrayAdapter.addAll only when available
        if(!addAll(this, collection)) {
            // Add objects one-by-one
            try {
                for(T object : collection) {
                    this.add(object);
                }
            } catch (UnsupportedOperationException e) {
                // If the exception is thrown from this.add(T) being called it probably indicates
                //  that this ArrayAdapter object was instantiated with an array of objects, which
                //  can no longer be used with add & addAll because array objects are static in length.
                throw new RuntimeException("ArrayAdapter cannot be initialised with T[] and then have items added (Arrays.ArrayList is static). Initialise with List<T>.");
            }
        }
    }

    public void addAllSupport(T[] items) {
        addAllSupport(JSAArrayUtil.toArrayList(items));
    }

    /* JSAViewTypeIndexedAdapter implementation */

    @Override
    public List<Integer> getItemViewTypeIds() {
        // There is one view type per resource id, so view type n uses mResourceIds[n].
        return JSAIntegerUtil.toArrayList(mResourceIds);
    }

    @Override
    public int getViewTypeCount() {
        return mResourceIds.length;
    }

    /* Selection */

    public void setSelectedIndex(int index) {
        // The list is redrawn only when the mixin reports that the selection actually changed.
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

    /* Protected */

    /**
     * Calls addAll(Collection<? extends T>) if available, else returns false.
     * @param collection
     * @return true if the collection was added, else false if not available
     */
    protected static <T> boolean addAll(ArrayAdapter<T> adapter, Collection<? extends T> collection) {
        boolean available = true;
        try {
            // The method is looked up on every call. Any exception, whether from the lookup or
            // from the invoke, makes this return false.
            Method method = ArrayAdapter.class.getMethod("addAll", Collection.class);
            method.invoke(adapter, collection);
        } catch (Exception e) {
            available = false;
        }
        return available;
    }
}

package nz.co.meldavia.android.widget.adapter;

import java.util.List;

/**
 * An adapter whose view types index a list of row layouts.
 */
public interface JSAViewTypeIndexedAdapter {

	/**
	 * @return the layout resource id of each view type, in view type order
	 */
	public List<Integer> getItemViewTypeIds();
}

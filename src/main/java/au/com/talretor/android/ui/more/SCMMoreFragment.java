/*
 * Shows the more screen and forwards taps on its contact and about buttons to a listener the host
 * sets. Handlers are attached in onActivityCreated once the view exists. Each one reads the
 * listener field at tap time, so the listener may be set or cleared later.
 */
package au.com.talretor.android.ui.more;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import au.com.talretor.android.R;

/**
 * The "more" screen: buttons for the contact and about screens.
 */
public final class SCMMoreFragment extends Fragment {

	/**
	 * Callback interface implemented by the listener interested in this fragment's buttons.
	 */
	public static interface FragmentListener {
		public void onContacts();
		public void onAbout();
	}

	private FragmentListener mFragmentListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.more, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		getView().findViewById(R.id.btn_contact).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, the tap is ignored.
				if (mFragmentListener != null) {
					mFragmentListener.onContacts();
				}
			}
		});
		getView().findViewById(R.id.btn_about).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mFragmentListener != null) {
					mFragmentListener.onAbout();
				}
			}
		});
	}

	/**
	 * Null turns both buttons off without detaching their handlers.
	 */
	public void setFragmentListener(FragmentListener listener) {
		mFragmentListener = listener;
	}
}

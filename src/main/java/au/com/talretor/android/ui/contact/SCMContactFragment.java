/*
 * Shows the contact screen and routes taps on its phone, Twitter, YouTube and Facebook text views
 * to a listener set by the host. The views are wired in onActivityCreated, once the view exists,
 * with one shared click handler. That handler reads the tapped view's text and picks the callback
 * by view id. The hours text is rendered from an HTML string resource.
 */
package au.com.talretor.android.ui.contact;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.talretor.android.R;

/**
 * The contact screen: the website, phone number and social addresses, each handed to the listener
 * when tapped.
 */
public final class SCMContactFragment extends Fragment {

	/**
	 * Callback interface implemented by the listener that opens the tapped address or number.
	 */
	public static interface FragmentListener {
		public void onFacebook(String address);
		public void onTwitter(String address);
		public void onYouTube(String address);
		public void onPhone(String number);
	}

	private FragmentListener mFragmentListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.contact, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		TextView hoursTextView = (TextView) getView().findViewById(R.id.hours_of_operation_textview);
		hoursTextView.setText(Html.fromHtml(getString(R.string._html_hours_of_operation)));

		// Each view carries its own address or number as its text.
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast assumes every view wired in the loop below is a TextView.
				String text = ((TextView) v).getText().toString();
				// With no listener set, the tap is ignored.
				if (mFragmentListener == null) {
					return;
				}
				switch (v.getId()) {
					case R.id.phone_textview:
						mFragmentListener.onPhone(text);
						break;
					case R.id.twitter_textview:
						mFragmentListener.onTwitter(text);
						break;
					case R.id.youtube_textview:
						mFragmentListener.onYouTube(text);
						break;
					// Reached only by the Facebook view, the one wired id without its own case.
					default:
						mFragmentListener.onFacebook(text);
						break;
				}
			}
		};
		for (int id : new int[] { R.id.phone_textview, R.id.twitter_textview, R.id.youtube_textview, R.id.facebook_textview }) {
			getView().findViewById(id).setOnClickListener(clickListener);
		}
	}

	/**
	 * Can be set or replaced at any time; the handler reads the field on each tap, so null turns
	 * taps off.
	 */
	public void setFragmentListener(FragmentListener listener) {
		mFragmentListener = listener;
	}
}

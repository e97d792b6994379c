/*
 * Shows fixed scam busting tips. Once the activity exists, it loads a raw HTML resource into a
 * WebView with the app's grey background and small default font size. It also puts the masked tips
 * icon in the header. No outside state is read, so the screen looks the same every time it is
 * shown.
 */
package au.com.talretor.android.ui.scambustingtips;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import au.com.talretor.android.R;
import au.com.talretor.android.core.SCMApplication;
import au.com.talretor.android.util.SCMHeaderUtil;

import nz.co.meldavia.android.util.JSAResourceUtil;

// Fragment for displaying the scam busting tips.
public final class SCMScamBustingTipsFragment extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.scam_busting_tips, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
        super.setRetainInstance(true);

		// Initialise views.
		WebView webView = (WebView) getView().findViewById(R.id.webview);
		// The result of getRawResource is turned into a string and then rendered as UTF-8 HTML.
		webView.loadDataWithBaseURL(null,
			JSAResourceUtil.getRawResource(getActivity().getApplicationContext(), R.raw.scam_busting_tips).toString(),
				"text/html", "utf-8", null);
		webView.setBackgroundColor(SCMApplication.getContext().getResources().getColor(R.color.bg_grey));
		webView.getSettings().setDefaultFontSize(getResources().getInteger(R.integer.application_text_small_dp));

		ImageView headerImageView = (ImageView) getView().findViewById(R.id.header_imageview);
		headerImageView.setImageBitmap(SCMHeaderUtil.maskIconBitmap(
			getActivity().getApplicationContext(), R.drawable.icn_header_tips));
	}
}

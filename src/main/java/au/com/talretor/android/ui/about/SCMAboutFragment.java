/*
 * Builds the about screen: it loads the HTML from the raw resource into a WebView with a grey
 * background and small default text, and shows a masked header icon. The views are filled in
 * onActivityCreated because getView() is only available after onCreateView has inflated the
 * layout.
 */
package au.com.talretor.android.ui.about;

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

/**
 * The about fragment that displays information about the application.
 * 
 * 
 */
public final class SCMAboutFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.about, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A retained instance survives configuration changes, but its views are still recreated,
		// so this method fills them again each time.
		super.setRetainInstance(true);
		
		WebView webView = (WebView)getView().findViewById(R.id.webview);
		// With a null base URL, relative links in the page have no base to resolve against.
		webView.loadDataWithBaseURL(null, JSAResourceUtil.getRawResource(getActivity().getApplicationContext(), R.raw.about).toString(), "text/html", "utf-8", null);
		webView.setBackgroundColor(SCMApplication.getContext().getResources().getColor(R.color.bg_grey));
		webView.getSettings().setDefaultFontSize(getResources().getInteger(R.integer.application_text_small_dp));
		
		ImageView headerImageView = (ImageView)getView().findViewById(R.id.header_imageview);
		headerImageView.setImageBitmap(SCMHeaderUtil.maskIconBitmap(getActivity().getApplicationContext(), R.drawable.icn_header_about));
	}
}

/*
 * Shows one photo file in an ImageView, but only once three things hold: a photo has been set, the
 * fragment is attached, and the layout's image view has been found. Whichever of setPhoto and
 * onActivityCreated comes last triggers the draw.
 */
package au.com.talretor.android.ui.viewphoto;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import au.com.talretor.android.R;

import java.io.File;

import nz.co.meldavia.android.tuple.JSATuple;
import nz.co.meldavia.android.util.JSAImageUtil;

public final class SCMViewPhotoFragment extends Fragment {

	private ImageView mImageView;
	private boolean mViewsInitialised;
	private File mPhoto;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstance) {
		return inflater.inflate(R.layout.view_photo, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstance) {
		super.onActivityCreated(savedInstance);
		// Retaining the instance keeps mPhoto across configuration changes, and onActivityCreated
		// then runs again on the new view and redraws it.
		super.setRetainInstance(true);

		mImageView = (ImageView) getView().findViewById(R.id.imageview);
		mViewsInitialised = true;

		updateView();
	}

	public void setPhoto(File photo) {
		mPhoto = photo;

		updateView();
	}

	private void updateView() {
		if (mPhoto != null && isAdded() && mViewsInitialised) {
			WindowManager wm = getActivity().getWindowManager();

			// determine if we need to scale
			JSATuple<Integer, Integer> imageDimensions = JSAImageUtil
					.getImageDimensionsExifOrientation(mPhoto);
            // Scale when either side reaches the display size: a 4000x3000 image on a 1080x1920
            // display has 4000 >= 1080, so it gets FIT_CENTER, while smaller images get
            // CENTER_INSIDE.
            boolean scale = imageDimensions.getA().intValue() >= wm.getDefaultDisplay().getWidth() ||
                            imageDimensions.getB().intValue() >= wm.getDefaultDisplay().getHeight();

			Bitmap bitmap = JSAImageUtil.loadImageFileExifOrientation(mPhoto,
				wm.getDefaultDisplay().getWidth(),
				wm.getDefaultDisplay().getHeight());
			mImageView.setScaleType(scale ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_INSIDE);
			mImageView.setImageBitmap(bitmap);
		}
	}

}

/*
 * Draws each photo slot of the report form as a square grid cell: an empty (null) slot shows a
 * black border with a camera icon, and a filled slot shows the image loaded at cell size and
 * turned upright by its EXIF orientation. The cell size is worked out once from the display width.
 */
package au.com.talretor.android.ui.reportscam;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import au.com.talretor.android.R;

import java.io.File;
import java.util.List;

import nz.co.meldavia.android.util.JSAImageUtil;
import nz.co.meldavia.android.widget.adapter.JSACustomArrayAdapter;
import nz.co.meldavia.android.widget.adapter.JSACustomRowWrapper;

// ==================================================
// CustomArrayAdapter Class
// ==================================================

public final class SCMReportScamPhotosListAdapter extends JSACustomArrayAdapter<File, SCMReportScamPhotosListAdapter.Wrapper> {
	private static final int MAX_IMAGE_WIDTH = 300;
	private int mImageWidth;
	private int mImageHeight;

	// ==================================================
	// Constructors
	// ==================================================
	public SCMReportScamPhotosListAdapter(Context context, List<File> objects) {
		super(Wrapper.class, context, R.layout.report_scam_photo_row, objects);
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Three square photos per row, capped at the maximum width
		mImageWidth = Math.min((manager.getDefaultDisplay().getWidth() - 40) / 3, MAX_IMAGE_WIDTH);
		mImageHeight = mImageWidth;
	}

	@Override
	protected void updateRow(Wrapper wrapper, File photo) {
		// Set image view size
		wrapper.mImageView.getLayoutParams().width = mImageWidth;
		wrapper.mImageView.getLayoutParams().height = mImageHeight;
		wrapper.mImageView.requestLayout();
		
		// Load image if present
		if (photo == null) {
			// Empty slot: border drawable plus a visible camera icon inviting the user to add a
			// photo.
			wrapper.mImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.shp_border_black));
			wrapper.mCameraImageView.setVisibility(View.VISIBLE);
		}
		else {
			// Load
			Bitmap photoBitmap = JSAImageUtil.loadLargerImageFile(photo.getAbsolutePath(), mImageWidth, mImageHeight);
			// Rotate
			photoBitmap = JSAImageUtil.rotateBitmapExifOrientation(photoBitmap, JSAImageUtil.getExifOrientation(photo));
			// Set
			wrapper.mImageView.setImageBitmap(photoBitmap);
			wrapper.mCameraImageView.setVisibility(View.GONE);
		}
	}
	
	// ==================================================
	// Inner Classes
	// ==================================================
	public static class Wrapper extends JSACustomRowWrapper {
		/**
		 * Both image views are looked up once in the constructor for each row.
		 */
		private ImageView mImageView;
		private ImageView mCameraImageView;
		
		public Wrapper(View row) {
			super(row);
			mImageView = (ImageView) row.findViewById(R.id.imageview);
			mCameraImageView = (ImageView) row.findViewById(R.id.camera_imageview);
		}
	}

}

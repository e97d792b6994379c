/*
 * A vertical picker that lists one directory's contents, filtered and sorted by name. Clicking a
 * directory row moves into it, and clicking a file row selects it. The action button passes the
 * chosen file or the current directory to a Listener. Navigation never goes above a highest
 * directory. After onFinishInflate wires the child views, every change to the directory or the
 * filter calls updateListAdapter and then updateView. That order matters because updateView reads
 * the adapter's selection to decide whether the button shows.
 */
package nz.co.meldavia.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import nz.co.meldavia.android.R;
import nz.co.meldavia.android.util.JSAArrayUtil;
import nz.co.meldavia.android.widget.adapter.JSACustomArrayAdapter;
import nz.co.meldavia.android.widget.adapter.JSACustomRowWrapper;

public class JSAFilePicker extends LinearLayout {
	
	public static final int ACTION_BROWSE 			= 0x0;
	public static final int ACTION_PICK_FILE 		= 0x1;
	public static final int ACTION_PICK_DIRECTORY 	= 0x2;

	/**
	 * Defaults to the parent of external storage, so the user can step up once from the starting
	 * directory. jumpToParentDirectory stops here.
	 */
	protected File mHighestDirectory 		= Environment.getExternalStorageDirectory().getAbsoluteFile().getParentFile();
	protected File mCurrentDirectory 		= Environment.getExternalStorageDirectory().getAbsoluteFile();
	protected Pattern mFileFilterPattern;
	/**
	 * Holds one of the ACTION_* values. BROWSE never shows the button, PICK_FILE shows it once a
	 * file is selected, and PICK_DIRECTORY always shows it.
	 */
	protected int mAction					= JSAFilePicker.ACTION_BROWSE;
	protected Listener mListener;

	protected int mRowResource;
	protected int mFileImageResource;
	protected int mDirectoryImageResource;
	
	protected TextView mPathTextView;
	protected ListView mListView;
	protected FilePickerArrayAdapter mListAdapter;
	protected View mActionButton;
	protected View mEmptyView;
	
	public JSAFilePicker(final Context context) {
		super(context);
		setOrientation(VERTICAL);
	}
	
	public JSAFilePicker(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initialiseAttributes(attrs);
		setOrientation(VERTICAL);
	}
	
	/**
	 * Only the attribute-set constructor calls this. An invalid fileFilterPattern string throws
	 * from Pattern.compile while the view is inflating. Both image resources default to 0 when
	 * they are not given.
	 */
	protected void initialiseAttributes(final AttributeSet attributeSet) {
		final TypedArray attributeArray	= getContext().obtainStyledAttributes(attributeSet, R.styleable.JSAFilePicker);
		mAction							= attributeArray.getInt(R.styleable.JSAFilePicker_action, ACTION_BROWSE);
		mRowResource					= attributeArray.getResourceId(R.styleable.JSAFilePicker_row, R.layout.file_picker_row);
		mFileImageResource				= attributeArray.getResourceId(R.styleable.JSAFilePicker_fileImage, 0);
		mDirectoryImageResource			= attributeArray.getResourceId(R.styleable.JSAFilePicker_directoryImage, 0);
		final String fileFilterString	= attributeArray.getString(R.styleable.JSAFilePicker_fileFilterPattern);
		if (fileFilterString != null)
			mFileFilterPattern			= Pattern.compile(fileFilterString);
		attributeArray.recycle();
	}
	
	/**
	 * The path text view and the empty view are optional, but the list and button ids are
	 * required. updateListAdapter must run before updateView so that mListAdapter exists when
	 * updateView reads its selection.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mPathTextView	= (TextView)findViewById(R.id.textview);
		mListView		= (ListView)findViewById(android.R.id.list);
		mActionButton	= findViewById(R.id.button);
		mEmptyView		= findViewById(android.R.id.empty);
		if (mListView == null || mActionButton == null)
			throw new RuntimeException("android:id/list and com.example.project:id/button must be included in the layout");
		initialiseViews();
		updateListAdapter();
		updateView();
	}
	
	protected void initialiseViews() {
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				onListItemClick(position, id);
			}
			
		});
		mActionButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View view) {
				onActionButtonClick();
			}
			
		});
	}
	
	/**
	 * listFiles is called again here, and returns null for an unreadable directory, which counts
	 * as empty. The list is hidden only when it is empty and an empty view exists to replace it.
	 */
	protected void updateView() {
		final File[] files		= mCurrentDirectory.listFiles(new FilePickerFilenameFilter());
		final boolean emptyList	= files == null || files.length == 0;
		if (mPathTextView != null)
			mPathTextView.setText(mCurrentDirectory.getAbsolutePath());
		mListView.setVisibility(emptyList && mEmptyView != null ? GONE : VISIBLE);
		if (mEmptyView != null)
			mEmptyView.setVisibility(emptyList ? VISIBLE : GONE);
		mActionButton.setVisibility((mAction == ACTION_PICK_DIRECTORY) || (mAction == ACTION_PICK_FILE && mListAdapter.getSelectedIndex() != -1) ? VISIBLE : GONE);
	}
	
	/**
	 * Clearing the checked position and the adapter's selection stops an index from the old
	 * directory highlighting a row in the new one.
	 */
	protected void updateListAdapter() {
		if (mListAdapter == null)
			createListAdapter();
		final List<File> fileList	= JSAArrayUtil.toArrayList(mCurrentDirectory.listFiles(new FilePickerFilenameFilter()));
		final boolean emptyList		= fileList == null || fileList.size() == 0;
		// The comparator compares names only, so directories and files are interleaved. For
		// example, "b.txt", "A" and "c" sort as "A", "b.txt", "c".
		if (!emptyList)
			Collections.sort(fileList, new FileComparator());
		if (mListView.getCheckedItemPosition() != ListView.INVALID_POSITION)
			mListView.setItemChecked(mListView.getCheckedItemPosition(), false);
		mListAdapter.clear();
		mListAdapter.clearSelectedIndices();
		if (!emptyList)
			mListAdapter.addAllSupport(fileList);
	}
	
	protected void createListAdapter() {
		mListAdapter = new FilePickerArrayAdapter(getContext(), mRowResource, null, mFileImageResource, mDirectoryImageResource);
		mListView.setAdapter(mListAdapter);
	}
	
	/**
	 * Entering a directory notifies the listener before the list is rebuilt, and the rebuild drops
	 * any file selection. Selecting a file records the position in the adapter and checks the row.
	 * In PICK_FILE mode, updateView then reveals the button.
	 */
	protected void onListItemClick(final int position, final long id) {
		final File selectedFile	= mListAdapter.getItem(position);
		if (selectedFile.isDirectory()) {
			mCurrentDirectory	= selectedFile;
			if (mListener != null)
				mListener.onCurrentDirectoryChange(mCurrentDirectory);
			updateListAdapter();
		} else {
			mListAdapter.setSelectedIndex(position);
			mListView.setItemChecked(position, true);
		}
		updateView();
	}
	
	/**
	 * Does nothing without a listener, in BROWSE mode, or in PICK_FILE mode with no file selected.
	 */
	protected void onActionButtonClick() {
		if (mListener != null) {
			if (mAction == ACTION_PICK_FILE && (mListAdapter != null && mListAdapter.getSelectedIndex() != -1))
				mListener.onFilePick(mListAdapter.getItem(mListAdapter.getSelectedIndex()));
			else if (mAction == ACTION_PICK_DIRECTORY)
				mListener.onDirectoryPick(mCurrentDirectory);
		}
	}
	
	/**
	 * Returns true only when the view actually moved up. It returns false at the highest directory
	 * or at a root with no parent. The stop test uses File.equals, which compares the paths as
	 * written rather than canonical paths.
	 */
	public boolean jumpToParentDirectory() {
		boolean createdParent	= false;
		if (!mCurrentDirectory.equals(mHighestDirectory)) {
			final File parentFile	= mCurrentDirectory.getParentFile();
			if (parentFile != null) {
				mCurrentDirectory	= parentFile;
				if (mListener != null)
					mListener.onCurrentDirectoryChange(mCurrentDirectory);
				updateListAdapter();
				updateView();
				createdParent		= true;
			}
		}
		return createdParent;
	}
	
	public File getHighestDirectory() {
		return mHighestDirectory;
	}
	
	/**
	 * Only a reference comparison with the old value is made, so an equal but distinct File counts
	 * as a change. If the current directory's canonical path does not start with the new highest
	 * path, the view jumps to the highest directory. It returns true even when the current
	 * directory stays as it was. IOException from getCanonicalPath propagates.
	 */
	public boolean setHighestDirectory(final File value) throws IOException {
		final boolean highestDirectoryChanged	= value != null && value.isDirectory() && value != mHighestDirectory;
		if (highestDirectoryChanged) {
			mHighestDirectory	= value;
			if (!mCurrentDirectory.getCanonicalPath().startsWith(mHighestDirectory.getCanonicalPath()))
				setCurrentDirectory(mHighestDirectory);
		}
		return highestDirectoryChanged;
	}
	
	public File getCurrentDirectory() {
		return mCurrentDirectory;
	}
	
	/**
	 * Rejects null, non-directories, the same File instance, and any path whose canonical form
	 * does not start with the highest directory's. When it accepts, it notifies the listener and
	 * then refreshes the list.
	 */
	public boolean setCurrentDirectory(final File value) throws IOException {
		final boolean currentDirectoryChanged	= value != null && value.isDirectory() && value != mCurrentDirectory && value.getCanonicalPath().startsWith(mHighestDirectory.getCanonicalPath());
		if (currentDirectoryChanged) {
			mCurrentDirectory	= value;
			if (mListener != null)
				mListener.onCurrentDirectoryChange(mCurrentDirectory);
			updateListAdapter();
			updateView();
		}
		return currentDirectoryChanged;
	}
	
	public Pattern getFileFilterPattern() {
		return mFileFilterPattern;
	}
	
	/**
	 * A null value is ignored, so this setter cannot remove the filter.
	 */
	public void setFileFilterPattern(final Pattern value) {
		final boolean fileFilterChanged	= value != null && value != mFileFilterPattern;
		if (fileFilterChanged) {
			mFileFilterPattern			= value;
			updateListAdapter();
			updateView();
		}
	}
	
	public void setListener(final Listener value) {
		mListener	= value;
	}
	
	/**
	 * onCurrentDirectoryChange fires on every navigation: row clicks, jumpToParentDirectory,
	 * setCurrentDirectory, and setHighestDirectory when it moves the current directory.
	 */
	public static interface Listener {
		
		public void onDirectoryPick(final File directory);
		public void onFilePick(final File file);
		public void onCurrentDirectoryChange(final File directory);
		
	}
	
	protected static class FilePickerArrayAdapter extends JSACustomArrayAdapter<File, FilePickerRowWrapper> {
		
		protected int mDirectoryImageResource;
		protected int mFileImageResource;
		
		public FilePickerArrayAdapter(final Context context, final int resource, final List<File> objects, final int fileImageResource, final int directoryImageResource) {
			super(FilePickerRowWrapper.class, context, resource, objects);
			mFileImageResource		= fileImageResource;
			mDirectoryImageResource	= directoryImageResource;
		}

		/**
		 * The icon is optional in the row layout. The image is chosen per item by whether the file
		 * is a directory.
		 */
		@Override
		protected void updateRow(final FilePickerRowWrapper rowWrapper, final File item) {
			if (rowWrapper.mImageView != null)
				rowWrapper.mImageView.setImageResource(item.isDirectory() ? mDirectoryImageResource : mFileImageResource);
			rowWrapper.mTextView.setText(item.getName());
		}
		
	}
	
	protected static class FilePickerRowWrapper extends JSACustomRowWrapper {
		
		protected ImageView mImageView;
		protected TextView mTextView;
		
		/**
		 * The icon view is optional, but a row layout without R.id.textview fails here when a row
		 * wrapper is created.
		 */
		public FilePickerRowWrapper(final View view) {
			super(view);
			mImageView	= (ImageView)view.findViewById(android.R.id.icon);
			mTextView	= (TextView)view.findViewById(R.id.textview);
			if (mTextView == null)
				throw new RuntimeException("com.example.project:id/textview must be included in the layout");
		}
		
	}
	
	protected static class FileComparator implements Comparator<File> {

		@Override
		public int compare(final File lhs, final File rhs) {
			// Both names are lowercased with the default locale before comparing, so the order
			// ignores case.
			return lhs.getName().toLowerCase().compareTo(rhs.getName().toLowerCase());
		}
		
	}
	
	/**
	 * Non-static so it can read the picker's current mode and pattern on each call.
	 */
	protected class FilePickerFilenameFilter implements FilenameFilter {

		@Override
		public boolean accept(final File dir, final String filename) {
			final File file	= new File(dir, filename);
			if (mAction == ACTION_PICK_DIRECTORY && !file.isDirectory())
				return false;
			// Directories always pass. A file passes when no pattern is set, or when the pattern
			// matches its whole absolute path, because matches() anchors both ends. For example,
			// ".*\\.txt" accepts "/x/a.txt" but "a\\.txt" does not.
			return file.isDirectory() || mFileFilterPattern == null || mFileFilterPattern.matcher(file.getAbsolutePath()).matches();
		}
		
	}

}

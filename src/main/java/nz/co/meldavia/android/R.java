package nz.co.meldavia.android;

public final class R {

	public static final class string {
		public static final int JSADialog_ok = 2131230821;
		public static final int JSASaveFileDialog_file_already_exists = 2131230820;
		public static final int MeldaVia_icon = 2131230823;
		public static final int JSASaveFileDialog_save = 2131230819;
		public static final int JSADialog_cancel = 2131230822;
		public static final int JSASaveFileDialog_title = 2131230817;
		public static final int JSASaveFileDialog_cancel = 2131230818;
		public static final int MeldaVia_image = 2131230824;
	}

	public static final class drawable {
		public static int ic_input_delete = 2130837531;
	}

	public static final class styleable {
		public static final int[] JSACheckableLayout = au.com.talretor.android.R.styleable.JSACheckableLayout;
		public static final int JSACheckableLayout_checkedBackground = 0;

		public static final int[] JSAClearableEditText = au.com.talretor.android.R.styleable.JSAClearableEditText;
		public static final int JSAClearableEditText_clearDrawable = 0;
		public static final int JSAClearableEditText_clearMode = 1;

		public static final int[] JSAFontTextView = { 2130771986 };
		public static final int JSAFontTextView_typeface = 0;

		public static final int[] JSAAnimatingFrameLayout = au.com.talretor.android.R.styleable.JSAAnimatingFrameLayout;
		public static final int JSAAnimatingFrameLayout_controller = 0;

		public static final int[] JSATabHost = au.com.talretor.android.R.styleable.JSATabHost;
		public static final int JSATabHost_tabHostId = 0;

		public static final int[] JSACustomTextView = au.com.talretor.android.R.styleable.JSACustomTextView;
		public static final int JSACustomTextView_text = 0;
		public static final int JSACustomTextView_textColor = 1;
		public static final int JSACustomTextView_textSize = 2;
		public static final int JSACustomTextView_textRotation = 3;
		public static final int JSACustomTextView_textUnderline = 4;
		public static final int JSACustomTextView_textUnderlineOffset = 5;
		public static final int JSACustomTextView_textAlign = 6;
		public static final int JSACustomTextView_textStyle = 7;

		public static final int[] JSAFilePicker = au.com.talretor.android.R.styleable.JSAFilePicker;
		public static final int JSAFilePicker_row = 0;
		public static final int JSAFilePicker_fileImage = 1;
		public static final int JSAFilePicker_directoryImage = 2;
		public static final int JSAFilePicker_fileFilterPattern = 3;
		public static final int JSAFilePicker_action = 4;
	}
}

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

	public static final class id {
		public static final int textview = au.com.talretor.android.R.id.textview;
		public static final int imageview = au.com.talretor.android.R.id.imageview;
		public static final int button = au.com.talretor.android.R.id.button;
		public static final int linearlayout = au.com.talretor.android.R.id.linearlayout;
		public static final int datepicker = au.com.talretor.android.R.id.datepicker;
		public static final int timepicker = au.com.talretor.android.R.id.timepicker;
		public static final int overwrite_textview = au.com.talretor.android.R.id.overwrite_textview;
		public static final int filename_edittext = au.com.talretor.android.R.id.filename_edittext;
	}

	public static final class layout {
		public static final int button_dialog = au.com.talretor.android.R.layout.button_dialog;
		public static final int text_dialog = au.com.talretor.android.R.layout.text_dialog;
		public static final int image_dialog = au.com.talretor.android.R.layout.image_dialog;
		public static final int datetime_dialog = au.com.talretor.android.R.layout.datetime_dialog;
		public static final int save_file_dialog = au.com.talretor.android.R.layout.save_file_dialog;
		public static final int file_picker_row = au.com.talretor.android.R.layout.file_picker_row;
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

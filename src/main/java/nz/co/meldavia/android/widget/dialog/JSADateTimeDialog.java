/*
 * Holds a Date that two pickers edit. A DatePicker always shows, and a 24-hour TimePicker shows
 * only when time is included. create stores the date, using now when it is null, and the
 * include-time flag. onCreate then starts both pickers from the date and connects their change
 * listeners. These listeners write each change straight back into mDate, so getDate gives the
 * current selection. updateView copies mDate and the visibility flag into the pickers whenever
 * they exist, which makes setDate and setIncludeTime safe to call before or after creation.
 */
package nz.co.meldavia.android.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import nz.co.meldavia.android.R;
import nz.co.meldavia.android.util.JSAObjectUtil;

/**
 * Dialog that prompts for a date and optionally a time.
 */
public class JSADateTimeDialog extends JSADialog {
    /**
     * The date being edited; the pickers write into it directly, and it is replaced with a new
     * Date on every change.
     */
    protected Date mDate;
    /**
     * Starts false, so create's call with true does change it and calls updateView.
     */
    protected boolean mIncludeTime;
    // View references
    protected DatePicker mDatePicker;
    protected TimePicker mTimePicker;

    /* Constructors */

    protected JSADateTimeDialog(Context context) { super(context); }

    protected JSADateTimeDialog(Context context, int theme) {
        super(context, theme);
    }

    protected JSADateTimeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected JSADateTimeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, DialogConfigurator dialogConfigurator) {
        super(context, cancelable, cancelListener, dialogConfigurator);
    }

    /* Static Constructors */

    public static JSADateTimeDialog create(Context context, String title) {
        // Null date means the current moment; time is included by default.
        return create(context, title, null);
    }

    public static JSADateTimeDialog create(Context context, String title, Date date) {
        return create(context, title, date, true);
    }

    public static JSADateTimeDialog create(Context context, String title, Date date, boolean includeTime) {
        JSADateTimeDialog dialog = new JSADateTimeDialog(context);
        dialog.setTitle(title);
        // The date is set before setIncludeTime because setIncludeTime can call updateView, which
        // reads mDate.
        dialog.setDate(date == null ? new Date() : date);
        dialog.setIncludeTime(includeTime);
        return dialog;
    }

    /* Protected */

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Get context
        Context context = getContext();

        // Inflate custom view (required before super.onCreate(Bundle))
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.datetime_dialog, null);

        // Cache references to layout controls
        mDatePicker = (DatePicker)view.findViewById(R.id.datepicker);
        mTimePicker = (TimePicker)view.findViewById(R.id.timepicker);

        // Uses the default time zone; the same kind of calendar turns picker values back into
        // mDate.
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(mDate);

        // Set custom view
        setView(view);

        // Initialise controls
        mDatePicker.init(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    // Month is zero-based as in Calendar.MONTH, so January arrives as 0.
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        updateDate(year, monthOfYear, dayOfMonth);
                    }
                });
        // The hour and minute are set before the listener is attached, so starting up does not
        // call updateTime.
        mTimePicker.setIs24HourView(true);
        mTimePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Only hour and minute change; seconds and milliseconds stay as they were in
                // mDate.
                updateTime(hourOfDay, minute);
            }
        });

        // Initialise dialog
        super.onCreate(savedInstanceState);
        // Workaround for the date picker's text fields bringing up the soft keyboard
        correctShonkyDatePicker(mDatePicker);

        // Update views
        updateView();
    }

    /**
     * Copies mDate, changes only year, month and day, and keeps its time, so picking a new day
     * does not reset the chosen hour.
     */
    private void updateDate(int year, int month, int day) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(mDate);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        mDate = calendar.getTime();
    }

    /**
     * Keeps the date part and seconds of mDate, and changes only hour and minute.
     */
    private void updateTime(int hourOfDay, int minute) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(mDate);
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        mDate = calendar.getTime();
    }

    /**
     * Called from setters and from onCreate, so each picker is checked for null; before onCreate
     * neither one exists yet.
     */
    @SuppressWarnings("deprecation")
    private void updateView() {
        Calendar calendar = new GregorianCalendar();

        calendar.setTime(mDate);

        // Update controls if available
        if(mDatePicker != null) mDatePicker.updateDate(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        if(mTimePicker != null) mTimePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        if(mTimePicker != null) mTimePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        // Gone rather than invisible, so a date-only dialog leaves no empty space where the time
        // picker would be.
        if(mTimePicker != null) mTimePicker.setVisibility(mIncludeTime ? View.VISIBLE : View.GONE);
    }

    /* Public */

    public Date getDate() {
        return mDate;
    }

    public void setDate(Date date) {
        // JSAObjectUtil.equals decides when a change is real; an equal date skips the view update.
        if(!JSAObjectUtil.equals(date, mDate)) {
            mDate = date;
            updateView();
        }
    }

    public void setIncludeTime(boolean includeTime) {
        if(includeTime != mIncludeTime) {
            mIncludeTime = includeTime;
            updateView();
        }
    }

    /* Private / Hack */

    /**
     * Uses reflection on the date picker's private NumberPicker fields to make their text
     *  fields non-focusable (so the soft keyboard is not shown) and to set their scroll speed.
     *  Any failure is ignored.
     */
    private static void correctShonkyDatePicker(DatePicker picker) {
        // Check for NumberPickers
        Class<?> numberPickerClass = null;
        // If the class cannot be loaded, the method returns and nothing changes.
        try{ numberPickerClass = Class.forName("android.widget.NumberPicker"); } catch (Exception e){ }
        if (numberPickerClass == null) return;

        try {
            // Reads the private day, month and year picker fields of DatePicker by name. If any
            // field is missing or has a different type, the exception is swallowed below and the
            // picker is left as it is.
            Field dayNumberPickerField = JSAObjectUtil.getDeclaredOrInheritedField(DatePicker.class, "mDayPicker", true);
            Field monthNumberPickerField = JSAObjectUtil.getDeclaredOrInheritedField(DatePicker.class, "mMonthPicker", true);
            Field yearNumberPickerField = JSAObjectUtil.getDeclaredOrInheritedField(DatePicker.class, "mYearPicker", true);
            NumberPicker day = (NumberPicker)dayNumberPickerField.get(picker);
            NumberPicker month = (NumberPicker)monthNumberPickerField.get(picker);
            NumberPicker year = (NumberPicker)yearNumberPickerField.get(picker);

            // The same lookup is repeated for each picker, and each EditText is set non-focusable
            // so tapping it does not open the soft keyboard.
            Field dayTextField = JSAObjectUtil.getDeclaredOrInheritedField(NumberPicker.class, "mText", true);
            ((EditText)dayTextField.get(day)).setFocusable(false);
            Field monthTextField = JSAObjectUtil.getDeclaredOrInheritedField(NumberPicker.class, "mText", true);
            ((EditText)monthTextField.get(month)).setFocusable(false);
            Field yearTextField = JSAObjectUtil.getDeclaredOrInheritedField(NumberPicker.class, "mText", true);
            ((EditText)yearTextField.get(year)).setFocusable(false);

            // This runs after the text fields are changed, so if setSpeed is missing, the focus
            // change still stays in place.
            Method setSpeedMethod = JSAObjectUtil.getDeclaredOrInheritedMethod(NumberPicker.class, "setSpeed", int.class);
            setSpeedMethod.invoke(day, 50);
            setSpeedMethod.invoke(month, 50);
            setSpeedMethod.invoke(year, 50);
        } catch (Exception e) { /* catch exceptions silently */ }
    }
}

/*
 * Shows a dialog with one button per label, placed inside the linear layout of the inflated
 * button_dialog view; a click sends that button's label to the dialog listener as a DialogEvent.
 * The static create methods can store labels before the dialog exists. The buttons are built only
 * after onCreate has found the layout, and they are rebuilt each time the labels change.
 */
package nz.co.meldavia.android.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

import nz.co.meldavia.android.R;
import nz.co.meldavia.android.util.JSAArrayUtil;

public class JSAButtonDialog extends JSADialog {

    /**
     * Stays null until onCreate runs, and updateButtonLabels uses that to postpone building
     * buttons.
     */
    protected LinearLayout mLinearLayout;
    /**
     * Display order of the buttons; each entry gives one button, so duplicate labels give
     * duplicate buttons.
     */
    protected List<String> mButtonLabels;

    /* Constructors */

    protected JSAButtonDialog(Context context) {
        super(context);
    }

    protected JSAButtonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected JSAButtonDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * This dialog can always be cancelled and has no cancel listener; only the configurator is
     * passed on to JSADialog.
     */
    protected JSAButtonDialog(Context context, DialogConfigurator dialogConfigurator) {
        super(context, true, null, dialogConfigurator);
    }

    /* Static Constructors */

    public static JSAButtonDialog create(Context context, String title) {
        JSAButtonDialog dialog = new JSAButtonDialog(context);
        dialog.setTitle(title);
        return dialog;
    }

    public static JSAButtonDialog create(Context context, String title, String... buttonLabels) {
        JSAButtonDialog dialog = new JSAButtonDialog(context);
        dialog.setTitle(title);
        // The varargs labels are turned into a list through JSAArrayUtil before they are stored.
        dialog.setButtonLabels(JSAArrayUtil.toArrayList(buttonLabels));
        return dialog;
    }

    public static JSAButtonDialog create(Context context, String title, List<String> buttonLabels) {
        JSAButtonDialog dialog = new JSAButtonDialog(context);
        dialog.setTitle(title);
        dialog.setButtonLabels(buttonLabels);
        return dialog;
    }

    public static JSAButtonDialog create(Context context, String title, List<String> buttonLabels, DialogConfigurator dialogConfigurator) {
        JSAButtonDialog dialog = new JSAButtonDialog(context, dialogConfigurator);
        dialog.setTitle(title);
        dialog.setButtonLabels(buttonLabels);
        return dialog;
    }

    /* Protected */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Get context
        Context context = getContext();

        // Inflate custom view (required before super.onCreate(Bundle))
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent because setView attaches it later. It has to exist before
        // super.onCreate.
        View view = inflater.inflate(R.layout.button_dialog, null);

        // Cache references to layout controls
        mLinearLayout = (LinearLayout) view.findViewById(R.id.linearlayout);

        // Update labels
        updateButtonLabels();

        // Set custom view
        setView(view);

        // Initialise dialog
        super.onCreate(savedInstanceState);
    }

    /**
     * Rebuilds every button from mButtonLabels, so a label change replaces the old buttons instead
     * of adding to them.
     */
    protected void updateButtonLabels() {
        // Before onCreate there is nothing to build; the labels stay stored until the layout
        // exists.
        if(mLinearLayout == null) return;
        mLinearLayout.removeAllViews();
        // Null labels leave the layout empty after the clear above.
        if(mButtonLabels == null) return;

        // Add buttons
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Every button gets full width and its own wrapped height; one params object is shared by
        // all of them.
        for(String label : mButtonLabels) {
            mLinearLayout.addView(createButton(label), params);
        }
    }

    protected Button createButton(final String label) {
        // Only reached through updateButtonLabels after its null check, so mLinearLayout is set
        // here.
        Button button = new Button(mLinearLayout.getContext());
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is captured per button, so with labels Yes and No, pressing the second
                // button sends No.
                getListener().onEvent(new DialogEvent(JSAButtonDialog.this, label));
            }
        });
        return button;
    }

    private JSAButtonDialog setButtonLabels(List<String> buttonLabels) {
        // Null always gets through, so passing null clears the buttons. A list equal element by
        // element to the current one skips the rebuild.
        if(buttonLabels == null || !buttonLabels.equals(mButtonLabels)) {
            mButtonLabels = buttonLabels;
            updateButtonLabels();
        }
        return this;
    }
}

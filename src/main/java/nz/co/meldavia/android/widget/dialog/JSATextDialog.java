/*
 * Shows a titled AlertDialog whose body is a TextView from the text_dialog layout, holding plain
 * text or HTML with clickable links. The create methods set the title and the text, and
 * createFromHtml parses both through Html.fromHtml. onCreate inflates the view, applies the stored
 * text, hides the TextView when there is no text, sets the view and then calls JSADialog.onCreate
 * so the configurator adds the buttons. setText works before or after creation: before, it only
 * stores the text; after, it also updates the TextView and its visibility.
 */
package nz.co.meldavia.android.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import nz.co.meldavia.android.R;
import nz.co.meldavia.android.util.JSAObjectUtil;

/**
 * Displays a TextView
 * 
 */
public class JSATextDialog extends JSADialog {

    protected TextView mTextView;
    /**
     * Null means no body: the TextView is GONE, so only the title and the buttons show.
     */
    protected CharSequence mText;

    protected JSATextDialog(Context context) {
        super(context);
    }

    protected JSATextDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Initialises a new JSATextDialog with the specified values
     */
    protected JSATextDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected JSATextDialog(Context context, boolean cancelable, OnCancelListener cancelListener, DialogConfigurator dialogConfigurator) {
        super(context, cancelable, cancelListener, dialogConfigurator);
    }

    public static JSATextDialog create(Context context, String title) {
        JSATextDialog dialog = new JSATextDialog(context);
        dialog.setTitle(title);

        return dialog;
    }

    public static JSATextDialog create(Context context, String title, CharSequence text) {
        JSATextDialog dialog = new JSATextDialog(context);
        dialog.setTitle(title);
        dialog.setText(text);

        return dialog;
    }

    public static JSATextDialog createFromHtml(Context context, String title, String text) {
        JSATextDialog dialog = new JSATextDialog(context);
        // The title is parsed as HTML too, so "<b>Help</b>" shows as a bold "Help" and not as
        // literal tags.
        dialog.setTitle(Html.fromHtml(title));
        dialog.setText(Html.fromHtml(text));

        return dialog;
    }

    public static JSATextDialog create(Context context, String title, CharSequence text, DialogConfigurator dialogConfigurator) {
        // The dialog is cancelable and has no cancel listener. A null configurator falls back to
        // JSADialog's single neutral button.
        JSATextDialog dialog = new JSATextDialog(context, true, null, dialogConfigurator);
        dialog.setTitle(title);
        dialog.setText(text);

        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Context context = this.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.text_dialog, null);

        mTextView = (TextView) view.findViewById(R.id.textview);
        mTextView.setMovementMethod(LinkMovementMethod.getInstance()); // required to make HTML strings with <a> tags into links

        if(this.mText != null) {
            mTextView.setText(this.mText);
        }
        // For example, create(context, title) leaves mText null, so the dialog shows the title and
        // the button with no empty text area.
        mTextView.setVisibility(this.mText != null ? View.VISIBLE : View.GONE);

        this.setView(view);

        super.onCreate(savedInstanceState);
    }

    public JSATextDialog setText(CharSequence text) {
        // An unchanged value does nothing. A changed value on a created dialog is shown at once,
        // and a changed value of null hides the TextView, just as onCreate would.
        if (!JSAObjectUtil.equals(text, this.mText)) {
            this.mText = text;

            if (mTextView != null) {
                mTextView.setText(text);
                mTextView.setVisibility(this.mText != null ? View.VISIBLE : View.GONE);
            }
        }

        return this;
    }
}

/*
 * Shows a titled AlertDialog whose body is an image inflated from the image_dialog layout, and
 * leaves its buttons and click events to JSADialog's configurator. The static create methods set
 * the title and the image resource id before the dialog is shown. onCreate inflates the view,
 * applies any stored non-zero id and passes the view to setView before calling JSADialog.onCreate,
 * which configures the buttons and then runs AlertDialog's own setup. setImageResourceId can be
 * called before or after creation: it stores a changed id and pushes it to the ImageView only once
 * that view exists.
 */
package nz.co.meldavia.android.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import nz.co.meldavia.android.R;

/**
 * Displays an ImageView
 * 
 */
public class JSAImageDialog extends JSADialog {

    protected ImageView mImageView;
    /**
     * Zero means no image: onCreate skips setImageResource for it and leaves the ImageView as the
     * layout inflates it.
     */
    protected int mImageResourceId;

    protected JSAImageDialog(Context context) {
        super(context);
    }

    protected JSAImageDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Initialises a new JSAImageDialog with the specified values
     */
    protected JSAImageDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected JSAImageDialog(Context context, DialogConfigurator dialogConfigurator) {
        // The dialog is cancelable and has no cancel listener. A null configurator falls back to
        // JSADialog's single neutral button.
        super(context, true, null, dialogConfigurator);
    }

    public static JSAImageDialog create(Context context, String title) {
        JSAImageDialog dialog = new JSAImageDialog(context);
        dialog.setTitle(title);

        return dialog;
    }

    public static JSAImageDialog create(Context context, String title, int imageResourceId) {
        JSAImageDialog dialog = new JSAImageDialog(context);
        dialog.setTitle(title);
        dialog.setImageResourceId(imageResourceId);

        return dialog;
    }

    public static JSAImageDialog create(Context context, String title, int imageResourceId, DialogConfigurator dialogConfigurator) {
        JSAImageDialog dialog = new JSAImageDialog(context, dialogConfigurator);
        dialog.setTitle(title);
        dialog.setImageResourceId(imageResourceId);

        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Context context = this.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.image_dialog, null);
        mImageView = (ImageView) view.findViewById(R.id.imageview);
        // The ImageView only exists from here on, so an id stored earlier by create or
        // setImageResourceId is applied now.
        if (this.mImageResourceId != 0) {
            mImageView.setImageResource(this.mImageResourceId);
        }

        // setView must come before super.onCreate, because that call runs the configurator and
        // AlertDialog's own setup, which build the dialog from the view and buttons set so far.
        this.setView(view);

        super.onCreate(savedInstanceState);
    }

    public JSAImageDialog setImageResourceId(int imageResourceId) {
        // Passing the current id again does nothing. Before onCreate only the field changes, and
        // onCreate applies it later.
        if (imageResourceId != this.mImageResourceId) {
            this.mImageResourceId = imageResourceId;

            if (mImageView != null) {
                mImageView.setImageResource(imageResourceId);
            }
        }

        return this;
    }
}

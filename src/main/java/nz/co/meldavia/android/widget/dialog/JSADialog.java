package nz.co.meldavia.android.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import nz.co.meldavia.android.R;
import nz.co.meldavia.android.event.JSACompositeEventListener;
import nz.co.meldavia.android.event.JSAICompositeEventListener;
import nz.co.meldavia.android.event.JSAOnEventListener;
import nz.co.meldavia.android.event.events.JSAEvent;

/*
 * Basic wrapper around Dialog to allow a neater way to respond to dialog events and the ability to push a dialog configurator so that a dialog can be 'configured' instead of being sub-classed.
 */
public abstract class JSADialog extends AlertDialog implements JSAICompositeEventListener<JSADialog.DialogEvent> {

    /**
     * Composite listener that passes each DialogEvent on to every registered handler. The
     * configurators below fire events through this field directly.
     */
    private JSACompositeEventListener<DialogEvent> mListener = new JSACompositeEventListener<DialogEvent>();
    private DialogConfigurator mDialogConfigurator;

    protected JSADialog(Context context) {
        super(context);
    }

    protected JSADialog(Context context, int theme) {
        super(context, theme);
    }

    /*
     * Initialises a new JSADialog with the specified values
     */
    protected JSADialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * This is the only constructor that takes a configurator. The other constructors leave it
     * null, so onCreate falls back to a DefaultDialogConfigurator.
     */
    protected JSADialog(Context context, boolean cancelable, OnCancelListener cancelListener, DialogConfigurator dialogConfigurator) {
        super(context, cancelable, cancelListener);
        this.mDialogConfigurator = dialogConfigurator;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Buttons must be added before super.onCreate, because AlertDialog builds its content,
        // buttons included, in its onCreate.
        if (this.mDialogConfigurator != null) {
            this.mDialogConfigurator.configure(this);
        } else {
            // A new default configurator is made on each creation and is not stored, so
            // getDialogConfigurator still returns null afterwards.
            new DefaultDialogConfigurator().configure(this);
        }

        super.onCreate(savedInstanceState);
    }

    /*
     * Can be used to add a single event handler 
     */
    public JSADialog addButtonClickHandler(JSAOnEventListener<DialogEvent> itemSelectedEventHandler) {
        // Does the same as registerListener but returns this so calls can be chained. Whether the
        // registration succeeded is not reported.
        mListener.registerListener(itemSelectedEventHandler);

        return this;
    }

    @Override
    public boolean isListenerRegistered(JSAOnEventListener<DialogEvent> onEventListener) {
        return this.mListener.isListenerRegistered(onEventListener);
    }

    /*
     * Can be used to register a JSAEventListener subscriber
     */
    @Override
    public boolean registerListener(JSAOnEventListener<DialogEvent> onEventListener) {
        return mListener.registerListener(onEventListener);
    }

    @Override
    public boolean unregisterListener(JSAOnEventListener<DialogEvent> onEventListener) {
        return mListener.unregisterListener(onEventListener);
    }

    /*
     * Can be used to read the subscriber of the event listener
     */
    protected JSACompositeEventListener<DialogEvent> getListener() {
        return this.mListener;
    }

    /*
     * The configurator used to set up the dialog's buttons when the dialog is created; if none is set, a DefaultDialogConfigurator is used
     */
    protected DialogConfigurator getDialogConfigurator() {
        return this.mDialogConfigurator;
    }

    /**
     * Configurators run only in onCreate, so a configurator set after the dialog has been created
     * has no effect on its buttons.
     */
    protected void setDialogConfigurator(DialogConfigurator dialogConfigurator) {
        this.mDialogConfigurator = dialogConfigurator;
    }

    /**
     * Defines the event information specific to the JSADialog
     */
    public static class DialogEvent extends JSAEvent {
        /**
         * Handlers tell events apart by comparing these strings with equals. The single-button
         * default configurator also reports EVENT_OK.
         */
        public static final String EVENT_OK = "ok";
        public static final String EVENT_CANCEL = "cancel";

        protected JSADialog mDialog;
        protected String mType;

        public DialogEvent(JSADialog dialog, String type) {
            super();

            this.mDialog = dialog;
            this.mType = type;
        }

        public JSADialog getDialog() {
            return this.mDialog;
        }

        public String getType() {
            return this.mType;
        }
    }

    /**
     * Concrete implementation of DialogConfigurator, sets up the dialog with a positive button and a negative button
     * 
     */
    public static class DecisionDialogConfigurator implements DialogConfigurator {
        private String mPositiveButtonText;
        private String mNegativeButtonText;

        public DecisionDialogConfigurator() {
            // mPositiveButtonText and mNegativeButtonText will be set in the configure method
        }

        public DecisionDialogConfigurator(String positiveButtonText, String negativeButtonText) {
            this.mPositiveButtonText = positiveButtonText;
            this.mNegativeButtonText = negativeButtonText;
        }

        @Override
        public void configure(final JSADialog dialog) {
            // Default text is looked up from the dialog's context on first use and then kept in
            // the configurator. If the configurator is reused, it keeps that first text.
            if (this.mPositiveButtonText == null) {
                this.mPositiveButtonText = dialog.getContext().getString(R.string.JSADialog_ok);
            }

            // The click listener ignores the DialogInterface it is given and acts on the JSADialog
            // captured from configure.
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, mPositiveButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface idialog, int which) {
                    onOkButtonClick(dialog);
                }
            });

            if (this.mNegativeButtonText == null) {
                this.mNegativeButtonText = dialog.getContext().getString(R.string.JSADialog_cancel);
            }

            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, mNegativeButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface idialog, int which) {
                    onCancelButtonClick(dialog);
                }
            });
        }

        protected void onOkButtonClick(JSADialog dialog) {
            // Listeners are notified before dismiss is called.
            dialog.mListener.onEvent(new DialogEvent(dialog, DialogEvent.EVENT_OK));
            dialog.dismiss();
        };

        protected void onCancelButtonClick(JSADialog dialog) {
            dialog.mListener.onEvent(new DialogEvent(dialog, DialogEvent.EVENT_CANCEL));
            dialog.dismiss();
        };

    }

    /*
     * Concrete implementation of DialogConfigurator, sets up the dialog with a single neutral button
     */
    public static class DefaultDialogConfigurator implements DialogConfigurator {
        private String mButtonText;

        public DefaultDialogConfigurator() {
            // mButtonText will be set in the configure method
        }

        public DefaultDialogConfigurator(String buttonText) {
            this.mButtonText = buttonText;
        }

        @Override
        public void configure(final JSADialog dialog) {

            if (this.mButtonText == null) {
                this.mButtonText = dialog.getContext().getString(R.string.JSADialog_ok);
            }

            // The neutral button is the only button in this setup.
            dialog.setButton(AlertDialog.BUTTON_NEUTRAL, mButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface idialog, int which) {
                    onButtonClick(dialog);
                }
            });
        }

        protected void onButtonClick(JSADialog dialog) {
            // The neutral button reports EVENT_OK, so handlers cannot tell it apart from a
            // positive button.
            dialog.mListener.onEvent(new DialogEvent(dialog, DialogEvent.EVENT_OK));
            dialog.dismiss();
        };
    }

    /**
     * Public interface that other DialogConfigurators inherit from.
     * 
     */
    public interface DialogConfigurator {
        /**
         * Configures the JSADialog to do what the concrete implementer wants
         */
        public void configure(final JSADialog dialog);
    }

}

/*
 * Builds an AlertDialog that asks for a file name under a root path, shows a notice when that name
 * already exists there, and enables Save only for a non-empty name. Builder inflates the
 * save_file_dialog layout and wires the Save and Cancel buttons to two ClickHandler instances.
 * create then makes a Controller that holds the EditText and the notice view, registers it on both
 * handlers and hands it to them, so every DialogEvent carries it. A button click, or the Done key,
 * goes through a handler's listeners to Controller.onEvent, which dismisses the dialog on Save and
 * cancels it on Cancel. Callers read the chosen name or path from event.getController(). Each text
 * change and the dialog's show rerun updateView.
 */
package nz.co.meldavia.android.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import nz.co.meldavia.android.R;
import nz.co.meldavia.android.event.JSACompositeEventListener;
import nz.co.meldavia.android.event.JSAICompositeEventListener;
import nz.co.meldavia.android.event.JSAOnEventListener;
import nz.co.meldavia.android.event.events.JSAEvent;
import nz.co.meldavia.android.util.JSAFileUtil;

public final class JSASaveFileDialogUtil {
    /**
     * The constructor already sets the title, both buttons and the view. Calling setPositiveButton
     * or setNegativeButton afterwards replaces the ClickHandler, so its listeners would no longer
     * hear that button.
     */
    public static class Builder extends AlertDialog.Builder {
        protected BuilderParams mBuilderParams = new BuilderParams();

        public Builder(Context context, String filePathRoot) {
            super(context);

            // The context is used to inflate the layout. filePathRoot is passed with the typed
            // name to JSAFileUtil.exists and buildLocalUrl.
            this.mBuilderParams.context = context;
            this.mBuilderParams.filePathRoot = filePathRoot;

            initialiseDefaultProperties();
        }

        protected void initialiseDefaultProperties() {
            setTitle(R.string.JSASaveFileDialog_title);

            // Each handler fires DialogEvents of one fixed type, so listeners tell Save from
            // Cancel by getType.
            this.mBuilderParams.saveClickHandler = new ClickHandler(DialogEvent.EVENT_SAVE);
            this.mBuilderParams.cancelClickHandler = new ClickHandler(DialogEvent.EVENT_CANCEL);

            setPositiveButton(R.string.JSASaveFileDialog_save, mBuilderParams.saveClickHandler);
            setNegativeButton(R.string.JSASaveFileDialog_cancel, mBuilderParams.cancelClickHandler);

            // One view instance is shared: the dialog shows it, and the Controller looks up the
            // EditText and the notice inside it.
            mBuilderParams.view = LayoutInflater.from(mBuilderParams.context).inflate(R.layout.save_file_dialog, null);
            setView(mBuilderParams.view);
        }

        /**
         * Listeners can be added before or after create. The handler object is the same one the
         * button uses, so each listener hears every click of that button.
         */
        public Builder addCancelClickHandler(JSAOnEventListener<DialogEvent> cancelClickHandler) {
            if (mBuilderParams.cancelClickHandler != null) {
                mBuilderParams.cancelClickHandler.registerListener(cancelClickHandler);
            }

            return this;
        }

        public Builder addSaveClickHandler(JSAOnEventListener<DialogEvent> saveClickHandler) {
            if (mBuilderParams.saveClickHandler != null) {
                mBuilderParams.saveClickHandler.registerListener(saveClickHandler);
            }

            return this;
        }

        /**
         * This only has an effect before create, because the Controller copies the name into the
         * EditText when it is constructed.
         */
        public Builder setStartingFileName(String startingFileName) {
            this.mBuilderParams.startingFileName = startingFileName;
            return this;
        }

        @Override
        public AlertDialog create() {
            AlertDialog dialog = super.create();
            // The Controller's constructor calls updateView at once. getButton still returns null
            // at that point, so only the notice is set until the dialog is shown.
            final Controller controller = new Controller(dialog, mBuilderParams);
            // The buttons exist only once the dialog shows, so Save takes its state then.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface shownDialog) {
                    controller.updateView();
                }
            });

            // Registering the Controller is what makes Save dismiss the dialog and Cancel cancel
            // it. Listeners added by callers are held in the same handlers.
            addCancelClickHandler(controller);
            addSaveClickHandler(controller);

            // The handlers exist before the Controller does, so they get it here. Events fired
            // before this carry a null controller.
            mBuilderParams.cancelClickHandler.setController(controller);
            mBuilderParams.saveClickHandler.setController(controller);

            return dialog;
        }

    }

    /**
     * Builder and Controller share this object by reference. The Controller reads view,
     * filePathRoot and saveClickHandler from it for as long as the dialog lives.
     */
    protected static class BuilderParams {
        protected Context context;
        protected String filePathRoot;
        protected View view;
        protected String startingFileName;
        protected ClickHandler saveClickHandler;
        protected ClickHandler cancelClickHandler;
    }

    public static class Controller implements JSAOnEventListener<DialogEvent>, TextView.OnEditorActionListener, TextWatcher {

        protected AlertDialog mDialog;
        protected BuilderParams mBuilderParams;
        protected TextView mOverwriteTextView;
        protected EditText mEditText;

        public Controller(AlertDialog dialog, BuilderParams builderParams) {
            mDialog = dialog;
            mBuilderParams = builderParams;
            mOverwriteTextView = (TextView) mBuilderParams.view.findViewById(R.id.overwrite_textview);
            mEditText = (EditText) mBuilderParams.view.findViewById(R.id.filename_edittext);
            // The watcher is attached before setText, so the starting name already runs through
            // afterTextChanged and updateView.
            mEditText.addTextChangedListener(this);
            mEditText.setText(mBuilderParams.startingFileName);
            mEditText.setOnEditorActionListener(this);

            updateView();
        }

        public AlertDialog getDialog() {
            return mDialog;
        }

        protected void updateView() {
            String fileName = mEditText.getText().toString();
            // For example, with "notes.txt" already under the root, the notice becomes VISIBLE and
            // Save is enabled. With "", the notice is GONE whatever exists reports, and Save is
            // disabled.
            boolean fileNameIsNullOrEmpty = fileName == null || fileName.equals("");
            boolean fileExistsOnLocalDevice = JSAFileUtil.exists(this.mBuilderParams.filePathRoot, fileName);

            mOverwriteTextView.setVisibility(fileExistsOnLocalDevice && !fileNameIsNullOrEmpty ? View.VISIBLE : View.GONE);

            // getButton returns null until the dialog is shown, so the enabled state is applied
            // only once a button exists; showing calls this again.
            Button button = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (button != null) {
                button.setEnabled(!fileNameIsNullOrEmpty);
            }
        }

        // from JSAOnEventListener
        @Override
        public void onEvent(DialogEvent event) {
            // Any type other than save or cancel is ignored.
            if(event.getType().equals(DialogEvent.EVENT_SAVE)) {
                onSaveClick();
            } else if(event.getType().equals(DialogEvent.EVENT_CANCEL)) {
                onCancelClick();
            }
        }

        // from TextView.OnEditorActionListener on edit text box
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The Done key fires the same event as pressing Save, and like Save does nothing for an
            // empty name. Returning false lets the editor's default handling of the action still run.
            if (actionId == EditorInfo.IME_ACTION_DONE && !getFileName().equals("")) {
                mBuilderParams.saveClickHandler.onEvent();
            }
            return false;
        }

        protected void onSaveClick() {
            mDialog.dismiss();
        }

        protected void onCancelClick() {
            // cancel rather than dismiss, so an OnCancelListener on the dialog runs for the Cancel
            // button.
            mDialog.cancel();
        }

        /**
         * The path is built from the text at call time, so a listener should read it while
         * handling the event.
         */
        public String getFullFilePath() {
            return JSAFileUtil.buildLocalUrl(mBuilderParams.filePathRoot, getFileName());
        }

        public String getFileName() {
            return mEditText.getText().toString();
        }

        // from TextWatcher
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // we don't need to do anything here
        }

        // from TextWatcher
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // we don't need to do anything here
        }

        // from TextWatcher
        @Override
        public void afterTextChanged(Editable s) {
            updateView();
        }
    }

    /**
     * Bridges a dialog button to the composite listener. A click, or a direct onEvent() call,
     * turns into one DialogEvent of this handler's type carrying the Controller.
     */
    protected static class ClickHandler implements DialogInterface.OnClickListener, JSAICompositeEventListener<DialogEvent> {

        protected String mEventType;
        protected JSACompositeEventListener<DialogEvent> mListener = new JSACompositeEventListener<DialogEvent>();
        protected Controller mController;

        protected ClickHandler(String eventType) {
            this.mEventType = eventType;
        }

        protected void setController(Controller controller) {
            this.mController = controller;
        }

        public void onEvent() {
            // The Done key uses this entry point, so it reaches the same listeners as a real Save
            // click.
            mListener.onEvent(new DialogEvent(this.mController, this.mEventType));
        }

        // from DialogInterface.OnClickListener
        @Override
        public void onClick(DialogInterface dialog, int which) {
            mListener.onEvent(new DialogEvent(this.mController, this.mEventType));
        }

        // from JSAICompositeEventListener
        @Override
        public boolean isListenerRegistered(JSAOnEventListener<DialogEvent> onEventListener) {
            return this.mListener.isListenerRegistered(onEventListener);
        }

        // from JSAICompositeEventListener
        @Override
        public boolean registerListener(JSAOnEventListener<DialogEvent> onEventListener) {
            return this.mListener.registerListener(onEventListener);
        }

        // from JSAICompositeEventListener
        @Override
        public boolean unregisterListener(JSAOnEventListener<DialogEvent> onEventListener) {
            return this.mListener.unregisterListener(onEventListener);
        }
    }

    public static class DialogEvent extends JSAEvent {
        /**
         * The type strings are compared with equals in Controller.onEvent, so these exact values
         * decide which action runs.
         */
        protected static final String EVENT_SAVE = "save";
        protected static final String EVENT_CANCEL = "cancel";

        protected Controller mController;
        protected String mType;

        public DialogEvent(Controller controller, String type) {
            super();
            this.mController = controller;
            this.mType = type;
        }

        public Controller getController() {
            return this.mController;
        }

        public String getType() {
            return this.mType;
        }
    }
}

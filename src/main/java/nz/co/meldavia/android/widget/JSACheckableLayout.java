/*
 * Two checkable layouts, a LinearLayout and a RelativeLayout, that show one background while
 * unchecked and another while checked. Each class remembers the unchecked background by overriding
 * the background setters, and takes the checked background from the checkedBackground XML
 * attribute or its setters. setChecked and toggle flip the state and call updateBackground, which
 * applies the matching drawable through the superclass setter so the remembered unchecked
 * background is not overwritten. The two classes repeat the same logic; only the RelativeLayout
 * has the three-argument constructor.
 */
package nz.co.meldavia.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;

import nz.co.meldavia.android.R;

/**
 * Checkable layouts of variable types
 */
@SuppressWarnings("unused")
public class JSACheckableLayout {

    /***********************************************************************************
     * Linear Layout
     **********************************************************************************/
    public static class LinearLayout extends android.widget.LinearLayout implements Checkable {

        /***********************************************************************************
         * Attributes
         **********************************************************************************/
        protected boolean mChecked;
        /**
         * Background shown while unchecked; kept current by the overridden background setters.
         */
        protected Drawable mBackgroundDrawable;
        /**
         * Background shown while checked.
         */
        protected Drawable mCheckedBackgroundDrawable;

        /***********************************************************************************
         * Constructors
         **********************************************************************************/
        public LinearLayout(Context context) {
            super(context);
            // This constructor reads no attributes, so there is no checked background until a
            // setter provides one.
            mBackgroundDrawable = getBackground();
        }
        public LinearLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            mBackgroundDrawable = getBackground();
            // Reads the checkedBackground attribute of the JSACheckableLayout styleable.
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.JSACheckableLayout);
            // Null when the checked background is not set.
            mCheckedBackgroundDrawable = a.getDrawable(R.styleable.JSACheckableLayout_checkedBackground);
            a.recycle();
        }

        /***********************************************************************************
         * Getters/Setters
         **********************************************************************************/
        public void setCheckedBackgroundDrawable(Drawable background) {
            mCheckedBackgroundDrawable = background;
            // A repaint is only needed while checked; while unchecked the new drawable waits for
            // the next state change.
            if(mChecked) {
                updateBackground();
            }
        }
        public void setCheckedBackgroundResource(int resId) {
            // An unknown resource id makes getDrawable throw Resources.NotFoundException.
            mCheckedBackgroundDrawable = getResources().getDrawable(resId);
            if(mChecked) {
                updateBackground();
            }
        }

        /***********************************************************************************
         * Checkable Inteface
         **********************************************************************************/
        @Override
        public boolean isChecked() {
            return mChecked;
        }

        @Override
        public void setChecked(boolean checked) {
            // Setting the state it already has does nothing, so there is no needless repaint.
            if(mChecked != checked) {
                mChecked = checked;
                updateBackground();
            }
        }

        @Override
        public void toggle() {
            // Unlike setChecked, toggle always changes the state and so always repaints.
            mChecked = !mChecked;
            updateBackground();
        }

        /***********************************************************************************
         * Overwritten Background Methods
         **********************************************************************************/
        @Override
        @SuppressWarnings("deprecation")
        public void setBackgroundDrawable(Drawable drawable) {
            // The drawable is stored as the unchecked background even while checked, so a checked
            // view shows it straight away until the state changes again.
            super.setBackgroundDrawable(drawable);
            mBackgroundDrawable = drawable;
        }

        @Override
        public void setBackgroundResource(int resId) {
            super.setBackgroundResource(resId);
            // The superclass builds the drawable from the resource, so it is read back with
            // getBackground.
            mBackgroundDrawable = getBackground();
        }

        @Override
        public void setBackgroundColor(int color) {
            super.setBackgroundColor(color);
            // The color becomes a drawable in the superclass, which is read back here.
            mBackgroundDrawable = getBackground();
        }

        /***********************************************************************************
         * Internal Methods
         **********************************************************************************/
        protected void updateBackground() {
            // Calling the superclass setter skips this class's override; otherwise the checked
            // drawable would be stored as the unchecked one and come back on unchecking.
            if(mChecked && mCheckedBackgroundDrawable != null) {
                super.setBackgroundDrawable(mCheckedBackgroundDrawable);
            } else if(!mChecked && mBackgroundDrawable != null) {
                // Neither branch clears the background, so a null drawable for the new state
                // leaves the current background in place.
                super.setBackgroundDrawable(mBackgroundDrawable);
            }
        }

    }


    /***********************************************************************************
     * Relative Layout
     **********************************************************************************/
    public static class RelativeLayout extends android.widget.RelativeLayout implements Checkable {

        /***********************************************************************************
         * Attributes
         **********************************************************************************/
        protected boolean mChecked;
        /**
         * Unchecked background, updated by the setter overrides below.
         */
        protected Drawable mBackgroundDrawable;
        /**
         * Checked background; null if the attribute is missing, until a setter sets it.
         */
        protected Drawable mCheckedBackgroundDrawable;

        /***********************************************************************************
         * Constructors
         **********************************************************************************/
        public RelativeLayout(Context context) {
            super(context);
            // Only the XML-free constructor skips the checkedBackground attribute.
            mBackgroundDrawable = getBackground();
        }
        public RelativeLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            mBackgroundDrawable = getBackground();
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.JSACheckableLayout);
            mCheckedBackgroundDrawable = a.getDrawable(R.styleable.JSACheckableLayout_checkedBackground);
            a.recycle();
        }
        /**
         * Same as the two-argument constructor, with defStyle passed to the superclass.
         */
        public RelativeLayout(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            mBackgroundDrawable = getBackground();
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.JSACheckableLayout);
            mCheckedBackgroundDrawable = a.getDrawable(R.styleable.JSACheckableLayout_checkedBackground);
            a.recycle();
        }

        /***********************************************************************************
         * Getters/Setters
         **********************************************************************************/
        public void setCheckedBackgroundDrawable(Drawable background) {
            mCheckedBackgroundDrawable = background;
            // No repaint while unchecked, as the checked drawable is not on screen then.
            if(mChecked) {
                updateBackground();
            }
        }
        public void setCheckedBackgroundResource(int resId) {
            // Unknown ids throw Resources.NotFoundException from getDrawable.
            mCheckedBackgroundDrawable = getResources().getDrawable(resId);
            if(mChecked) {
                updateBackground();
            }
        }

        /***********************************************************************************
         * Checkable Inteface
         **********************************************************************************/
        @Override
        public boolean isChecked() {
            return mChecked;
        }

        @Override
        public void setChecked(boolean checked) {
            // A repeated call with the same state leaves the background alone.
            if(mChecked != checked) {
                mChecked = checked;
                updateBackground();
            }
        }

        @Override
        public void toggle() {
            // Always flips the state, then repaints to match.
            mChecked = !mChecked;
            updateBackground();
        }

        /***********************************************************************************
         * Overwritten Background Methods
         **********************************************************************************/
        @Override
        @SuppressWarnings("deprecation")
        public void setBackgroundDrawable(Drawable drawable) {
            super.setBackgroundDrawable(drawable);
            // Records the new drawable as the unchecked background whatever the current state.
            mBackgroundDrawable = drawable;
        }

        @Override
        public void setBackgroundResource(int resId) {
            super.setBackgroundResource(resId);
            // The drawable the superclass made from the resource id is read back as the unchecked
            // background.
            mBackgroundDrawable = getBackground();
        }

        @Override
        public void setBackgroundColor(int color) {
            super.setBackgroundColor(color);
            // The drawable the superclass made for the color becomes the unchecked background.
            mBackgroundDrawable = getBackground();
        }

        /***********************************************************************************
         * Internal Methods
         **********************************************************************************/
        @SuppressWarnings("deprecation")
        protected void updateBackground() {
            // Goes through the superclass setter so the stored unchecked background stays intact;
            // with no drawable for the new state the background is left as it is.
            if(mChecked && mCheckedBackgroundDrawable != null) {
                super.setBackgroundDrawable(mCheckedBackgroundDrawable);
            } else if(!mChecked && mBackgroundDrawable != null) {
                super.setBackgroundDrawable(mBackgroundDrawable);
            }
        }

    }


}

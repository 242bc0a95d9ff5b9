/*
 * Finds RadioButtons nested at any depth inside its rows, both when views are added and when a
 * button is looked up by id. mCheckedId is the single record of the selection. Buttons report
 * checks through one shared listener. setCheckedId unchecks the previous button, stores the new id
 * and notifies the group listener. mProtectFromCheckedChange is raised around checks made in code,
 * so the shared listener ignores the callbacks those checks cause.
 */
package com.baidu.searchbox.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A vertical radio group whose RadioButtons may sit at any depth inside its rows (a row is a layout
 * holding one button). At most one button is checked; the listener gets the checked button's id.
 */
public class LiveRadioGroup extends LinearLayout {
    /**
     * View.NO_ID means no button is checked.
     */
    private int mCheckedId = View.NO_ID;
    /**
     * Raised only around setChecked calls made in code, so the callback they trigger does not
     * re-enter setCheckedId.
     */
    private boolean mProtectFromCheckedChange;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Uncheck callbacks are ignored, because a button loses its check only through
            // setCheckedId when another button takes the selection.
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            setCheckedId(buttonView.getId());
        }
    };

    public interface OnCheckedChangeListener {
        void onCheckedChanged(LiveRadioGroup group, int checkedId);
    }

    public LiveRadioGroup(Context context) {
        this(context, null);
    }

    public LiveRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    /** Checks the button with this id (View.NO_ID clears the selection). */
    public void check(int id) {
        // Checking the already checked id is skipped, but NO_ID always goes through, so
        // check(NO_ID) notifies the listener even when nothing was checked.
        if (id != View.NO_ID && id == mCheckedId) {
            return;
        }
        RadioButton button = id == View.NO_ID ? null : findButton(this, id);
        // An id that matches no button in the tree leaves the selection and the listener
        // untouched.
        if (id != View.NO_ID && button == null) {
            return;
        }
        if (button != null) {
            mProtectFromCheckedChange = true;
            button.setChecked(true);
            mProtectFromCheckedChange = false;
        }
        // For NO_ID with mCheckedId 5, setCheckedId unchecks button 5, stores NO_ID and passes
        // NO_ID to the listener.
        setCheckedId(id);
    }

    private void setCheckedId(int id) {
        // The old button is found by id anywhere in the tree; if it is gone, only the stored id
        // changes.
        if (mCheckedId != View.NO_ID && mCheckedId != id) {
            RadioButton old = findButton(this, mCheckedId);
            if (old != null) {
                mProtectFromCheckedChange = true;
                old.setChecked(false);
                mProtectFromCheckedChange = false;
            }
        }
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            // The listener is also called when a pre-checked button is added whose id already
            // equals mCheckedId.
            mOnCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Only the child's subtree as it stands now is hooked, so a row should hold its buttons
        // before it is added to the group.
        attach(child);
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // The selection is cleared without calling the listener.
        mCheckedId = View.NO_ID;
    }

    private void attach(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            button.setOnCheckedChangeListener(mChildListener);
            // A button that is already checked when added becomes the selection and unchecks the
            // earlier one, so of two pre-checked buttons the later one wins.
            if (button.isChecked()) {
                setCheckedId(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attach(group.getChildAt(i));
            }
        }
    }

    /**
     * Searches depth first and returns the first match, or null when no button has this id.
     */
    private static RadioButton findButton(View view, int id) {
        if (view instanceof RadioButton) {
            return view.getId() == id ? (RadioButton) view : null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RadioButton found = findButton(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

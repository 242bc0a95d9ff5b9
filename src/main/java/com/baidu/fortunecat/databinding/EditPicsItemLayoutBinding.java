/*
 * Binds the views of an item layout holding a picture view, a mask view and a close control.
 * inflate builds the tree from the app's edit_pics_item_layout and passes the FrameLayout root to
 * bind, which finds the three children by id. The mask is held as a plain View, so any view type
 * with that id satisfies it. The other two children must match their declared classes.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.lib_live.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * rootView = FrameLayout
 * <p>
 * view = {id:close res-name = close}
 * view = {id:pic_mask res-name = pic_mask}
 * view = {id:pic_view res-name = pic_view}
 */
public final class EditPicsItemLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FCImageView close;
    @NonNull
    public final View picMask;
    @NonNull
    public final SimpleDraweeView picView;

    private EditPicsItemLayoutBinding(@NonNull FrameLayout rootView,
            @NonNull FCImageView close,
            @NonNull View picMask,
            @NonNull SimpleDraweeView picView) {
        this.rootView = rootView;
        this.close = close;
        this.picMask = picMask;
        this.picView = picView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditPicsItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The R imported here is the lib_live one, so the layout id is named through the app's R.
     */
    @NonNull
    public static EditPicsItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(com.baidu.fortunecat.R.layout.edit_pics_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * close is resolved with the lib_live id, and the other two with app ids. If only pic_view is
     * absent, the first two lookups pass and the exception names pic_view. The root must be a
     * FrameLayout for the constructor cast to succeed.
     */
    @NonNull
    public static EditPicsItemLayoutBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id.
        int id;
        missingId: {
            id = R.id.close;
            FCImageView close = rootView.findViewById(id);
            if (close == null) {
                break missingId;
            }

            id = com.baidu.fortunecat.R.id.pic_mask;
            View picMask = rootView.findViewById(id);
            if (picMask == null) {
                break missingId;
            }

            id = com.baidu.fortunecat.R.id.pic_view;
            SimpleDraweeView picView = rootView.findViewById(id);
            if (picView == null) {
                break missingId;
            }

            return new EditPicsItemLayoutBinding((FrameLayout) rootView, close, picMask, picView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

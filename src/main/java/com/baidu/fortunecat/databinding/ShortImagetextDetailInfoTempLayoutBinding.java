/*
 * Wraps the image section of the image-text detail layout. inflate builds
 * short_imagetext_detail_info_temp_layout, and bind checks five views in order: bottom_guide,
 * image_container, image_indicator, image_viewpager and viewpager_indicator. It stores them in
 * final fields only when all five are found. The first ID that findViewById cannot find is the one
 * named in the thrown NullPointerException, so if both image_indicator and viewpager_indicator are
 * missing, the message names image_indicator. Callers then reach the pager, its two indicator
 * views, the RateLayout container and the guide text through these fields.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.detail.imagetext.view.ForumImageViewPager;
import com.baidu.fortunecat.ui.detail.imagetext.view.ImageIndicatorView;
import com.baidu.fortunecat.ui.templates.views.ViewPagerIndicator;
import com.baidu.fortunecat.ui.utils.RateLayout;

/**
 * 图文详情页
 */
public final class ShortImagetextDetailInfoTempLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView bottomGuide;

    /**
     * The field is typed as RateLayout, so a view of another class under image_container fails in
     * bind with a ClassCastException at the assignment, not with the missing-view
     * NullPointerException.
     */
    @NonNull
    public final RateLayout imageContainer;

    @NonNull
    public final ImageIndicatorView imageIndicator;

    @NonNull
    public final ForumImageViewPager imageViewpager;

    @NonNull
    public final ViewPagerIndicator viewpagerIndicator;

    private ShortImagetextDetailInfoTempLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull TextView bottomGuide, @NonNull RateLayout imageContainer,
            @NonNull ImageIndicatorView imageIndicator,
            @NonNull ForumImageViewPager imageViewpager,
            @NonNull ViewPagerIndicator viewpagerIndicator) {
        this.rootView = rootView;
        this.bottomGuide = bottomGuide;
        this.imageContainer = imageContainer;
        this.imageIndicator = imageIndicator;
        this.imageViewpager = imageViewpager;
        this.viewpagerIndicator = viewpagerIndicator;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShortImagetextDetailInfoTempLayoutBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the root's layout params are whatever the
        // inflater sets without a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShortImagetextDetailInfoTempLayoutBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets parent supply layout params without adding the root. A null parent
        // combined with attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.short_imagetext_detail_info_temp_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShortImagetextDetailInfoTempLayoutBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its ID kept for the error message.
        int id;
        missingId: {
            id = R.id.bottom_guide;
            TextView bottomGuide = rootView.findViewById(R.id.bottom_guide);
            if (bottomGuide == null) {
                break missingId;
            }

            id = R.id.image_container;
            RateLayout imageContainer = rootView.findViewById(R.id.image_container);
            if (imageContainer == null) {
                break missingId;
            }

            id = R.id.image_indicator;
            ImageIndicatorView imageIndicator = rootView.findViewById(R.id.image_indicator);
            if (imageIndicator == null) {
                break missingId;
            }

            id = R.id.image_viewpager;
            ForumImageViewPager imageViewpager = rootView.findViewById(R.id.image_viewpager);
            if (imageViewpager == null) {
                break missingId;
            }

            id = R.id.viewpager_indicator;
            ViewPagerIndicator viewpagerIndicator = rootView.findViewById(R.id.viewpager_indicator);
            if (viewpagerIndicator == null) {
                break missingId;
            }

            // This line is reached only when all five lookups returned non-null, so every argument
            // passed to the constructor is non-null, as the field annotations require.
            return new ShortImagetextDetailInfoTempLayoutBinding((LinearLayout) rootView,
                    bottomGuide, imageContainer, imageIndicator, imageViewpager,
                    viewpagerIndicator);
        }
        // getResourceName turns the saved int ID into a package:type/entry string for the message,
        // so the error names the layout entry rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

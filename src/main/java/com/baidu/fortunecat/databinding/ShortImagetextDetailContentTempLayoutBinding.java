/*
 * Binds the views of one inflated layout into typed final fields. inflate builds the tree from
 * short_imagetext_detail_content_temp_layout and hands its root to bind. bind looks up a TextView,
 * a plain View and a TopicDarkTagView, and throws if any one is absent. The root must be a
 * LinearLayout, and callers read the children through the public fields instead of searching the
 * tree again.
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

import com.baidu.fortunecat.ui.templates.views.TopicDarkTagView;
import com.lihang.R;

/**
 * 图文详情页
 */
public final class ShortImagetextDetailContentTempLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView content;

    @NonNull
    public final View divider;

    @NonNull
    public final TopicDarkTagView topicTag;

    private ShortImagetextDetailContentTempLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull TextView content, @NonNull View divider,
            @NonNull TopicDarkTagView topicTag) {
        this.rootView = rootView;
        this.content = content;
        this.divider = divider;
        this.topicTag = topicTag;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShortImagetextDetailContentTempLayoutBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Without a parent the root gets only the layout params the inflater sets on its own, and
        // the caller must add the returned root to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShortImagetextDetailContentTempLayoutBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false means the inflater uses parent only to build layout params, and the
        // attaching happens below. So attachToParent true with a null parent fails at addView with
        // a NullPointerException.
        View root = inflater.inflate(com.baidu.fortunecat.R.layout.short_imagetext_detail_content_temp_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShortImagetextDetailContentTempLayoutBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its ID kept for the error message.
        int id;
        missingId: {
            id = R.id.content;
            TextView content = rootView.findViewById(R.id.content);
            if (content == null) {
                break missingId;
            }

            // The three IDs are read from three different R classes, but each lookup still
            // searches this one tree.
            id = com.baidu.ugc.R.id.divider;
            View divider = rootView.findViewById(com.baidu.ugc.R.id.divider);
            if (divider == null) {
                break missingId;
            }

            id = com.baidu.fortunecat.R.id.topic_tag;
            TopicDarkTagView topicTag = rootView.findViewById(com.baidu.fortunecat.R.id.topic_tag);
            if (topicTag == null) {
                break missingId;
            }

            // The cast assumes the layout's top element is a LinearLayout. Any other root type
            // throws ClassCastException here, after all three lookups have passed.
            return new ShortImagetextDetailContentTempLayoutBinding((LinearLayout) rootView,
                    content, divider, topicTag);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

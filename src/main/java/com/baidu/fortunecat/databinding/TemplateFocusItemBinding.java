/*
 * Binds one item of the follow feed. inflate builds template_focus_item, and bind looks up ten
 * child views under a LinearLayout root: an author bar, an empty-comment view, a comment ViewStub,
 * a CardView content wrapper, a function bar, an identification tag, a three-image layout, two
 * TextViews and a pager indicator. Lookups run in field order, and the first one that returns null
 * ends the block, leaving its ID for the NullPointerException message. The constructor is reached
 * only when all ten were found. The ViewStub reference is useful only until the stub is inflated,
 * because an inflated stub takes itself out of the tree and is replaced by its layout.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.ui.templates.ThreeImageLayoutTemplate;
import com.baidu.fortunecat.ui.templates.views.AuthorBarView;
import com.baidu.fortunecat.ui.templates.views.FeedFunctionBarDark;
import com.baidu.fortunecat.ui.templates.views.IdentificationStatusTag;
import com.baidu.fortunecat.ui.templates.views.ViewPagerIndicator;
import com.baidu.lib_live.R;

/**
 * 关注流Item
 */
public final class TemplateFocusItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AuthorBarView authorBar;

    /**
     * Bound as a plain View, so a widget of any type under comment_view_empty passes the lookup.
     */
    @NonNull
    public final View commentViewEmpty;

    /**
     * Holds the stub itself, because bind does not inflate it. The comment layout is created only
     * when a caller inflates the stub or makes it visible.
     */
    @NonNull
    public final ViewStub commentViewStub;

    @NonNull
    public final CardView contentWrapper;

    @NonNull
    public final FeedFunctionBarDark functionBar;

    @NonNull
    public final IdentificationStatusTag identificationTag;

    @NonNull
    public final ThreeImageLayoutTemplate multiImageLayout;

    @NonNull
    public final TextView tvExpandContent;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final ViewPagerIndicator viewpagerIndicator;

    private TemplateFocusItemBinding(@NonNull LinearLayout rootView,
            @NonNull AuthorBarView authorBar, @NonNull View commentViewEmpty,
            @NonNull ViewStub commentViewStub, @NonNull CardView contentWrapper,
            @NonNull FeedFunctionBarDark functionBar,
            @NonNull IdentificationStatusTag identificationTag,
            @NonNull ThreeImageLayoutTemplate multiImageLayout, @NonNull TextView tvExpandContent,
            @NonNull TextView tvTitle, @NonNull ViewPagerIndicator viewpagerIndicator) {
        this.rootView = rootView;
        this.authorBar = authorBar;
        this.commentViewEmpty = commentViewEmpty;
        this.commentViewStub = commentViewStub;
        this.contentWrapper = contentWrapper;
        this.functionBar = functionBar;
        this.identificationTag = identificationTag;
        this.multiImageLayout = multiImageLayout;
        this.tvExpandContent = tvExpandContent;
        this.tvTitle = tvTitle;
        this.viewpagerIndicator = viewpagerIndicator;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TemplateFocusItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TemplateFocusItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets parent supply layout params without adding the root. Attaching
        // happens below and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(com.baidu.fortunecat.R.layout.template_focus_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TemplateFocusItemBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its ID kept for the error message.
        int id;
        missingId: {
            id = com.baidu.fortunecat.R.id.author_bar;
            AuthorBarView authorBar = rootView.findViewById(com.baidu.fortunecat.R.id.author_bar);
            if (authorBar == null) {
                break missingId;
            }

            id = com.baidu.fortunecat.R.id.comment_view_empty;
            View commentViewEmpty = rootView.findViewById(com.baidu.fortunecat.R.id.comment_view_empty);
            if (commentViewEmpty == null) {
                break missingId;
            }

            id = com.baidu.fortunecat.R.id.comment_view_stub;
            // This lookup fails if the stub was inflated before bind ran, because an inflated
            // ViewStub is no longer in the tree. bind must therefore see the freshly inflated
            // layout.
            ViewStub commentViewStub = rootView.findViewById(com.baidu.fortunecat.R.id.comment_view_stub);
            if (commentViewStub == null) {
                break missingId;
            }

            id = com.baidu.fortunecat.R.id.content_wrapper;
            CardView contentWrapper = rootView.findViewById(com.baidu.fortunecat.R.id.content_wrapper);
            if (contentWrapper == null) {
                break missingId;
            }

            id = com.baidu.fortunecat.R.id.function_bar;
            FeedFunctionBarDark functionBar = rootView.findViewById(com.baidu.fortunecat.R.id.function_bar);
            if (functionBar == null) {
                break missingId;
            }

            id = com.baidu.fortunecat.R.id.identification_tag;
            IdentificationStatusTag identificationTag = rootView.findViewById(com.baidu.fortunecat.R.id.identification_tag);
            if (identificationTag == null) {
                break missingId;
            }

            id = com.baidu.fortunecat.R.id.multi_image_layout;
            ThreeImageLayoutTemplate multiImageLayout = rootView.findViewById(com.baidu.fortunecat.R.id.multi_image_layout);
            if (multiImageLayout == null) {
                break missingId;
            }

            id = com.baidu.fortunecat.R.id.tv_expand_content;
            TextView tvExpandContent = rootView.findViewById(com.baidu.fortunecat.R.id.tv_expand_content);
            if (tvExpandContent == null) {
                break missingId;
            }

            // tv_title is read from the lib_live R class imported at the top, unlike the other
            // nine IDs, which are fully qualified to the fortunecat R class.
            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(R.id.tv_title);
            if (tvTitle == null) {
                break missingId;
            }

            id = com.baidu.fortunecat.R.id.viewpager_indicator;
            ViewPagerIndicator viewpagerIndicator = rootView.findViewById(com.baidu.fortunecat.R.id.viewpager_indicator);
            if (viewpagerIndicator == null) {
                break missingId;
            }

            // The argument order must match the constructor's parameters. Swapping tvExpandContent
            // and tvTitle would still compile, since both are TextViews, but would bind each field
            // to the wrong view.
            return new TemplateFocusItemBinding((LinearLayout) rootView, authorBar,
                    commentViewEmpty, commentViewStub, contentWrapper, functionBar,
                    identificationTag, multiImageLayout, tvExpandContent, tvTitle,
                    viewpagerIndicator);
        }
        // Each of the ten steps reassigns id just before its lookup, so the value resolved here is
        // always the ID whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

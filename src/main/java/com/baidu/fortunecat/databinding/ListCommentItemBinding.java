/*
 * Binds the list_comment_item layout, a LinearLayout row that holds a reply list, a reply
 * container and a couple of plain views, to typed fields. inflate builds the row, optionally adds
 * it to a parent, and passes it to bind. bind looks up five child IDs in order and throws a
 * NullPointerException naming the first one that is missing. The root is returned by getRoot and
 * is also exposed as commentRoot.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;

public final class ListCommentItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView commentAllReply;

    /**
     * Typed as a plain View, so the layout may use any view class for this ID; bind does no cast
     * on it.
     */
    @NonNull
    public final View commentLine;

    /**
     * Only the reference is held here; this class sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView commentReplyListview;

    @NonNull
    public final LinearLayout commentRoot;

    @NonNull
    public final LinearLayout replyContainer;

    @NonNull
    public final View topView;

    private ListCommentItemBinding(@NonNull LinearLayout rootView, @NonNull TextView commentAllReply,
                                   @NonNull View commentLine, @NonNull RecyclerView commentReplyListview,
                                   @NonNull LinearLayout commentRoot, @NonNull LinearLayout replyContainer,
                                   @NonNull View topView) {
        this.rootView = rootView;
        this.commentAllReply = commentAllReply;
        this.commentLine = commentLine;
        this.commentReplyListview = commentReplyListview;
        this.commentRoot = commentRoot;
        this.replyContainer = replyContainer;
        this.topView = topView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListCommentItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListCommentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // The inflater never attaches the view itself. In a RecyclerView adapter, passing the
        // parent with attachToParent false gives the row its layout params while leaving the
        // adding to the RecyclerView, which adds rows on its own.
        View root = inflater.inflate(R.layout.list_comment_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListCommentItemBinding bind(@NonNull View rootView) {

        int id;
        missingId:
        {
            id = R.id.comment_all_reply;
            TextView commentAllReply = (TextView) rootView.findViewById(id);
            if (commentAllReply == null) {
                break missingId;
            }

            id = R.id.comment_line;
            // No cast is done here, so a view of any class found under comment_line is accepted.
            View commentLine = rootView.findViewById(id);
            if (commentLine == null) {
                break missingId;
            }

            id = R.id.comment_reply_listview;
            RecyclerView commentReplyListview = (RecyclerView) rootView.findViewById(id);
            if (commentReplyListview == null) {
                break missingId;
            }

            // commentRoot is the root itself, so no lookup is needed. A root that is not a
            // LinearLayout throws ClassCastException here, before reply_container and top_view are
            // checked.
            LinearLayout commentRoot = (LinearLayout) rootView;

            id = R.id.reply_container;
            LinearLayout replyContainer = (LinearLayout) rootView.findViewById(id);
            if (replyContainer == null) {
                break missingId;
            }

            id = R.id.top_view;
            View topView = rootView.findViewById(id);
            if (topView == null) {
                break missingId;
            }

            return new ListCommentItemBinding((LinearLayout) rootView, commentAllReply, commentLine,
                    commentReplyListview, commentRoot, replyContainer, topView);
        }
        // Only reached through a break. For example, if the first three lookups succeed and
        // reply_container is absent, the message names reply_container, and top_view is never
        // looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

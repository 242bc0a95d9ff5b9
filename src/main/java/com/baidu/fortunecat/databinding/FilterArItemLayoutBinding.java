/*
 * Holds typed references to the views of the filter_ar_item_layout layout so callers skip repeated
 * lookups. Both inflate overloads end in bind, which can also take an already inflated root. bind
 * looks up six child views by id and fails on the first one that is absent. The resulting instance
 * is immutable, and getRoot returns its RelativeLayout root.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.live.tbadk.widget.TbImageView;

/**
 * Java loader class for view filter_ar_item_layout.xml
 */
public final class FilterArItemLayoutBinding implements ViewBinding {
   @NonNull
   private final RelativeLayout rootView;

   @NonNull
   public final FCImageView filterBg;

   @NonNull
   public final TbImageView filterImg;

   /**
    * Refers to the same object as rootView, because bind assigns the cast root instead of
    * searching for a child.
    */
   @NonNull
   public final RelativeLayout filterItemRootView;

   @NonNull
   public final TextView filterText;

   @NonNull
   public final FCImageView filterUnload;

   @NonNull
   public final FrameLayout flHead;

   @NonNull
   public final TextView line;

   private FilterArItemLayoutBinding(@NonNull RelativeLayout rootView, @NonNull FCImageView filterBg,
       @NonNull TbImageView filterImg, @NonNull RelativeLayout filterItemRootView,
       @NonNull TextView filterText, @NonNull FCImageView filterUnload,
       @NonNull FrameLayout flHead, @NonNull TextView line) {
     this.rootView = rootView;
     this.filterBg = filterBg;
     this.filterImg = filterImg;
     this.filterItemRootView = filterItemRootView;
     this.filterText = filterText;
     this.filterUnload = filterUnload;
     this.flHead = flHead;
     this.line = line;
   }

   @Override
   @NonNull
   public RelativeLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static FilterArItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
     // Inflates with no parent, so the root gets no layout params from a container and stays
     // detached.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static FilterArItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Passing the parent with false lets the inflater build layout params from the parent and
     // leaves attaching to the step below. When attachToParent is true, parent must be non-null
     // because addView is then called on it.
     View root = inflater.inflate(R.layout.filter_ar_item_layout, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static FilterArItemLayoutBinding bind(@NonNull View rootView) {
     int id;
     // Each failed lookup breaks straight to the throw below while id still holds the id that was
     // not found. For example, if filter_text is absent, the message names filter_text and the
     // later lookups never run.
     missingId: {
       id = R.id.filter_bg;
       FCImageView filterBg = rootView.findViewById(R.id.filter_bg);
       if (filterBg == null) {
         break missingId;
       }

       id = R.id.filter_img;
       TbImageView filterImg = rootView.findViewById(R.id.filter_img);
       if (filterImg == null) {
         break missingId;
       }

       // Cast without a lookup, so a root that is not a RelativeLayout throws ClassCastException
       // here.
       RelativeLayout filterItemRootView = (RelativeLayout) rootView;

       id = R.id.filter_text;
       TextView filterText = rootView.findViewById(R.id.filter_text);
       if (filterText == null) {
         break missingId;
       }

       id = R.id.filter_unload;
       FCImageView filterUnload = rootView.findViewById(R.id.filter_unload);
       if (filterUnload == null) {
         break missingId;
       }

       id = R.id.fl_head;
       FrameLayout flHead = rootView.findViewById(R.id.fl_head);
       if (flHead == null) {
         break missingId;
       }

       id = com.baidu.payment.R.id.line;
       TextView line = rootView.findViewById(com.baidu.payment.R.id.line);
       if (line == null) {
         break missingId;
       }

       return new FilterArItemLayoutBinding((RelativeLayout) rootView, filterBg, filterImg,
           filterItemRootView, filterText, filterUnload, flHead, line);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}

/*
 * Binds the fragment_goods_pickup layout, whose LinearLayout root holds a RecyclerView, a second
 * LinearLayout and a TextView, to public fields. Both inflate overloads end in bind, which
 * resolves the three children in order and throws on the first one that is absent.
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

/**
 * Java loader class for view fragment_goods_pickup.xml
 */
public final class FragmentGoodsPickupBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final RecyclerView pickupGoodsRv;

   /**
    * Typed as LinearLayout. The result of findViewById is cast to this type on assignment, so the
    * view with pickup_goods_tv must be a LinearLayout or bind throws ClassCastException.
    */
   @NonNull
   public final LinearLayout pickupGoodsTv;

   @NonNull
   public final TextView tvLiveTitle;

   private FragmentGoodsPickupBinding(@NonNull LinearLayout rootView,
       @NonNull RecyclerView pickupGoodsRv, @NonNull LinearLayout pickupGoodsTv,
       @NonNull TextView tvLiveTitle) {
     this.rootView = rootView;
     this.pickupGoodsRv = pickupGoodsRv;
     this.pickupGoodsTv = pickupGoodsTv;
     this.tvLiveTitle = tvLiveTitle;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static FragmentGoodsPickupBinding inflate(@NonNull LayoutInflater inflater) {
     // Uses no parent, so the root is detached and gets no layout params from a container.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static FragmentGoodsPickupBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Uses the parent only to build layout params. When attachToParent is true, parent must be
     // non-null since addView is called on it.
     View root = inflater.inflate(R.layout.fragment_goods_pickup, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static FragmentGoodsPickupBinding bind(@NonNull View rootView) {
     int id;
     // A failed lookup breaks to the throw with id left at that lookup. For example, if
     // tv_live_title is absent, the first two succeed and the message names tv_live_title.
     missingId: {
       id = R.id.pickup_goods_rv;
       RecyclerView pickupGoodsRv = rootView.findViewById(R.id.pickup_goods_rv);
       if (pickupGoodsRv == null) {
         break missingId;
       }

       id = R.id.pickup_goods_tv;
       LinearLayout pickupGoodsTv = rootView.findViewById(R.id.pickup_goods_tv);
       if (pickupGoodsTv == null) {
         break missingId;
       }

       id = R.id.tv_live_title;
       TextView tvLiveTitle = rootView.findViewById(R.id.tv_live_title);
       if (tvLiveTitle == null) {
         break missingId;
       }

       // Reached only after all three lookups succeed. The root must be a LinearLayout or this
       // cast throws ClassCastException.
       return new FragmentGoodsPickupBinding((LinearLayout) rootView, pickupGoodsRv, pickupGoodsTv,
           tvLiveTitle);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}

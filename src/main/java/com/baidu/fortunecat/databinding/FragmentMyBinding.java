/*
 * Maps one inflated screen layout, rooted in a `ScrollView`, to 43 typed, non-null view fields.
 * `inflate` builds the tree and calls `bind`. `bind` looks each view up by ID in a fixed order and
 * stops at the first one not found, turning its ID into a resource name for the exception. Only
 * when every lookup succeeds does it call the private constructor, which stores the views
 * positionally. Callers display `getRoot()` and reach individual views through the public fields
 * without further lookups.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.ui.my.MyFragmentHeaderView;
import com.baidu.fortunecat.ui.my.order.OrderIcon;

public final class FragmentMyBinding implements ViewBinding {
    /**
     * Outermost view of the layout; `bind` casts the root it is given to `ScrollView`, so any
     * other root type fails there.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Every public field is final and set once by the private constructor from a lookup that
     * `bind` has already checked for null, so a binding never holds a missing view.
     */
    @NonNull
    public final OrderIcon aftermarketSupport;

    @NonNull
    public final TextView allOrders;

    @NonNull
    public final RelativeLayout appraiserEnter;

    @NonNull
    public final ImageView appraiserEnterIvArrow;

    @NonNull
    public final TextView collect;

    @NonNull
    public final TextView contactPlatform;

    @NonNull
    public final TextView couponCenter;

    /**
     * Typed as plain `View`, so any widget class at this ID satisfies the lookup, while the typed
     * fields need the matching class.
     */
    @NonNull
    public final View couponDivider;

    @NonNull
    public final LinearLayout couponLl;

    @NonNull
    public final LinearLayout fansLl;

    @NonNull
    public final LinearLayout followLl;

    @NonNull
    public final LinearLayout headerContainer;

    @NonNull
    public final MyFragmentHeaderView headerView;

    @NonNull
    public final LinearLayout interactiveInfoLl;

    @NonNull
    public final FCImageView msgNoticeIv;

    @NonNull
    public final TextView myAuthenticate;

    @NonNull
    public final TextView myDraft;

    @NonNull
    public final TextView myFavourite;

    @NonNull
    public final TextView myFootprint;

    @NonNull
    public final RelativeLayout myFragmentRoot;

    @NonNull
    public final TextView myPublish;

    @NonNull
    public final TextView opinionsFeedback;

    @NonNull
    public final OrderIcon orderComment;

    @NonNull
    public final LinearLayout orderLayout;

    @NonNull
    public final LinearLayout praiseLl;

    @NonNull
    public final TextView pushBtn;

    @NonNull
    public final FCImageView pushDel;

    @NonNull
    public final LinearLayout pushTips;

    @NonNull
    public final TextView settings;

    @NonNull
    public final TextView shopPortalBtn;

    @NonNull
    public final TextView shopPortalCertification;

    @NonNull
    public final TextView shopPortalFlow;

    @NonNull
    public final RelativeLayout shopPortalLayout;

    @NonNull
    public final View tipsCoupon;

    @NonNull
    public final View tipsMessage;

    /**
     * `toDelivery`, `toPay`, `toReceive`, `orderComment` and `aftermarketSupport` all share the
     * `OrderIcon` type, so only their position in the constructor call tells them apart.
     */
    @NonNull
    public final OrderIcon toDelivery;

    @NonNull
    public final OrderIcon toPay;

    @NonNull
    public final OrderIcon toReceive;

    @NonNull
    public final TextView tvCouponNum;

    @NonNull
    public final TextView tvFansNum;

    @NonNull
    public final TextView tvFollowNum;

    @NonNull
    public final TextView tvPraiseNum;

    @NonNull
    public final View viewEmpty;

    /**
     * Private so that only `bind` creates bindings. Arguments are positional and many share
     * `TextView`, `LinearLayout` or `OrderIcon`, so swapping two of them here or at the call in
     * `bind` still compiles but wires fields to the wrong views.
     */
    private FragmentMyBinding(@NonNull ScrollView rootView,
            @NonNull OrderIcon aftermarketSupport, @NonNull TextView allOrders,
            @NonNull RelativeLayout appraiserEnter, @NonNull ImageView appraiserEnterIvArrow,
            @NonNull TextView collect, @NonNull TextView contactPlatform,
            @NonNull TextView couponCenter, @NonNull View couponDivider,
            @NonNull LinearLayout couponLl, @NonNull LinearLayout fansLl,
            @NonNull LinearLayout followLl, @NonNull LinearLayout headerContainer,
            @NonNull MyFragmentHeaderView headerView, @NonNull LinearLayout interactiveInfoLl,
            @NonNull FCImageView msgNoticeIv, @NonNull TextView myAuthenticate,
            @NonNull TextView myDraft, @NonNull TextView myFavourite, @NonNull TextView myFootprint,
            @NonNull RelativeLayout myFragmentRoot, @NonNull TextView myPublish,
            @NonNull TextView opinionsFeedback, @NonNull OrderIcon orderComment,
            @NonNull LinearLayout orderLayout, @NonNull LinearLayout praiseLl,
            @NonNull TextView pushBtn, @NonNull FCImageView pushDel,
            @NonNull LinearLayout pushTips, @NonNull TextView settings,
            @NonNull TextView shopPortalBtn, @NonNull TextView shopPortalCertification,
            @NonNull TextView shopPortalFlow, @NonNull RelativeLayout shopPortalLayout,
            @NonNull View tipsCoupon, @NonNull View tipsMessage, @NonNull OrderIcon toDelivery,
            @NonNull OrderIcon toPay, @NonNull OrderIcon toReceive, @NonNull TextView tvCouponNum,
            @NonNull TextView tvFansNum, @NonNull TextView tvFollowNum,
            @NonNull TextView tvPraiseNum, @NonNull View viewEmpty) {
        // Plain assignments in parameter order; no view is checked here, since `bind` has already
        // done the null checks.
        this.rootView = rootView;
        this.aftermarketSupport = aftermarketSupport;
        this.allOrders = allOrders;
        this.appraiserEnter = appraiserEnter;
        this.appraiserEnterIvArrow = appraiserEnterIvArrow;
        this.collect = collect;
        this.contactPlatform = contactPlatform;
        this.couponCenter = couponCenter;
        this.couponDivider = couponDivider;
        this.couponLl = couponLl;
        this.fansLl = fansLl;
        this.followLl = followLl;
        this.headerContainer = headerContainer;
        this.headerView = headerView;
        this.interactiveInfoLl = interactiveInfoLl;
        this.msgNoticeIv = msgNoticeIv;
        this.myAuthenticate = myAuthenticate;
        this.myDraft = myDraft;
        this.myFavourite = myFavourite;
        this.myFootprint = myFootprint;
        this.myFragmentRoot = myFragmentRoot;
        this.myPublish = myPublish;
        this.opinionsFeedback = opinionsFeedback;
        this.orderComment = orderComment;
        this.orderLayout = orderLayout;
        this.praiseLl = praiseLl;
        this.pushBtn = pushBtn;
        this.pushDel = pushDel;
        this.pushTips = pushTips;
        this.settings = settings;
        this.shopPortalBtn = shopPortalBtn;
        this.shopPortalCertification = shopPortalCertification;
        this.shopPortalFlow = shopPortalFlow;
        this.shopPortalLayout = shopPortalLayout;
        this.tipsCoupon = tipsCoupon;
        this.tipsMessage = tipsMessage;
        this.toDelivery = toDelivery;
        this.toPay = toPay;
        this.toReceive = toReceive;
        this.tvCouponNum = tvCouponNum;
        this.tvFansNum = tvFansNum;
        this.tvFollowNum = tvFollowNum;
        this.tvPraiseNum = tvPraiseNum;
        this.viewEmpty = viewEmpty;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        // Returns the `ScrollView` that `bind` received, typed more narrowly than the `View` the
        // interface declares.
        return rootView;
    }

    @NonNull
    public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root element's layout attributes are dropped by the inflater and the
        // view is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so `inflate` returns the inflated root rather than the parent, which is
        // what `bind` needs. The parent, when given, still supplies layout params, and attaching
        // is done separately below.
        View root = inflater.inflate(R.layout.fragment_my, parent, false);
        if (attachToParent) {
            // A true `attachToParent` requires a non-null parent, since `addView` is called on it.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Takes an already inflated tree; `rootView` must be a `ScrollView` and must contain all 43
     * views in its subtree, each with the expected class.
     */
    @NonNull
    public static FragmentMyBinding bind(@NonNull View rootView) {
        // Each lookup records its ID first so a missing view can be reported by name.
        int id;
        // Lookups run in field order and the first null breaks out of this block. A layout missing
        // several views therefore reports only the earliest one here, and supplying it may expose
        // the next on a later run.
        missingId: {
            // Literal IDs are used as they stand and must equal the ID the inflated view carries.
            // If `2131296416` is absent, `id` keeps that value and the message below names the
            // resource it resolves to.
            id = 2131296416;
            // `findViewById` casts to the declared type at this assignment, so a view with this ID
            // but a different class throws `ClassCastException` instead of reaching the null
            // check.
            OrderIcon aftermarketSupport = rootView.findViewById(2131296416);
            if (aftermarketSupport == null) {
                break missingId;
            }

            id = 2131296559;
            TextView allOrders = rootView.findViewById(2131296559);
            if (allOrders == null) {
                break missingId;
            }

            id = 2131296587;
            RelativeLayout appraiserEnter = rootView.findViewById(2131296587);
            if (appraiserEnter == null) {
                break missingId;
            }

            // This ID, like the others written as constants, comes from the app's own `R` class;
            // `findViewById` treats it exactly like a literal.
            id = R.id.appraiser_enter_iv_arrow;
            ImageView appraiserEnterIvArrow = rootView.findViewById(R.id.appraiser_enter_iv_arrow);
            if (appraiserEnterIvArrow == null) {
                break missingId;
            }

            id = 2131297313;
            TextView collect = rootView.findViewById(2131297313);
            if (collect == null) {
                break missingId;
            }

            id = 2131297395;
            TextView contactPlatform = rootView.findViewById(2131297395);
            if (contactPlatform == null) {
                break missingId;
            }

            id = 2131297451;
            TextView couponCenter = rootView.findViewById(2131297451);
            if (couponCenter == null) {
                break missingId;
            }

            // `couponDivider`, `tipsCoupon`, `tipsMessage` and `viewEmpty` are looked up as
            // `View`, so only their presence is checked, not their class.
            id = 2131297474;
            View couponDivider = rootView.findViewById(2131297474);
            if (couponDivider == null) {
                break missingId;
            }

            id = 2131297484;
            LinearLayout couponLl = rootView.findViewById(2131297484);
            if (couponLl == null) {
                break missingId;
            }

            id = 2131297915;
            LinearLayout fansLl = rootView.findViewById(2131297915);
            if (fansLl == null) {
                break missingId;
            }

            id = 2131298071;
            LinearLayout followLl = rootView.findViewById(2131298071);
            if (followLl == null) {
                break missingId;
            }

            id = R.id.header_container;
            LinearLayout headerContainer = rootView.findViewById(R.id.header_container);
            if (headerContainer == null) {
                break missingId;
            }

            // The view at this ID must be a `MyFragmentHeaderView` or a subclass, or the
            // assignment's cast fails.
            id = 2131298239;
            MyFragmentHeaderView headerView = rootView.findViewById(2131298239);
            if (headerView == null) {
                break missingId;
            }

            id = 2131298417;
            LinearLayout interactiveInfoLl = rootView.findViewById(2131298417);
            if (interactiveInfoLl == null) {
                break missingId;
            }

            id = 2131300054;
            FCImageView msgNoticeIv = rootView.findViewById(2131300054);
            if (msgNoticeIv == null) {
                break missingId;
            }

            id = 2131300128;
            TextView myAuthenticate = rootView.findViewById(2131300128);
            if (myAuthenticate == null) {
                break missingId;
            }

            id = 2131300129;
            TextView myDraft = rootView.findViewById(2131300129);
            if (myDraft == null) {
                break missingId;
            }

            id = 2131300130;
            TextView myFavourite = rootView.findViewById(2131300130);
            if (myFavourite == null) {
                break missingId;
            }

            id = 2131300131;
            TextView myFootprint = rootView.findViewById(2131300131);
            if (myFootprint == null) {
                break missingId;
            }

            // Found beneath `rootView` like the others. Since it must be a `RelativeLayout`, it
            // cannot be the `ScrollView` returned by `getRoot()`.
            id = 2131300134;
            RelativeLayout myFragmentRoot = rootView.findViewById(2131300134);
            if (myFragmentRoot == null) {
                break missingId;
            }

            id = 2131300136;
            TextView myPublish = rootView.findViewById(2131300136);
            if (myPublish == null) {
                break missingId;
            }

            id = 2131300236;
            TextView opinionsFeedback = rootView.findViewById(2131300236);
            if (opinionsFeedback == null) {
                break missingId;
            }

            id = 2131300238;
            OrderIcon orderComment = rootView.findViewById(2131300238);
            if (orderComment == null) {
                break missingId;
            }

            id = 2131300243;
            LinearLayout orderLayout = rootView.findViewById(2131300243);
            if (orderLayout == null) {
                break missingId;
            }

            id = 2131300464;
            LinearLayout praiseLl = rootView.findViewById(2131300464);
            if (praiseLl == null) {
                break missingId;
            }

            id = 2131300563;
            TextView pushBtn = rootView.findViewById(2131300563);
            if (pushBtn == null) {
                break missingId;
            }

            id = 2131300564;
            FCImageView pushDel = rootView.findViewById(2131300564);
            if (pushDel == null) {
                break missingId;
            }

            id = 2131300565;
            LinearLayout pushTips = rootView.findViewById(2131300565);
            if (pushTips == null) {
                break missingId;
            }

            id = 2131301104;
            TextView settings = rootView.findViewById(2131301104);
            if (settings == null) {
                break missingId;
            }

            id = 2131301136;
            TextView shopPortalBtn = rootView.findViewById(2131301136);
            if (shopPortalBtn == null) {
                break missingId;
            }

            id = R.id.shop_portal_certification;
            TextView shopPortalCertification = rootView.findViewById(R.id.shop_portal_certification);
            if (shopPortalCertification == null) {
                break missingId;
            }

            id = R.id.shop_portal_flow;
            TextView shopPortalFlow = rootView.findViewById(R.id.shop_portal_flow);
            if (shopPortalFlow == null) {
                break missingId;
            }

            id = 2131301139;
            RelativeLayout shopPortalLayout = rootView.findViewById(2131301139);
            if (shopPortalLayout == null) {
                break missingId;
            }

            id = 2131301412;
            View tipsCoupon = rootView.findViewById(2131301412);
            if (tipsCoupon == null) {
                break missingId;
            }

            id = 2131301413;
            View tipsMessage = rootView.findViewById(2131301413);
            if (tipsMessage == null) {
                break missingId;
            }

            id = 2131301503;
            OrderIcon toDelivery = rootView.findViewById(2131301503);
            if (toDelivery == null) {
                break missingId;
            }

            id = 2131301508;
            OrderIcon toPay = rootView.findViewById(2131301508);
            if (toPay == null) {
                break missingId;
            }

            id = 2131301509;
            OrderIcon toReceive = rootView.findViewById(2131301509);
            if (toReceive == null) {
                break missingId;
            }

            // Taken from the `lib_live` `R` class; the lookup succeeds only if that constant
            // equals the ID this layout gives the view.
            id = com.baidu.lib_live.R.id.tv_coupon_num;
            TextView tvCouponNum = rootView.findViewById(com.baidu.lib_live.R.id.tv_coupon_num);
            if (tvCouponNum == null) {
                break missingId;
            }

            id = 2131301640;
            TextView tvFansNum = rootView.findViewById(2131301640);
            if (tvFansNum == null) {
                break missingId;
            }

            id = 2131301644;
            TextView tvFollowNum = rootView.findViewById(2131301644);
            if (tvFollowNum == null) {
                break missingId;
            }

            id = 2131301713;
            TextView tvPraiseNum = rootView.findViewById(2131301713);
            if (tvPraiseNum == null) {
                break missingId;
            }

            // Last lookup; getting past it means all 43 views were found with the right classes.
            id = 2131302173;
            View viewEmpty = rootView.findViewById(2131302173);
            if (viewEmpty == null) {
                break missingId;
            }

            // Argument order mirrors the constructor's parameter list one for one, and the root
            // cast requires a `ScrollView`.
            return new FragmentMyBinding((ScrollView) rootView, aftermarketSupport, allOrders,
                    appraiserEnter, appraiserEnterIvArrow, collect, contactPlatform, couponCenter,
                    couponDivider, couponLl, fansLl, followLl, headerContainer, headerView,
                    interactiveInfoLl, msgNoticeIv, myAuthenticate, myDraft, myFavourite,
                    myFootprint, myFragmentRoot, myPublish, opinionsFeedback, orderComment,
                    orderLayout, praiseLl, pushBtn, pushDel, pushTips, settings, shopPortalBtn,
                    shopPortalCertification, shopPortalFlow, shopPortalLayout, tipsCoupon,
                    tipsMessage, toDelivery, toPay, toReceive, tvCouponNum, tvFansNum, tvFollowNum,
                    tvPraiseNum, viewEmpty);
        }
        // `getResourceName` turns the recorded ID into a `package:type/entry` string for the
        // message. An ID with no resource behind it makes this call throw
        // `Resources.NotFoundException` instead of the `NullPointerException` below.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

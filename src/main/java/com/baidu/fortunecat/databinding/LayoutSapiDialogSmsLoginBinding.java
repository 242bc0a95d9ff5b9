/*
 * Binds the layout_sapi_dialog_sms_login layout to typed fields. The layout holds an SMS login
 * area, a one-key login area, agreement texts with check boxes, and third-party login buttons.
 * inflate builds the tree and passes it to bind, which looks up twenty child IDs in a fixed order
 * and stops at the first one that is missing. In that case it throws a NullPointerException naming
 * that ID. The root FrameLayout is kept twice: privately as rootView_ for getRoot, and publicly as
 * rootView.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.ui.utils.AutoLinkStyleTextView;
import com.baidu.sapi2.views.SmsLoginView;

public final class LayoutSapiDialogSmsLoginBinding implements ViewBinding {
    /**
     * The trailing underscore is needed because the public field rootView is already taken by the
     * layout's own root entry; bind passes the same root object into both fields.
     */
    @NonNull
    private final FrameLayout rootView_;

    @NonNull
    public final AutoLinkStyleTextView agreementTv;

    @NonNull
    public final FCImageView back;

    @NonNull
    public final FCImageView close;

    @NonNull
    public final FCImageView loginAgreementCheckBox;

    @NonNull
    public final TextView loginTitle;

    @NonNull
    public final FCImageView oneKeyLoginAgreementCheckBox;

    @NonNull
    public final AutoLinkStyleTextView oneKeyLoginAgreementTv;

    @NonNull
    public final TextView oneKeyLoginBtn;

    @NonNull
    public final FCImageView oneKeyLoginCloseBtn;

    @NonNull
    public final TextView oneKeyLoginNumber;

    @NonNull
    public final TextView oneKeyLoginOtherBtn;

    @NonNull
    public final LinearLayout oneKeyLoginRootView;

    @NonNull
    public final TextView otherLoginTv;

    @NonNull
    public final FCImageView qqLogin;

    /**
     * Unlike the other public fields, this one is not found by ID; bind fills it with the root
     * itself, so it is the same object getRoot returns.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final FCImageView sinaLogin;

    @NonNull
    public final RelativeLayout smsLoginRootView;

    @NonNull
    public final SmsLoginView smsLoginView;

    @NonNull
    public final LinearLayout thirdLoginView;

    @NonNull
    public final RelativeLayout titleRl;

    @NonNull
    public final FCImageView wechatLogin;

    /**
     * The parameter order must match the argument order in bind. Many parameters share a type,
     * such as FCImageView or TextView, so swapping two of them would still compile but would bind
     * the wrong views.
     */
    private LayoutSapiDialogSmsLoginBinding(@NonNull FrameLayout rootView_,
                                            @NonNull AutoLinkStyleTextView agreementTv, @NonNull FCImageView back,
                                            @NonNull FCImageView close, @NonNull FCImageView loginAgreementCheckBox,
                                            @NonNull TextView loginTitle, @NonNull FCImageView oneKeyLoginAgreementCheckBox,
                                            @NonNull AutoLinkStyleTextView oneKeyLoginAgreementTv,
                                            @NonNull TextView oneKeyLoginBtn, @NonNull FCImageView oneKeyLoginCloseBtn,
                                            @NonNull TextView oneKeyLoginNumber, @NonNull TextView oneKeyLoginOtherBtn,
                                            @NonNull LinearLayout oneKeyLoginRootView, @NonNull TextView otherLoginTv,
                                            @NonNull FCImageView qqLogin, @NonNull FrameLayout rootView,
                                            @NonNull FCImageView sinaLogin, @NonNull RelativeLayout smsLoginRootView,
                                            @NonNull SmsLoginView smsLoginView, @NonNull LinearLayout thirdLoginView,
                                            @NonNull RelativeLayout titleRl, @NonNull FCImageView wechatLogin) {
        this.rootView_ = rootView_;
        this.agreementTv = agreementTv;
        this.back = back;
        this.close = close;
        this.loginAgreementCheckBox = loginAgreementCheckBox;
        this.loginTitle = loginTitle;
        this.oneKeyLoginAgreementCheckBox = oneKeyLoginAgreementCheckBox;
        this.oneKeyLoginAgreementTv = oneKeyLoginAgreementTv;
        this.oneKeyLoginBtn = oneKeyLoginBtn;
        this.oneKeyLoginCloseBtn = oneKeyLoginCloseBtn;
        this.oneKeyLoginNumber = oneKeyLoginNumber;
        this.oneKeyLoginOtherBtn = oneKeyLoginOtherBtn;
        this.oneKeyLoginRootView = oneKeyLoginRootView;
        this.otherLoginTv = otherLoginTv;
        this.qqLogin = qqLogin;
        this.rootView = rootView;
        this.sinaLogin = sinaLogin;
        this.smsLoginRootView = smsLoginRootView;
        this.smsLoginView = smsLoginView;
        this.thirdLoginView = thirdLoginView;
        this.titleRl = titleRl;
        this.wechatLogin = wechatLogin;
    }

    /**
     * Returns rootView_, the same FrameLayout that was passed to bind.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static LayoutSapiDialogSmsLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSapiDialogSmsLoginBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself, so parent only supplies layout params.
        // Attaching happens in the next step, and it needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_sapi_dialog_sms_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSapiDialogSmsLoginBinding bind(@NonNull View rootView) {

        // id holds the ID currently being searched, so the error after the labeled block can name
        // the lookup that failed.
        int id;
        missingId:
        {
            id = R.id.agreement_tv;
            // findViewById searches the root and all its descendants. A view that is found but has
            // a different class fails at the cast with ClassCastException, not with the
            // missing-view error.
            AutoLinkStyleTextView agreementTv = (AutoLinkStyleTextView) rootView.findViewById(id);
            if (agreementTv == null) {
                break missingId;
            }

            id = R.id.back;
            FCImageView back = (FCImageView) rootView.findViewById(id);
            if (back == null) {
                break missingId;
            }

            // This ID comes from the com.baidu.lib_live R class rather than the app's own R. The
            // layout's close view must carry that ID, and getResourceName still resolves it if it
            // is missing.
            id = com.baidu.lib_live.R.id.close;
            FCImageView close = (FCImageView) rootView.findViewById(id);
            if (close == null) {
                break missingId;
            }

            id = R.id.login_agreement_check_box;
            FCImageView loginAgreementCheckBox = (FCImageView) rootView.findViewById(id);
            if (loginAgreementCheckBox == null) {
                break missingId;
            }

            id = R.id.login_title;
            TextView loginTitle = (TextView) rootView.findViewById(id);
            if (loginTitle == null) {
                break missingId;
            }

            id = R.id.one_key_login_agreement_check_box;
            FCImageView oneKeyLoginAgreementCheckBox = (FCImageView) rootView.findViewById(id);
            if (oneKeyLoginAgreementCheckBox == null) {
                break missingId;
            }

            id = R.id.one_key_login_agreement_tv;
            AutoLinkStyleTextView oneKeyLoginAgreementTv = (AutoLinkStyleTextView) rootView.findViewById(id);
            if (oneKeyLoginAgreementTv == null) {
                break missingId;
            }

            id = R.id.one_key_login_btn;
            TextView oneKeyLoginBtn = (TextView) rootView.findViewById(id);
            if (oneKeyLoginBtn == null) {
                break missingId;
            }

            id = R.id.one_key_login_close_btn;
            FCImageView oneKeyLoginCloseBtn = (FCImageView) rootView.findViewById(id);
            if (oneKeyLoginCloseBtn == null) {
                break missingId;
            }

            id = R.id.one_key_login_number;
            TextView oneKeyLoginNumber = (TextView) rootView.findViewById(id);
            if (oneKeyLoginNumber == null) {
                break missingId;
            }

            id = R.id.one_key_login_other_btn;
            TextView oneKeyLoginOtherBtn = (TextView) rootView.findViewById(id);
            if (oneKeyLoginOtherBtn == null) {
                break missingId;
            }

            id = R.id.one_key_login_root_view;
            LinearLayout oneKeyLoginRootView = (LinearLayout) rootView.findViewById(id);
            if (oneKeyLoginRootView == null) {
                break missingId;
            }

            id = R.id.other_login_tv;
            TextView otherLoginTv = (TextView) rootView.findViewById(id);
            if (otherLoginTv == null) {
                break missingId;
            }

            id = R.id.qq_login;
            FCImageView qqLogin = (FCImageView) rootView.findViewById(id);
            if (qqLogin == null) {
                break missingId;
            }

            // This step needs no lookup, so it sits between lookups only for ordering. It casts
            // the root to FrameLayout, and a root of another type fails here with
            // ClassCastException.
            FrameLayout rootView0 = (FrameLayout) rootView;

            id = R.id.sina_login;
            FCImageView sinaLogin = (FCImageView) rootView.findViewById(id);
            if (sinaLogin == null) {
                break missingId;
            }

            id = R.id.sms_login_root_view;
            RelativeLayout smsLoginRootView = (RelativeLayout) rootView.findViewById(id);
            if (smsLoginRootView == null) {
                break missingId;
            }

            id = R.id.sms_login_view;
            // SmsLoginView comes from the com.baidu.sapi2 library; the view declared under this ID
            // must be that class or a subclass, or the cast fails.
            SmsLoginView smsLoginView = (SmsLoginView) rootView.findViewById(id);
            if (smsLoginView == null) {
                break missingId;
            }

            id = R.id.third_login_view;
            LinearLayout thirdLoginView = (LinearLayout) rootView.findViewById(id);
            if (thirdLoginView == null) {
                break missingId;
            }

            id = R.id.title_rl;
            RelativeLayout titleRl = (RelativeLayout) rootView.findViewById(id);
            if (titleRl == null) {
                break missingId;
            }

            id = R.id.wechat_login;
            FCImageView wechatLogin = (FCImageView) rootView.findViewById(id);
            if (wechatLogin == null) {
                break missingId;
            }

            // The first argument and rootView0 are the same root cast to FrameLayout, and they
            // fill rootView_ and rootView respectively.
            return new LayoutSapiDialogSmsLoginBinding((FrameLayout) rootView, agreementTv, back,
                    close, loginAgreementCheckBox, loginTitle, oneKeyLoginAgreementCheckBox,
                    oneKeyLoginAgreementTv, oneKeyLoginBtn, oneKeyLoginCloseBtn, oneKeyLoginNumber,
                    oneKeyLoginOtherBtn, oneKeyLoginRootView, otherLoginTv, qqLogin, rootView0, sinaLogin,
                    smsLoginRootView, smsLoginView, thirdLoginView, titleRl, wechatLogin);
        }
        // Reached only through a break, so id still holds the lookup that failed. For example, if
        // agreement_tv is found but back is not, the message names back, and IDs after it are
        // never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

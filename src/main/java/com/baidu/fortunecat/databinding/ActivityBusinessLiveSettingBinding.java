/*
 * Binds the views of the activity_business_live_setting layout to typed fields, so callers reach
 * them without repeated lookups. Either inflate overload turns the layout resource into a view
 * tree and hands its root to bind. bind looks up fifteen views by id under that root and stores
 * them all in one immutable instance. A binding can also be made from a tree that is already
 * inflated by calling bind directly. getRoot returns the top FrameLayout that holds every other
 * bound view.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout;

public final class ActivityBusinessLiveSettingBinding implements ViewBinding {
  /**
   * Kept private and read through getRoot, which returns it typed as FrameLayout because bind
   * casts the root to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Every public view field is final and set once by the private constructor. Only bind calls that
   * constructor, and only after each lookup returned non-null, so no field is null for the
   * binding's whole life.
   */
  @NonNull
  public final RelativeLayout btnAdd;

  @NonNull
  public final LinearLayout btnAddGoods;

  @NonNull
  public final RelativeLayout btnCategory;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final RelativeLayout btnLabel;

  @NonNull
  public final RelativeLayout btnSelectLabel;

  @NonNull
  public final RelativeLayout businessLiveSettingTitle;

  @NonNull
  public final LoadDataLayout loadingView;

  @NonNull
  public final RecyclerView rvSelectedGoods;

  @NonNull
  public final ImageButton titleBarBack;

  @NonNull
  public final TextView titleBarTitle;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvCategoryTitle;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvLabelTitle;

  /**
   * Only stores references; all checking happens in bind before this runs.
   */
  private ActivityBusinessLiveSettingBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout btnAdd, @NonNull LinearLayout btnAddGoods,
      @NonNull RelativeLayout btnCategory, @NonNull TextView btnConfirm,
      @NonNull RelativeLayout btnLabel, @NonNull RelativeLayout btnSelectLabel,
      @NonNull RelativeLayout businessLiveSettingTitle, @NonNull LoadDataLayout loadingView,
      @NonNull RecyclerView rvSelectedGoods, @NonNull ImageButton titleBarBack,
      @NonNull TextView titleBarTitle, @NonNull TextView tvCategory,
      @NonNull TextView tvCategoryTitle, @NonNull TextView tvLabel, @NonNull TextView tvLabelTitle) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnAddGoods = btnAddGoods;
    this.btnCategory = btnCategory;
    this.btnConfirm = btnConfirm;
    this.btnLabel = btnLabel;
    this.btnSelectLabel = btnSelectLabel;
    this.businessLiveSettingTitle = businessLiveSettingTitle;
    this.loadingView = loadingView;
    this.rvSelectedGoods = rvSelectedGoods;
    this.titleBarBack = titleBarBack;
    this.titleBarTitle = titleBarTitle;
    this.tvCategory = tvCategory;
    this.tvCategoryTitle = tvCategoryTitle;
    this.tvLabel = tvLabel;
    this.tvLabelTitle = tvLabelTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's layout_ attributes have no parent to build LayoutParams from
   * and are dropped. Use the three-argument form when the root must keep them.
   */
  @NonNull
  public static ActivityBusinessLiveSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBusinessLiveSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams that suit parent
    // without adding the view. Adding is done below instead, so bind always gets this layout's own
    // FrameLayout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_business_live_setting, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each findViewById searches rootView and all its descendants. Lookups run in a fixed order, and
   * the first one that returns null leaves the labelled block. For example, if every view up to
   * btn_label is found but btn_select_label is absent, id still holds R.id.btn_select_label at the
   * break. That id's name then goes into the message, and the later lookups never run.
   */
  @NonNull
  public static ActivityBusinessLiveSettingBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the error.
    int id;
    // The labelled block gives every missing view one shared exit: the return inside it is reached
    // only when all fifteen lookups succeed.
    missingId: {
      id = R.id.btn_add;
      RelativeLayout btnAdd = rootView.findViewById(id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btn_add_goods;
      LinearLayout btnAddGoods = rootView.findViewById(id);
      if (btnAddGoods == null) {
        break missingId;
      }

      id = R.id.btn_category;
      RelativeLayout btnCategory = rootView.findViewById(id);
      if (btnCategory == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_label;
      RelativeLayout btnLabel = rootView.findViewById(id);
      if (btnLabel == null) {
        break missingId;
      }

      id = R.id.btn_select_label;
      RelativeLayout btnSelectLabel = rootView.findViewById(id);
      if (btnSelectLabel == null) {
        break missingId;
      }

      id = R.id.business_live_setting_title;
      RelativeLayout businessLiveSettingTitle = rootView.findViewById(id);
      if (businessLiveSettingTitle == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LoadDataLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.rv_selected_goods;
      RecyclerView rvSelectedGoods = rootView.findViewById(id);
      if (rvSelectedGoods == null) {
        break missingId;
      }

      id = R.id.title_bar_back;
      ImageButton titleBarBack = rootView.findViewById(id);
      if (titleBarBack == null) {
        break missingId;
      }

      id = R.id.title_bar_title;
      TextView titleBarTitle = rootView.findViewById(id);
      if (titleBarTitle == null) {
        break missingId;
      }

      id = R.id.tv_category;
      TextView tvCategory = rootView.findViewById(id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tv_category_title;
      TextView tvCategoryTitle = rootView.findViewById(id);
      if (tvCategoryTitle == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = rootView.findViewById(id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_label_title;
      TextView tvLabelTitle = rootView.findViewById(id);
      if (tvLabelTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a FrameLayout. A root of any other type
      // throws ClassCastException here instead of the missing-view error.
      return new ActivityBusinessLiveSettingBinding((FrameLayout) rootView, btnAdd, btnAddGoods,
          btnCategory, btnConfirm, btnLabel, btnSelectLabel, businessLiveSettingTitle, loadingView,
          rvSelectedGoods, titleBarBack, titleBarTitle, tvCategory, tvCategoryTitle, tvLabel,
          tvLabelTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message. It
    // throws Resources.NotFoundException if the root's resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown instead of returning null, so a layout without a required view fails
    // at bind time rather than at the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

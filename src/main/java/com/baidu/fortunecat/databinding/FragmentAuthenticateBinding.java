/*
 * Binds a FrameLayout-rooted screen whose required views include an AppBarLayout, a Toolbar, a
 * RelativeLayout, a MagicIndicator, a ViewPagerFixed, a RecyclerView, a HorizontalPullLoadMoreView
 * and a LoadDataLayout. The inflate overloads inflate the layout and pass its root to bind. bind
 * finds eleven children by id, reuses the root itself as authenticateFragmentRoot, and throws
 * naming the first missing child. The resulting binding holds fixed references, and nothing is
 * looked up again after bind returns.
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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.ViewPagerFixed;
import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout;
import com.baidu.fortunecat.ui.identify.tab.views.HorizontalPullLoadMoreView;
import com.google.android.material.appbar.AppBarLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentAuthenticateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView applyAuthenticateBtn;

  @NonNull
  public final AppBarLayout authenticateAppBar;

  @NonNull
  public final LinearLayout authenticateContentLayout;

  /**
   * Unlike the other public views, this one is the root rather than a looked-up child, so it is
   * the same object getRoot returns.
   */
  @NonNull
  public final FrameLayout authenticateFragmentRoot;

  @NonNull
  public final RelativeLayout authenticateTitleBar;

  @NonNull
  public final HorizontalPullLoadMoreView horizontalPullGroup;

  @NonNull
  public final LoadDataLayout loadingView;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final LinearLayout movedView;

  @NonNull
  public final RecyclerView professorRv;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final ViewPagerFixed viewPager;

  private FragmentAuthenticateBinding(@NonNull FrameLayout rootView,
      @NonNull TextView applyAuthenticateBtn, @NonNull AppBarLayout authenticateAppBar,
      @NonNull LinearLayout authenticateContentLayout, @NonNull FrameLayout authenticateFragmentRoot,
      @NonNull RelativeLayout authenticateTitleBar,
      @NonNull HorizontalPullLoadMoreView horizontalPullGroup, @NonNull LoadDataLayout loadingView,
      @NonNull MagicIndicator magicIndicator, @NonNull LinearLayout movedView,
      @NonNull RecyclerView professorRv, @NonNull Toolbar toolBar,
      @NonNull ViewPagerFixed viewPager) {
    this.rootView = rootView;
    this.applyAuthenticateBtn = applyAuthenticateBtn;
    this.authenticateAppBar = authenticateAppBar;
    this.authenticateContentLayout = authenticateContentLayout;
    this.authenticateFragmentRoot = authenticateFragmentRoot;
    this.authenticateTitleBar = authenticateTitleBar;
    this.horizontalPullGroup = horizontalPullGroup;
    this.loadingView = loadingView;
    this.magicIndicator = magicIndicator;
    this.movedView = movedView;
    this.professorRv = professorRv;
    this.toolBar = toolBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthenticateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthenticateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching so that the parent, when non-null, still supplies
    // layout params. attachToParent true with a null parent makes the addView call throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_authenticate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthenticateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Eleven lookups run in field order, and id is set before each one, so when a lookup comes
    // back null the break carries that id out. For example, a layout without tool_bar leaves id
    // equal to R.id.tool_bar even though the nine earlier lookups succeeded.
    missingId: {
      id = R.id.apply_authenticate_btn;
      // findViewById searches this root and its descendants, so a child with this id anywhere in
      // the tree satisfies the lookup, and only the first match is returned.
      TextView applyAuthenticateBtn = rootView.findViewById(id);
      if (applyAuthenticateBtn == null) {
        break missingId;
      }

      id = R.id.authenticate_app_bar;
      AppBarLayout authenticateAppBar = rootView.findViewById(id);
      if (authenticateAppBar == null) {
        break missingId;
      }

      id = R.id.authenticate_content_layout;
      LinearLayout authenticateContentLayout = rootView.findViewById(id);
      if (authenticateContentLayout == null) {
        break missingId;
      }

      // This view is taken from the root rather than looked up, so no id is set and no null check
      // runs. A root that is not a FrameLayout throws ClassCastException here, before the
      // remaining lookups.
      FrameLayout authenticateFragmentRoot = (FrameLayout) rootView;

      id = R.id.authenticate_title_bar;
      RelativeLayout authenticateTitleBar = rootView.findViewById(id);
      if (authenticateTitleBar == null) {
        break missingId;
      }

      id = R.id.horizontal_pull_group;
      HorizontalPullLoadMoreView horizontalPullGroup = rootView.findViewById(id);
      if (horizontalPullGroup == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LoadDataLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.moved_view;
      LinearLayout movedView = rootView.findViewById(id);
      if (movedView == null) {
        break missingId;
      }

      id = R.id.professor_rv;
      RecyclerView professorRv = rootView.findViewById(id);
      if (professorRv == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPagerFixed viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The argument order must follow the constructor's parameter list. Several parameters share
      // a type, such as the two LinearLayouts, so swapping them would compile but bind the wrong
      // views.
      return new FragmentAuthenticateBinding((FrameLayout) rootView, applyAuthenticateBtn,
          authenticateAppBar, authenticateContentLayout, authenticateFragmentRoot,
          authenticateTitleBar, horizontalPullGroup, loadingView, magicIndicator, movedView,
          professorRv, toolBar, viewPager);
    }
    // This is reached only through a break. getResourceName turns the stored id into its full
    // name, and the thrown exception is a plain NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

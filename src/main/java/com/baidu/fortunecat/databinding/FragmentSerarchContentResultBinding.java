/*
 * Binds the content search-result layout: a LinearLayout root with a RecyclerView, a
 * LoadDataLayout, a NestedScrollView wrapper and six TextViews. inflate builds the tree,
 * optionally attaches it to a parent and hands it to bind. bind walks the nine children in a fixed
 * order, and the labeled block lets any null lookup jump to one shared error path. So callers
 * receive either every field set or a NullPointerException that names the first missing view.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout;
import com.baidu.swan.map.R;

public final class FragmentSerarchContentResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LoadDataLayout loadingView;

  @NonNull
  public final NestedScrollView myLoadingWrapper;

  /**
   * The six TextViews from here on are looked up in declaration order after the three list and
   * loading views, so a missing text view is reported only if those three were found.
   */
  @NonNull
  public final TextView tvComposite;

  @NonNull
  public final TextView tvImageText;

  @NonNull
  public final TextView tvLive;

  @NonNull
  public final TextView tvNewest;

  @NonNull
  public final TextView tvPopular;

  @NonNull
  public final TextView tvVideo;

  private FragmentSerarchContentResultBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView list, @NonNull LoadDataLayout loadingView,
      @NonNull NestedScrollView myLoadingWrapper, @NonNull TextView tvComposite,
      @NonNull TextView tvImageText, @NonNull TextView tvLive, @NonNull TextView tvNewest,
      @NonNull TextView tvPopular, @NonNull TextView tvVideo) {
    this.rootView = rootView;
    this.list = list;
    this.loadingView = loadingView;
    this.myLoadingWrapper = myLoadingWrapper;
    this.tvComposite = tvComposite;
    this.tvImageText = tvImageText;
    this.tvLive = tvLive;
    this.tvNewest = tvNewest;
    this.tvPopular = tvPopular;
    this.tvVideo = tvVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSerarchContentResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSerarchContentResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached; adding it to parent happens below only when asked, and that
    // path needs a non-null parent.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.fragment_serarch_content_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSerarchContentResultBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every findViewById so that breaking out of this block leaves the
    // failing id behind for the message.
    missingId: {
      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.feed.R.id.loading_view;
      LoadDataLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.feed.R.id.my_loading_wrapper;
      NestedScrollView myLoadingWrapper = rootView.findViewById(id);
      if (myLoadingWrapper == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.tv_composite;
      TextView tvComposite = rootView.findViewById(id);
      if (tvComposite == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.tv_image_text;
      TextView tvImageText = rootView.findViewById(id);
      if (tvImageText == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.tv_live;
      TextView tvLive = rootView.findViewById(id);
      if (tvLive == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.tv_newest;
      TextView tvNewest = rootView.findViewById(id);
      if (tvNewest == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.tv_popular;
      TextView tvPopular = rootView.findViewById(id);
      if (tvPopular == null) {
        break missingId;
      }

      // The last check: once tv_video is found, all nine children are known to be non-null.
      id = com.baidu.fortunecat.R.id.tv_video;
      TextView tvVideo = rootView.findViewById(id);
      if (tvVideo == null) {
        break missingId;
      }

      // The constructor argument order must match the field order; the root cast throws
      // ClassCastException if the layout's top view is not a LinearLayout.
      return new FragmentSerarchContentResultBinding((LinearLayout) rootView, list, loadingView,
          myLoadingWrapper, tvComposite, tvImageText, tvLive, tvNewest, tvPopular, tvVideo);
    }
    // For example, if tv_live is absent, the loop breaks after the tv_image_text check passes, and
    // the message ends with the tv_live resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

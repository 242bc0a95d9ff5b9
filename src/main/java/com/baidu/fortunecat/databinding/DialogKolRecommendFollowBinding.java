/*
 * Holds typed references to the views of the dialog_kol_recommend_follow layout: a follow button,
 * a RecyclerView, and close controls. inflate builds the tree and passes its root to bind. bind
 * looks up four children by id and uses the root itself as llContent. The first missing child ends
 * binding with an exception naming its resource, and a root that is not a LinearLayout fails with
 * a ClassCastException.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;

public final class DialogKolRecommendFollowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnOneKeyFollow;

  @NonNull
  public final RecyclerView dialogKolRecommendRv;

  /**
   * The root view itself, the same object getRoot returns, rather than a child found by id.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RelativeLayout rlDialogClose;

  /**
   * Typed as ImageView. The view with this id must be an ImageView or a subclass, or bind fails at
   * the assignment.
   */
  @NonNull
  public final ImageView tvClose;

  private DialogKolRecommendFollowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnOneKeyFollow, @NonNull RecyclerView dialogKolRecommendRv,
      @NonNull LinearLayout llContent, @NonNull RelativeLayout rlDialogClose,
      @NonNull ImageView tvClose) {
    this.rootView = rootView;
    this.btnOneKeyFollow = btnOneKeyFollow;
    this.dialogKolRecommendRv = dialogKolRecommendRv;
    this.llContent = llContent;
    this.rlDialogClose = rlDialogClose;
    this.tvClose = tvClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogKolRecommendFollowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's XML layout parameters are not applied and the view
    // is left for the caller to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogKolRecommendFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always unattached so bind gets the layout root. A true attachToParent needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_kol_recommend_follow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogKolRecommendFollowBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // A null lookup breaks to the throw with id naming the missing view. The return runs only when
    // all four lookups and the root cast succeed.
    missingId: {
      id = R.id.btn_one_key_follow;
      TextView btnOneKeyFollow = rootView.findViewById(id);
      if (btnOneKeyFollow == null) {
        break missingId;
      }

      id = R.id.dialog_kol_recommend_rv;
      RecyclerView dialogKolRecommendRv = rootView.findViewById(id);
      if (dialogKolRecommendRv == null) {
        break missingId;
      }

      // The root cast sits between lookups. A wrong root type is reported only after
      // btn_one_key_follow and dialog_kol_recommend_rv have been found.
      LinearLayout llContent = (LinearLayout) rootView;

      id = R.id.rl_dialog_close;
      RelativeLayout rlDialogClose = rootView.findViewById(id);
      if (rlDialogClose == null) {
        break missingId;
      }

      id = R.id.tv_close;
      ImageView tvClose = rootView.findViewById(id);
      if (tvClose == null) {
        break missingId;
      }

      return new DialogKolRecommendFollowBinding((LinearLayout) rootView, btnOneKeyFollow,
          dialogKolRecommendRv, llContent, rlDialogClose, tvClose);
    }
    // Only a break reaches here. The id left by the failed step becomes its resource name in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

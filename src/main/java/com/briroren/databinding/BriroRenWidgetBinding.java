/*
 * Holds a typed reference to the image view of the logic_app_kids_widget layout, whose root is a
 * RelativeLayout. Callers either inflate the layout through inflate, which hands off to bind, or
 * pass an already inflated root to bind. bind looks up the required child and throws if it is
 * absent.
 */
package com.briroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briroren.R;

/**
 * A view binding class for the layout R.layout#logic_app_kids_widget.
 */
public final class BriroRenWidgetBinding implements ViewBinding {
  /** The relative layout that is currently the root of your layout. */
  @NonNull private final RelativeLayout rootView;

  @NonNull public final ImageView imageView;

  private BriroRenWidgetBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BriroRenWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BriroRenWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then adding the view by hand keeps one path for both cases.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.logic_app_kids_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BriroRenWidgetBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup break out to a single error path that reports the
    // missing view's resource name.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, or this cast throws ClassCastException.
      return new BriroRenWidgetBinding((RelativeLayout) rootView, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

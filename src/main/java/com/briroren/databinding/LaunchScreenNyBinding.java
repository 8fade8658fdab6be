/*
 * Wraps the root of the launch_screen_ny layout, which has no bound child views, so the binding
 * only exposes its RelativeLayout root. Both inflate overloads end in bind.
 */
package com.briroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.briroren.R;

/**
 * A view binding class for the layout R.layout#launch_screen_ny.
 */
public final class LaunchScreenNyBinding implements ViewBinding {
  /** The relative layout that is currently the root of your layout. */
  @NonNull private final RelativeLayout rootView;

  private LaunchScreenNyBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LaunchScreenNyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LaunchScreenNyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout parameters only, and it must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.launch_screen_ny, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LaunchScreenNyBinding bind(@NonNull View rootView) {
    // Checks for null explicitly even though the parameter is annotated @NonNull. A root of any
    // other view type fails at the RelativeLayout cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LaunchScreenNyBinding((RelativeLayout) rootView);
  }
}

/*
 * Checks the generated view bindings of the app's widget and two launch layouts on Robolectric.
 * Each layout inflates and attaches its root to a given parent, and the widget's image view gets a
 * drawable. Calling bind on a root without the image view throws a NullPointerException that names
 * the missing id as package:id/name.
 */
package com.briroren.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final LayoutInflater inflater = LayoutInflater.from(context);
  /**
   * A new parent per test instance; inflating with attach set to true makes it the root's parent,
   * which the getParent checks rely on.
   */
  private final FrameLayout parent = new FrameLayout(context);

  @Test
  public void widgetInflatesWithItsImage() {
    BriroRenWidgetBinding binding = BriroRenWidgetBinding.inflate(inflater, parent, true);
    assertEquals(parent, binding.getRoot().getParent());
    assertNotNull(binding.imageView.getDrawable());
  }

  @Test
  public void launchScreenInflates() {
    assertEquals(parent, LaunchScreenBinding.inflate(inflater, parent, true).getRoot().getParent());
  }

  @Test
  public void newYearLaunchScreenInflates() {
    assertEquals(parent, LaunchScreenNyBinding.inflate(inflater, parent, true).getRoot().getParent());
  }

  @Test
  public void widgetBindWithoutImageViewNamesTheMissingId() {
    NullPointerException e = assertThrows(NullPointerException.class,
        () -> BriroRenWidgetBinding.bind(new RelativeLayout(context)));
    assertEquals("Missing required view with ID: com.briroren:id/imageView", e.getMessage());
  }
}

/*
 * Runs the splash screen through one cycle on a Robolectric activity. Hide before any show creates
 * no dialog, and the static show puts up a showing dialog whose content is the launch layout's
 * RelativeLayout root. Hide from the module then dismisses it.
 */
package com.briroren.splashscreen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
  @Test
  public void showsTheLaunchScreenOverTheActivityUntilHidden() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    SplashScreenModule module = (SplashScreenModule) new SplashScreenReactPackage()
        .createNativeModules(new ReactApplicationContext(activity.getApplication())).get(0);
    // Hide with no dialog only clears the field, so no dialog should exist after it.
    module.hide();
    // Show and hide post their work to the UI thread, so the main looper must run before each
    // check.
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(ShadowDialog.getLatestDialog());

    SplashScreenModule.show(activity);
    shadowOf(Looper.getMainLooper()).idle();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    // The launch layout's root is the first child of the dialog's content frame.
    assertTrue(((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)
        instanceof RelativeLayout);

    module.hide();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(dialog.isShowing());
  }
}

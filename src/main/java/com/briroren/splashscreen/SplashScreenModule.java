/*
 * One splash dialog lives in a static field. That field is shared by the static show, which
 * MainActivity calls before React starts, and by the JS methods show and hide, which act on the
 * current activity. Every read and change of the field happens inside a task run on the UI thread,
 * so the checks and the assignment never interleave.
 */
package com.briroren.splashscreen;

import android.app.Activity;
import android.app.Dialog;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.briroren.databinding.LaunchScreenBinding;

/** Shows the launch screen over the activity in a full-screen dialog until JS hides it. */
public class SplashScreenModule extends ReactContextBaseJavaModule {
  private static Dialog splashDialog;

  public SplashScreenModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  public static void show(final Activity activity) {
    UiThreadUtil.runOnUiThread(() -> {
      // Does nothing for a missing or finishing activity, or while a dialog is already showing, so
      // repeated show calls never stack a second dialog.
      if (activity == null || activity.isFinishing()
          || (splashDialog != null && splashDialog.isShowing())) {
        return;
      }
      splashDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
      splashDialog.setContentView(LaunchScreenBinding.inflate(activity.getLayoutInflater()).getRoot());
      // The back key doesn't dismiss it; it stays until hide runs.
      splashDialog.setCancelable(false);
      splashDialog.show();
    });
  }

  @ReactMethod
  public void show() {
    show(getCurrentActivity());
  }

  @ReactMethod
  public void hide() {
    UiThreadUtil.runOnUiThread(() -> {
      if (splashDialog != null && splashDialog.isShowing()) {
        splashDialog.dismiss();
      }
      splashDialog = null;
    });
  }

  @NonNull
  @Override
  public String getName() {
    return "SplashScreen";
  }
}

package com.briroren;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.briroren.splashscreen.SplashScreenModule;

public class MainActivity extends ReactActivity {
  @Override
  protected String getMainComponentName() {
    // The name the JS side registers with AppRegistry.
    return "briroren";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Shown until JS hides it, once the app has loaded.
    SplashScreenModule.show(this);
    super.onCreate(savedInstanceState);
  }
}

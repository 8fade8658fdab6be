package com.facebook.react;

import com.facebook.react.shell.MainReactPackage;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The packages of the app's npm dependencies; React Native's CLI generates this class from
 * package.json in a Gradle build, which Maven doesn't run, so it is kept here by hand.
 */
public class PackageList {
  public PackageList(ReactNativeHost reactNativeHost) {
    // The host would hand on the packages' settings; the core package takes none.
  }

  public ArrayList<ReactPackage> getPackages() {
    return new ArrayList<>(Arrays.<ReactPackage>asList(new MainReactPackage()));
  }
}

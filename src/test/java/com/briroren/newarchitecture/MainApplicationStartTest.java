/*
 * Robolectric builds the manifest's application, MainApplication, and the test reads its host's
 * packages: the core package, then the asset-bundle and splash packages, in that order. It then
 * asks the two app packages for their modules with a plain context and checks their JS names.
 */
package com.briroren.newarchitecture;

import static org.junit.Assert.assertEquals;

import com.briroren.MainApplication;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start as far as it runs on the JVM: React Native's JS engine is native. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationStartTest {
  @Test
  public void startsTheHostWithTheAppsPackagesAndModules() {
    // The cast holds only if Robolectric created the app class the manifest names.
    MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    List<ReactPackage> packages =
        ((MainApplicationReactNativeHost) app.getReactNativeHost()).getPackages();
    List<String> names = new ArrayList<>();
    for (ReactPackage reactPackage : packages) {
      names.add(reactPackage.getClass().getSimpleName());
    }
    assertEquals(List.of("MainReactPackage", "RNAssetBundlePackage", "SplashScreenReactPackage"),
        names);

    ReactApplicationContext context = new ReactApplicationContext(app);
    List<String> modules = new ArrayList<>();
    // Skips index 0, the core package, so only the app's own two packages are asked for modules.
    for (ReactPackage reactPackage : packages.subList(1, packages.size())) {
      for (NativeModule module : reactPackage.createNativeModules(context)) {
        modules.add(module.getName());
      }
    }
    assertEquals(List.of("RNAssetBundle", "SplashScreen"), modules);
    System.out.println("Started " + app.getClass().getName() + " with " + names + ": " + modules);
  }
}

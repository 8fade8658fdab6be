/*
 * Configures the React Native host for the new architecture. Developer support follows
 * BuildConfig.DEBUG, the packages are the autolinked list plus the asset-bundle and splash-screen
 * packages, and "index" is the JS entry module. The host also supplies the app's TurboModule
 * delegate builder and a JSI module package whose single spec builds the Fabric UIManager. That
 * UIManager provider pulls view managers from this host's instance manager, which ties Fabric to
 * the same package list that getPackages returns.
 */
package com.briroren.newarchitecture;

import android.app.Application;

import androidx.annotation.NonNull;

import com.facebook.react.PackageList;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactPackageTurboModuleManagerDelegate;
import com.facebook.react.bridge.JSIModulePackage;
import com.facebook.react.bridge.JSIModuleProvider;
import com.facebook.react.bridge.JSIModuleSpec;
import com.facebook.react.bridge.JSIModuleType;
import com.facebook.react.bridge.JavaScriptContextHolder;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.UIManager;
import com.facebook.react.fabric.ComponentFactory;
import com.facebook.react.fabric.CoreComponentsRegistry;
import com.facebook.react.fabric.FabricJSIModuleProvider;
import com.facebook.react.fabric.ReactNativeConfig;
import com.facebook.react.uimanager.ViewManagerRegistry;
import com.briroren.BuildConfig;
import com.briroren.RNAssetBundle.RNAssetBundlePackage;
import com.briroren.newarchitecture.components.MainComponentsRegistry;
import com.briroren.newarchitecture.modules.MainApplicationTurboModuleManagerDelegate;
import com.briroren.splashscreen.SplashScreenReactPackage;

import java.util.ArrayList;
import java.util.List;

public class MainApplicationReactNativeHost extends ReactNativeHost {
  public MainApplicationReactNativeHost(Application application) {
    super(application);
  }

  @Override
  public boolean getUseDeveloperSupport() {
    // DEBUG is false in this build, so developer support such as the dev menu is off.
    return BuildConfig.DEBUG;
  }

  @Override
  protected List<ReactPackage> getPackages() {
    @SuppressWarnings("UnnecessaryLocalVariable")
    List<ReactPackage> packages = new PackageList(this).getPackages();
    // Added by hand after the autolinked packages, so these take part in module and view manager
    // creation like any other package.
    packages.add(new RNAssetBundlePackage());
    packages.add(new SplashScreenReactPackage());
    return packages;
  }

  @Override
  protected String getJSMainModuleName() {
    // Names the JS entry module that the bundle is built from.
    return "index";
  }

  @NonNull
  @Override
  protected ReactPackageTurboModuleManagerDelegate.Builder getReactPackageTurboModuleManagerDelegateBuilder() {
    // Returns the app's delegate builder, which the host uses to create the TurboModule manager
    // delegate.
    return new MainApplicationTurboModuleManagerDelegate.Builder();
  }

  @Override
  protected JSIModulePackage getJSIModulePackage() {
    return new JSIModulePackage() {
      @Override
      public List<JSIModuleSpec> getJSIModules(
          final ReactApplicationContext reactApplicationContext,
          final JavaScriptContextHolder jsContext) {
        // The list holds exactly one spec, for the UIManager.
        final List<JSIModuleSpec> specs = new ArrayList<>();

        // Registers the framework components before the app's own components.
        specs.add(new JSIModuleSpec() {
          @Override
          public JSIModuleType getJSIModuleType() {
            return JSIModuleType.UIManager;
          }

          @Override
          public JSIModuleProvider<UIManager> getJSIModuleProvider() {
            final ComponentFactory componentFactory = new ComponentFactory();
            CoreComponentsRegistry.register(componentFactory);

            MainComponentsRegistry.register(componentFactory);

            final ReactInstanceManager reactInstanceManager = getReactInstanceManager();

            // View managers come from this host's instance manager for the given context, so
            // Fabric reuses the ones that the packages declare.
            ViewManagerRegistry viewManagerRegistry =
                new ViewManagerRegistry(
                    reactInstanceManager.getOrCreateViewManagers(reactApplicationContext));

            // Combines the component factory, the default config and the view managers into the
            // provider that creates the Fabric UIManager.
            return new FabricJSIModuleProvider(
                reactApplicationContext,
                componentFactory,
                ReactNativeConfig.DEFAULT_CONFIG,
                viewManagerRegistry);
          }
        });
        return specs;
      }
    };
  }
}

package com.briroren.newarchitecture.components;

import com.facebook.react.defaults.DefaultComponentsRegistry;
import com.facebook.react.fabric.ComponentFactory;

/** The app has no C++ components of its own, so the default registry's native half serves it. */
public class MainComponentsRegistry {
  public static void register(ComponentFactory componentFactory) {
    DefaultComponentsRegistry.register(componentFactory);
  }
}

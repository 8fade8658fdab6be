package com.google.android.play.core.assetpacks;

import android.content.Context;

/** Stand-in for Play asset delivery's AssetPackManagerFactory: hands out the local manager. */
public final class AssetPackManagerFactory {
  public static AssetPackManager getInstance(Context context) {
    return new AssetPackManager(context);
  }
}

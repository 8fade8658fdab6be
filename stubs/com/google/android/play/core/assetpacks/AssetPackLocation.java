package com.google.android.play.core.assetpacks;

import java.io.File;

/** Stand-in for Play asset delivery's AssetPackLocation: an installed pack, stored as files. */
public class AssetPackLocation {
  private final File pack;

  AssetPackLocation(File pack) {
    this.pack = pack;
  }

  /** 0: AssetPackStorageMethod.STORAGE_FILES. */
  public int packStorageMethod() {
    return 0;
  }

  public String path() {
    return pack.getPath();
  }

  public String assetsPath() {
    return new File(pack, "assets").getPath();
  }
}

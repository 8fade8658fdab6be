/*
 * Holds one pack's state as fixed values filled in by this stub's manager; every getter returns
 * its constructor argument unchanged, and nothing is derived here.
 */
package com.google.android.play.core.assetpacks;

/** Stand-in for Play asset delivery's AssetPackState: one pack's state at one moment. */
public class AssetPackState {
  private final String name;
  private final int status;
  private final int errorCode;
  private final long bytesDownloaded;
  private final long totalBytesToDownload;
  private final String availableVersionTag;
  private final String installedVersionTag;
  private final int updateAvailability;

  AssetPackState(String name, int status, int errorCode, long bytesDownloaded,
      long totalBytesToDownload, String availableVersionTag, String installedVersionTag,
      int updateAvailability) {
    this.name = name;
    this.status = status;
    this.errorCode = errorCode;
    this.bytesDownloaded = bytesDownloaded;
    this.totalBytesToDownload = totalBytesToDownload;
    this.availableVersionTag = availableVersionTag;
    this.installedVersionTag = installedVersionTag;
    this.updateAvailability = updateAvailability;
  }

  public String name() {
    return name;
  }

  public int status() {
    return status;
  }

  public int errorCode() {
    return errorCode;
  }

  public long bytesDownloaded() {
    return bytesDownloaded;
  }

  public long totalBytesToDownload() {
    return totalBytesToDownload;
  }

  public String availableVersionTag() {
    return availableVersionTag;
  }

  public String installedVersionTag() {
    return installedVersionTag;
  }

  public int updateAvailability() {
    return updateAvailability;
  }

  @Override
  public String toString() {
    return name + " status " + status + " error " + errorCode + " bytes " + bytesDownloaded + "/"
        + totalBytesToDownload;
  }
}

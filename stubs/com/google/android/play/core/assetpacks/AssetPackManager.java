package com.google.android.play.core.assetpacks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Play asset delivery's AssetPackManager: it does the Play Store's part on this
 * machine. On-demand packs come from the folder that the system property "assetpacks.dir" names,
 * one sub-folder a pack, laid out as an installed pack: assets/ and an optional file versionTag.
 * fetch copies a pack into the app's files folder (assetpacks/NAME) and reports its states to the
 * listeners on the main thread.
 */
public class AssetPackManager {
  private static final int DOWNLOADING = 2;
  private static final int COMPLETED = 4;
  private static final int FAILED = 5;
  private static final int NOT_INSTALLED = 8;
  private static final int PACK_UNAVAILABLE = -2;
  private static final int INTERNAL_ERROR = -100;

  private final File installDir;
  private final File downloadDir;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private final List<AssetPackStateUpdateListener> listeners = new CopyOnWriteArrayList<>();

  AssetPackManager(Context context) {
    installDir = new File(context.getFilesDir(), "assetpacks");
    downloadDir = new File(context.getCacheDir(), "assetpacks");
  }

  public Map<String, AssetPackLocation> getPackLocations() {
    Map<String, AssetPackLocation> locations = new HashMap<>();
    File[] packs = installDir.listFiles(File::isDirectory);
    for (File pack : packs == null ? new File[0] : packs) {
      locations.put(pack.getName(), new AssetPackLocation(pack));
    }
    return locations;
  }

  public AssetPackLocation getPackLocation(String packName) {
    File pack = new File(installDir, packName);
    return pack.isDirectory() ? new AssetPackLocation(pack) : null;
  }

  public Task<AssetPackStates> getPackStates(List<String> packNames) {
    Map<String, AssetPackState> states = new HashMap<>();
    for (String name : packNames) {
      File installed = new File(installDir, name);
      boolean isInstalled = installed.isDirectory();
      long size = size(isInstalled ? installed : source(name));
      states.put(name, state(name, isInstalled ? COMPLETED : NOT_INSTALLED, 0,
          isInstalled ? size : 0, size));
    }
    return Tasks.forResult(new AssetPackStates(states));
  }

  public void registerListener(AssetPackStateUpdateListener listener) {
    listeners.add(listener);
  }

  public void unregisterListener(AssetPackStateUpdateListener listener) {
    listeners.remove(listener);
  }

  /** Installs each pack from the source folder, a new copy over an installed one. */
  public void fetch(List<String> packNames) {
    for (String name : packNames) {
      File source = source(name);
      if (!source.isDirectory()) {
        post(state(name, FAILED, PACK_UNAVAILABLE, 0, 0));
        continue;
      }
      long total = size(source);
      File download = new File(downloadDir, name);
      File installed = new File(installDir, name);
      try {
        delete(download);
        copy(source, download, 0, name, total);
        new File(download, "assets").mkdirs();
        delete(installed);
        installDir.mkdirs();
        if (!download.renameTo(installed)) {
          throw new IOException("cannot install " + installed);
        }
        post(state(name, COMPLETED, 0, total, total));
      } catch (IOException e) {
        post(state(name, FAILED, INTERNAL_ERROR, 0, total));
      }
    }
  }

  private File source(String name) {
    return new File(System.getProperty("assetpacks.dir", ""), name);
  }

  /** Version tags are read from the packs; an update is available when the two differ. */
  private AssetPackState state(String name, int status, int errorCode, long done, long total) {
    File installed = new File(installDir, name);
    File source = source(name);
    String available = versionTag(source);
    String current = versionTag(installed);
    int updateAvailability = !source.isDirectory() ? 0
        : installed.isDirectory() && !available.equals(current) ? 2 : 1;
    return new AssetPackState(name, status, errorCode, done, total, available, current,
        updateAvailability);
  }

  private static String versionTag(File pack) {
    try {
      return new String(Files.readAllBytes(new File(pack, "versionTag").toPath()),
          StandardCharsets.UTF_8).trim();
    } catch (IOException e) {
      return "";
    }
  }

  private void post(AssetPackState state) {
    mainHandler.post(() -> {
      for (AssetPackStateUpdateListener listener : listeners) {
        listener.onStateUpdate(state);
      }
    });
  }

  /** Copies a file or folder and reports the bytes copied so far after each file. */
  private long copy(File from, File to, long done, String name, long total) throws IOException {
    if (from.isDirectory()) {
      to.mkdirs();
      for (File child : from.listFiles()) {
        done = copy(child, new File(to, child.getName()), done, name, total);
      }
      return done;
    }
    Files.copy(from.toPath(), to.toPath());
    done += from.length();
    post(state(name, DOWNLOADING, 0, done, total));
    return done;
  }

  private static long size(File file) {
    File[] children = file.listFiles();
    long size = children == null ? file.length() : 0;
    for (File child : children == null ? new File[0] : children) {
      size += size(child);
    }
    return size;
  }

  private static void delete(File file) {
    File[] children = file.listFiles();
    for (File child : children == null ? new File[0] : children) {
      delete(child);
    }
    file.delete();
  }
}

/*
 * Each test builds a fresh RNAssetBundle through its package, with a mocked JS side whose emitter
 * appends every event's name and data to two parallel lists. It then runs the main looper so the
 * asset pack manager's posted state updates arrive, and checks the order and contents of what was
 * emitted. The manager here copies a pack from its source folder into the app's files, posting a
 * downloading state after each copied file and a completed state at the end. The pack made before
 * each test, levels, holds a 7-byte JSON file and a 2-byte version tag, so its total is 9 bytes.
 */
package com.briroren.RNAssetBundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Packs come from a temporary folder through the stand-in's "assetpacks.dir" setting. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RNAssetBundleTest.ShadowArguments.class)
public class RNAssetBundleTest {
  /** The JS side's maps: React Native's native maps can't load on the JVM. */
  @Implements(Arguments.class)
  public static class ShadowArguments {
    @Implementation
    protected static WritableMap createMap() {
      return new JavaOnlyMap();
    }
  }

  @Rule public TemporaryFolder packs = new TemporaryFolder();
  /**
   * events.get(i) names the event whose data is payloads.get(i); both lists are filled only by the
   * emitter in module().
   */
  private final List<String> events = new ArrayList<>();
  private final List<ReadableMap> payloads = new ArrayList<>();

  @Before
  public void makePack() throws Exception {
    File assets = packs.newFolder("levels", "assets");
    Files.write(new File(assets, "level1.json").toPath(), "{\"n\":1}".getBytes());
    // The version tag sits at the pack's root beside assets, where the manager reads it and
    // compares it with the installed copy's tag.
    Files.write(new File(assets.getParentFile(), "versionTag").toPath(), "v1".getBytes());
    // The manager reads this property on each call, so setting it here, before any module exists,
    // points every test at its own temporary folder.
    System.setProperty("assetpacks.dir", packs.getRoot().getPath());
  }

  /** The module as its package makes it, with a JS side that records the events it is sent. */
  private RNAssetBundle module() {
    ReactApplicationContext context =
        new ReactApplicationContext(RuntimeEnvironment.getApplication());
    // Deep stubs make the instance's other calls return mocks rather than null.
    CatalystInstance catalystInstance = mock(CatalystInstance.class, RETURNS_DEEP_STUBS);
    RCTDeviceEventEmitter emitter = (name, data) -> {
      events.add(name);
      payloads.add((ReadableMap) data);
    };
    doReturn(emitter).when(catalystInstance).getJSModule(RCTDeviceEventEmitter.class);
    // Binds the context to the mocked instance, so events the module emits through the context
    // reach the emitter above.
    context.initializeWithInstance(catalystInstance);
    // Taken from the package the way the app gets it, so the test fails if the package stops
    // putting the module first.
    return (RNAssetBundle) new RNAssetBundlePackage().createNativeModules(context).get(0);
  }

  private static void idle() {
    // Runs every task waiting on the main looper, including the manager's posted state updates.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void downloadsAPackNotYetInstalled() {
    module().getAssetBundlePath("levels");
    idle();

    // The first sync comes before the download; the three progress events are the two copied files
    // and the completed state, followed by onSuccess and a final sync.
    assertEquals(List.of("sync", "onProgress", "onProgress", "onProgress", "onSuccess", "sync"),
        events);
    // Index 3 is the last progress event, sent for the completed state: current and total are both
    // 9, the 7 bytes of level1.json plus the 2 of versionTag, and they arrive as strings.
    ReadableMap done = payloads.get(3);
    assertEquals("levels", done.getString("assetId"));
    assertEquals("9", done.getString("total"));
    assertEquals("9", done.getString("current"));
    // onSuccess maps the pack name to its installed folder, which now holds the copied assets.
    String path = payloads.get(4).getMap("levels").getString("path");
    assertTrue(new File(path, "assets/level1.json").isFile());
    // 4 is the completed status that the final sync reports for the pack.
    assertEquals(4, payloads.get(5).getMap("levels").getInt("status"));
  }

  @Test
  public void reportsAnInstalledPackAtOnceAndSyncsItsState() throws Exception {
    module().getAssetBundlePath("levels");
    idle();
    // Makes the source newer than the installed copy: the installed tag stays v1 while the
    // available tag becomes v2.
    Files.write(new File(packs.getRoot(), "levels/versionTag").toPath(), "v2".getBytes());

    // From here on, only the second module's events are checked.
    events.clear();
    payloads.clear();
    RNAssetBundle bundle = module();
    // Read before the looper runs, the constants hold the installed pack's path but no status yet.
    Map<String, Object> before = (Map<String, Object>) bundle.getConstants().get("levels");
    assertFalse(before.containsKey("status"));
    idle();
    ReadableMap synced = payloads.get(0).getMap("levels");
    assertEquals(4, synced.getInt("status"));
    assertEquals("v1", synced.getString("installedVersionTag"));
    assertEquals("v2", synced.getString("availableVersionTag"));
    // 2 means an update is available, which the manager reports when the installed and available
    // tags differ.
    assertEquals(2, synced.getInt("updateAvailability"));

    bundle.getAssetBundlePath("levels");
    idle();
    // The sync is the one sent at creation; the installed pack is reported at once with onSuccess
    // and is not fetched again, though a newer tag is available.
    assertEquals(List.of("sync", "onSuccess"), events);

    Promise promise = mock(Promise.class);
    bundle.getAssetsStatus(promise);
    ArgumentCaptor<Object> json = ArgumentCaptor.forClass(Object.class);
    verify(promise).resolve(json.capture());
    // getAssetsStatus resolves with a JSON string whose path for the pack matches the one in the
    // constants.
    assertEquals(before.get("path"),
        new JSONObject((String) json.getValue()).getJSONObject("levels").getString("path"));
  }

  @Test
  public void twoDownloadsAtOnceEachFollowOnlyTheirOwnPack() throws Exception {
    // A second pack with one 3-byte file and no version tag.
    File music = packs.newFolder("music", "assets");
    Files.write(new File(music, "song.txt").toPath(), "abc".getBytes());
    RNAssetBundle bundle = module();
    bundle.getAssetBundlePath("levels");
    bundle.getAssetBundlePath("music");
    idle();

    // All of levels' events come before music's, and each pack's progress ends in onSuccess.
    // Music's single file gives two progress events, and the two syncs come after both downloads.
    assertEquals(List.of("sync", "onProgress", "onProgress", "onProgress", "onSuccess",
        "onProgress", "onProgress", "onSuccess", "sync", "sync"), events);
    // Progress payloads carry their own pack's id and total, so the two downloads don't mix: 9
    // bytes for levels, 3 for music.
    assertEquals("levels", payloads.get(3).getString("assetId"));
    assertEquals("9", payloads.get(3).getString("total"));
    assertEquals("music", payloads.get(6).getString("assetId"));
    assertEquals("3", payloads.get(6).getString("total"));
    // The last sync already reports music as completed.
    assertEquals(4, payloads.get(9).getMap("music").getInt("status"));
  }

  @Test
  public void failedDownloadSendsItsErrorAndStopsListening() {
    RNAssetBundle bundle = module();
    // No source folder exists for this name, so the fetch fails at once.
    bundle.getAssetBundlePath("missing");
    idle();
    assertEquals(List.of("sync", "onProgress", "onError"), events);
    // -2 is the manager's code for a pack its source folder doesn't hold.
    assertEquals("-2", payloads.get(2).getString("errorCode"));

    // A later download of another pack then runs through its usual sequence, with no further event
    // for the failed one.
    bundle.getAssetBundlePath("levels");
    idle();
    assertEquals(List.of("sync", "onProgress", "onError", "onProgress", "onProgress", "onProgress",
        "onSuccess", "sync"), events);
  }
}

/*
 * Connects Play asset packs to React Native: JS calls getAssetBundlePath, and the module replies
 * through device events rather than return values. The constructor caches pack locations and
 * starts an asynchronous state query. getConstants merges the cached locations with whatever
 * states have arrived, and that merged map is the payload of both the "sync" and "onSuccess"
 * events. A missing pack is fetched with a per-request listener that streams "onProgress", then on
 * completion refreshes the cache and emits "onSuccess", or emits "onError" on failure.
 * getAssetsStatus instead reads fresh locations and returns them as a JSON string through a
 * promise.
 */
package com.briroren.RNAssetBundle;

import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;
import com.google.android.play.core.assetpacks.AssetPackStates;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RNAssetBundle extends ReactContextBaseJavaModule {
    private static final String TAG = "RNAssetBundle";
    private final ReactApplicationContext reactContext;
    private final AssetPackManager assetPackManager;
    /**
     * Cached pack locations keyed by pack name. Replaced at construction and after each completed
     * download, and read by getConstants and fetchStates.
     */
    private Map<String, AssetPackLocation> locations;
    /**
     * Latest pack states from fetchStates. Stays null until the first query completes, so until
     * then getConstants leaves out the status fields.
     */
    private Map<String, AssetPackState> states = null;
    /**
     * Running count of JS subscriptions, kept by addListener and removeListeners.
     */
    private int listenerCount = 0;

    public RNAssetBundle(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        assetPackManager = AssetPackManagerFactory.getInstance(reactContext);
        // Must be assigned before fetchStates, which iterates this map.
        locations = assetPackManager.getPackLocations();
        fetchStates();
    }

    private void downloadAsset(String assetId) {
        // Each call registers a new listener. It follows only the requested pack's states and
        // unregisters itself on status 4, 5 or 6.
        assetPackManager.registerListener(new AssetPackStateUpdateListener() {
            @Override
            public void onStateUpdate(AssetPackState state) {
                // The manager passes updates for every pack to each registered listener, so
                // updates for other packs are ignored here.
                if (!assetId.equals(state.name())) {
                    return;
                }
                Log.println(Log.INFO, TAG, "state" + state.toString());
                long total = state.totalBytesToDownload();
                long current = state.bytesDownloaded();

                WritableMap progress = Arguments.createMap();
                // Byte counts are longs and are sent as decimal strings, e.g. 52428800 becomes
                // "52428800", since WritableMap has no long setter.
                progress.putString("total", Long.toString(total));
                progress.putString("current", Long.toString(current));
                progress.putString("assetId", assetId);

                sendEvent("onProgress", progress);

                // 4: download completed
                if (state.status() == 4) {
                    // Locations are reloaded before sendOnSuccessCb so that the onSuccess payload
                    // already holds the new pack's path. fetchStates then refreshes the status
                    // fields and emits a later "sync".
                    locations = assetPackManager.getPackLocations();
                    sendOnSuccessCb();
                    fetchStates();
                    assetPackManager.unregisterListener(this);
                // 5: download failed
                } else if (state.status() == 5) {
                    int errorCode = state.errorCode();

                    WritableMap error = Arguments.createMap();
                    // The error code travels as a string, like the progress fields.
                    error.putString("errorCode", Integer.toString(errorCode));

                    sendEvent("onError", error);
                    assetPackManager.unregisterListener(this);
                // 6: download canceled
                } else if (state.status() == 6) {
                    assetPackManager.unregisterListener(this);
                }
            }
        });

        Log.println(Log.INFO, TAG, "fetch");
        // The listener is registered before fetch starts so that no early state update is missed.
        assetPackManager.fetch(Collections.singletonList(assetId));
    }

    private void sendEvent(String eventName, Object params) {
        // If getJSModule or emit throws IllegalStateException, the event is dropped without
        // notice.
        try {
            reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
        } catch (IllegalStateException e) {
        }
    }
    /**
     * Recursively copies a map into a WritableMap for the bridge. It copies only String, Integer,
     * Double, Boolean, null and nested Map values; any other type, such as Long or List, is
     * skipped silently. For example, {"packA": {"path": "/p", "packStorageMethod": 0}} becomes a
     * map whose "packA" key holds a nested map with a string and an int.
     */
    private WritableMap castHashMapToWritableMap(Map<String, Object> map) {
        WritableMap data = Arguments.createMap();

        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();

            if (value instanceof String) {
                data.putString(key, (String) value);
            } else if (value instanceof Integer) {
                data.putInt(key, (Integer) value);
            } else if (value instanceof Double) {
                data.putDouble(key, (Double) value);
            } else if (value instanceof Boolean) {
                data.putBoolean(key, (Boolean) value);
            } else if (value == null) {
                data.putNull(key);
            } else if (value instanceof Map) {
                data.putMap(key, castHashMapToWritableMap((Map) value));
            }
        }
        return data;
    }

    private void sendOnSuccessCb() {
        // Sends the whole merged map from getConstants, not only the downloaded pack.
        sendEvent("onSuccess", castHashMapToWritableMap(getConstants()));
    }

    /**
     * Queries states only for packs whose storage method is 0. When the query completes, it
     * replaces states and emits "sync" with the merged map. The query is asynchronous, so states
     * may still be null or stale if getConstants runs right after this call.
     */
    private void fetchStates() {
        List<String> onDemandModuleNames = new ArrayList<>();
        for (Map.Entry<String, AssetPackLocation> entry : locations.entrySet()) {
            String assetId = entry.getKey();
            AssetPackLocation packLocation = entry.getValue();

            // 0: pack stored as files
            if (packLocation.packStorageMethod() == 0) {
                onDemandModuleNames.add(assetId);
            }
        }

        Task<AssetPackStates> task = assetPackManager.getPackStates(onDemandModuleNames);
        task.addOnCompleteListener(completedTask -> {
            try {
                // getResult throws RuntimeExecutionException when the task failed. In that case
                // states keeps its previous value and no sync is sent.
                AssetPackStates packStates = completedTask.getResult();
                states = packStates.packStates();
                sendEvent("sync", castHashMapToWritableMap(getConstants()));
            } catch (RuntimeExecutionException e) {
                return;
            }
        });
    }

    @ReactMethod
    public void getAssetBundlePath(String assetId) {
        Log.println(Log.INFO, TAG, "getAssetBundlePath");
        // Any non-null location counts as present. The reply is an onSuccess event, and nothing is
        // returned to the caller.
        AssetPackLocation assetPackLocation = assetPackManager.getPackLocation(assetId);

        if (assetPackLocation != null) {
            Log.println(Log.INFO, TAG, "asset found");
            sendOnSuccessCb();
            return;
        }

        Log.println(Log.INFO, TAG, "downloadAsset");
        downloadAsset(assetId);
    }

    /**
     * Serializes locations as {packName: {packStorageMethod, assetsPath, path}} with no state
     * fields. A JSONException on one entry is printed and that pack is left out, while the other
     * packs still serialize.
     */
    private static String convertLocationsToJson(Map<String, AssetPackLocation> locations) {
        JSONObject json = new JSONObject();

        for (Map.Entry<String, AssetPackLocation> entry : locations.entrySet()) {
            String key = entry.getKey();
            AssetPackLocation location = entry.getValue();

            try {
                Map<String, Object> details = new HashMap<>();
                details.put("packStorageMethod", location.packStorageMethod());
                details.put("assetsPath", location.assetsPath());
                details.put("path", location.path());

                json.put(key, new JSONObject(details));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return json.toString();
    }

    @ReactMethod()
    public void getAssetsStatus(Promise promise) {
        // Reads locations from the manager at call time instead of the cached field, so packs
        // installed since the last refresh show up here.
        promise.resolve(convertLocationsToJson(assetPackManager.getPackLocations()));
    }


    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> locationsMap = new HashMap<>();

        for (Map.Entry<String, AssetPackLocation> entry : locations.entrySet()) {
            String key = entry.getKey();
            AssetPackLocation location = entry.getValue();

            Map<String, Object> details = new HashMap<>();
            details.put("packStorageMethod", location.packStorageMethod());
            details.put("assetsPath", location.assetsPath());
            details.put("path", location.path());

            if (states != null && states.containsKey(key)) {
                AssetPackState state = states.get(key);
                if (state != null) {
                    details.put("status", state.status());
                    details.put("availableVersionTag", state.availableVersionTag());
                    details.put("installedVersionTag", state.installedVersionTag());
                    details.put("updateAvailability", state.updateAvailability());
                }
            }
            locationsMap.put(key, details);
        }

        return locationsMap;
    }

    @ReactMethod
    public void addListener(String eventName) {
        listenerCount = listenerCount + 1;
    }


    @ReactMethod
    public void removeListeners(Integer count) {
        // Subtracts the given count, e.g. after three addListener calls, removeListeners(2) leaves
        // 1.
        listenerCount = listenerCount - count.intValue();
    }

    @NonNull
    @Override
    public String getName() {
        // JS looks up the module by this name, so it must match the name used on the JS side.
        return "RNAssetBundle";
    }
}

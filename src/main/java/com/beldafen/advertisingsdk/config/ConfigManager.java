/*
 * Reads a JSON file from raw resources once, on the first getInstance call, and answers key
 * lookups from it for the rest of the process's life.
 */
package com.beldafen.advertisingsdk.config;

import android.content.Context;

import com.beldafen.advertisingsdk.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The ad module's settings, read from res/raw/adsdk_config.json: one value per key, given back as
 * its JSON text.
 */
public final class ConfigManager {
    public interface ConfigListener {
        void onConfigUpdated();
    }

    private static ConfigManager instance;
    private final JSONObject config;

    /**
     * Any read or parse failure leaves an empty object, so every key then reads as missing.
     */
    private ConfigManager(Context context) {
        JSONObject read;
        try (InputStream in = context.getResources().openRawResource(R.raw.adsdk_config)) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            read = new JSONObject(buf.toString("UTF-8"));
        } catch (Exception e) {
            read = new JSONObject();
        }
        config = read;
    }

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            // The application context is used, so the singleton holds no activity.
            instance = new ConfigManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Null for a missing key. */
    public String getConfig(String key) {
        // Non-string values come back as their JSON text, e.g. 5 as "5" and a nested object as its
        // JSON.
        Object value = config.opt(key);
        return value == null ? null : value.toString();
    }
}

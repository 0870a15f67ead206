/*
 * Keeps lists in the default SharedPreferences as one string per key: putList turns each item into
 * JSON and putRawList joins the strings with a fixed separator. getRawList splits on the same
 * separator, and getList turns each piece back into the given class. clear removes every key in
 * these preferences, not only lists.
 */
package app.quest;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.json.JsonConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

/**
 * Saves and restores serialized lists in preferences.
 */
public class PreferenceListStore {
    private SharedPreferences prefs;
    private String emptyValue = "";

    public PreferenceListStore(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public ArrayList<Object> getList(String key, Class<?> cls) {
        JsonConverter converter = new JsonConverter();
        ArrayList<String> json = getRawList(key);
        ArrayList<Object> arr = new ArrayList<>();
        for (String item : json) {
            arr.add(converter.fromJson(item, cls));
        }
        return arr;
    }

    public void putList(String key, ArrayList<Object> list) {
        // A null key throws NullPointerException here, before any item is converted.
        requireKey(key);
        JsonConverter converter = new JsonConverter();
        ArrayList<String> json = new ArrayList<>();
        for (Object item : list) {
            json.add(converter.toJson(item));
        }

        putRawList(key, json);
    }

    public void putRawList(String key, ArrayList<String> list) {
        requireKey(key);
        String[] arr = new String[list.size()];
        arr = list.toArray(arr);
        // apply writes in the background, and the joined string replaces any earlier value for the
        // key.
        prefs.edit().putString(key, TextUtils.join("‚‗‚", arr)).apply();
    }

    public void requireKey(String key) {
        Objects.requireNonNull(key);
    }

    public void clear() {
        prefs.edit().clear().apply();
    }

    public ArrayList<String> getRawList(String key) {
        return new ArrayList<>(Arrays.asList(TextUtils.split(prefs.getString(key, emptyValue), "‚‗‚")));
    }

}

package com.lorribex.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * CookieStore that keeps every cookie in SharedPreferences as well as in memory, so the login
 * cookie is still sent after the app restarts. Lookups are answered by the in-memory store.
 */
public class PersistentCookieStore implements CookieStore {
    private static final String COOKIE_PREFS = "file_name_cookies";

    private final SharedPreferences mCookiePrefs;
    private final CookieStore mMemoryStore;

    public PersistentCookieStore(Context context) {
        mCookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        mMemoryStore = new CookieManager().getCookieStore();

        // Loads the saved cookies; expired or unreadable entries are dropped.
        SharedPreferences.Editor editor = mCookiePrefs.edit();
        for (Map.Entry<String, ?> entry : mCookiePrefs.getAll().entrySet()) {
            try {
                JSONObject json = new JSONObject(entry.getValue().toString());
                long expiry = json.getLong("expiry");
                if (expiry >= 0 && expiry <= System.currentTimeMillis()) {
                    editor.remove(entry.getKey());
                    continue;
                }
                HttpCookie cookie = new HttpCookie(json.getString("name"), json.getString("value"));
                cookie.setDomain(json.optString("domain", null));
                cookie.setPath(json.optString("path", null));
                cookie.setMaxAge(expiry < 0 ? -1 : (expiry - System.currentTimeMillis()) / 1000);
                cookie.setSecure(json.getBoolean("secure"));
                cookie.setHttpOnly(json.getBoolean("http_only"));
                cookie.setVersion(json.getInt("version"));
                String uri = json.optString("uri", null);
                mMemoryStore.add(uri == null ? null : URI.create(uri), cookie);
            } catch (JSONException | IllegalArgumentException e) {
                editor.remove(entry.getKey());
            }
        }
        editor.apply();
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        mMemoryStore.add(uri, cookie);
        // A max age of 0 is the server deleting the cookie.
        if (cookie.getMaxAge() == 0) {
            mCookiePrefs.edit().remove(getCookieKey(cookie)).apply();
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("name", cookie.getName());
            json.put("value", cookie.getValue());
            json.put("domain", cookie.getDomain());
            json.put("path", cookie.getPath());
            // Session cookies (max age -1) are kept too, with expiry -1.
            json.put("expiry", cookie.getMaxAge() < 0 ? -1
                    : System.currentTimeMillis() + cookie.getMaxAge() * 1000);
            json.put("secure", cookie.getSecure());
            json.put("http_only", cookie.isHttpOnly());
            json.put("version", cookie.getVersion());
            json.put("uri", uri == null ? null : uri.toString());
            mCookiePrefs.edit().putString(getCookieKey(cookie), json.toString()).apply();
        } catch (JSONException e) {
            // Not saved; the cookie still lives in memory for this run.
        }
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return mMemoryStore.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return mMemoryStore.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return mMemoryStore.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        mCookiePrefs.edit().remove(getCookieKey(cookie)).apply();
        return mMemoryStore.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        mCookiePrefs.edit().clear().apply();
        return mMemoryStore.removeAll();
    }

    /**
     * Name, domain and path identify a cookie, as in HttpCookie.equals.
     */
    private String getCookieKey(HttpCookie cookie) {
        return cookie.getName() + ";" + cookie.getDomain() + ";" + cookie.getPath();
    }
}

/*
 * Identifies a URL plus request headers as a cache key, built from either a URL object or a
 * non-empty string. Equality and hashing use the raw string from getCacheKey together with the
 * headers, and digest bytes use that string alone. toURL and getSafeUrl lazily build and cache a
 * percent-encoded form for actual requests.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;

public class UrlKey implements Key {
    @Nullable
    public final URL url;
    @Nullable
    public final String stringUrl;
    public final UrlHeaders headers;
    @Nullable
    public String encodedUrl;
    @Nullable
    public URL cachedUrl;
    @Nullable
    public volatile byte[] cachedBytes;
    /**
     * Zero means not yet computed, so a key whose real hash is zero is recomputed on every call.
     */
    public int cachedHash;

    public UrlKey(String str) {
        this(str, UrlHeaders.DEFAULT);
    }


    public UrlKey(URL url) {
        this(url, UrlHeaders.DEFAULT);
    }

    public UrlKey(URL url, UrlHeaders headers) {
        Preconditions.checkNotNull(url);
        this.url = url;
        stringUrl = null;
        Preconditions.checkNotNull(headers);
        this.headers = headers;
    }
    public UrlKey(String str, UrlHeaders headers) {
        this.url = null;
        Preconditions.checkNotEmpty(str);
        this.stringUrl = str;
        Preconditions.checkNotNull(headers);
        this.headers = headers;
    }

    /**
     * Prefers the string given at construction, otherwise the URL's toString. It is the raw,
     * unencoded text, so keys that differ only in escaping are unequal.
     */
    public String getCacheKey() {
        String key = stringUrl;
        if (key == null) {
            Preconditions.checkNotNull(url);
            key = url.toString();
        }
        return key;
    }

    public Map<String, String> getHeaders() {
        return headers.getHeaders();
    }

    public URL getURL() throws MalformedURLException {
        return toURL();
    }

    /**
     * Built once from the encoded string and then reused. If new URL throws MalformedURLException,
     * cachedUrl stays null and the next call tries again.
     */
    public final URL toURL() throws MalformedURLException {
        if (cachedUrl == null) {
            cachedUrl = new URL(getSafeUrl());
        }
        return cachedUrl;
    }

    public final String getSafeUrl() {
        if (TextUtils.isEmpty(this.encodedUrl)) {
            String str = this.stringUrl;
            if (TextUtils.isEmpty(str)) {
                Preconditions.checkNotNull(url);
                str = url.toString();
            }
            // Characters in the allowed set, including existing percent signs, pass through
            // unchanged, so escaped sequences are not double-encoded. Others, such as a space,
            // become percent escapes like %20.
            this.encodedUrl = Uri.encode(str, "@#&=*+-_.,:!?()/~'%;$");
        }
        return this.encodedUrl;
    }

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        messageDigest.update(getKeyBytes());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UrlKey)) {
            return false;
        }
        UrlKey urlKey = (UrlKey) o;
        if (!getCacheKey().equals(urlKey.getCacheKey()) || !this.headers.equals(urlKey.headers)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        if (this.cachedHash == 0) {
            this.cachedHash = getCacheKey().hashCode();
            this.cachedHash = (31 * this.cachedHash) + this.headers.hashCode();
        }
        return this.cachedHash;
    }

    @Override
    public String toString() {
        return getCacheKey();
    }

    /**
     * Cached after first use in a volatile field; concurrent first calls may each encode, but they
     * store equal bytes.
     */
    public final byte[] getKeyBytes() {
        if (cachedBytes == null) {
            cachedBytes = getCacheKey().getBytes(Key.CHARSET);
        }
        return cachedBytes;
    }
}

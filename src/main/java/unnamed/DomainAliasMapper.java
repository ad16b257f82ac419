/*
 * Keeps a map from alias domain to main domain and rewrites URLs with it. rewriteDomain first
 * swaps a URL that is itself a registered alias for its main domain. It then replaces the
 * configured domain suffix in the result with the last two host labels of a base URL. addAlias,
 * removeAlias and updateAlias keep the map up to date. updateAlias is two separate map calls, not
 * one atomic step.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class DomainAliasMapper {
    public ConcurrentHashMap<String, String> aliases = new ConcurrentHashMap<>(4);
    public DomainAliasMapper() { }
    public String rewriteDomain(String url, String baseUrl) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(baseUrl)) {
            return url;
        }

        // The whole url string is the lookup key, so only an exact match with a registered alias
        // is replaced.
        String resolvedUrl = resolveAlias(url);
        if (TextUtils.isEmpty(resolvedUrl)) {
            return url;
        }

        String baseDomainSuffix = DomainConfig.getDomainSuffix();
        if (TextUtils.isEmpty(baseDomainSuffix) || !resolvedUrl.contains(baseDomainSuffix)) {
            return resolvedUrl;
        }

        Uri baseUri = Uri.parse(baseUrl);
        String baseHost = baseUri.getHost();
        String mainDomain = "";
        // Example: a base host of m.example.com splits into three labels and yields example.com.
        // Every occurrence of the configured suffix in the resolved URL then becomes example.com.
        String[] hostParts = baseHost.split("\\.");

        // Keep only the last two labels of the base host
        if (hostParts.length >= 2) {
            StringBuilder mainDomainBuilder = new StringBuilder();
            mainDomainBuilder.append(hostParts[hostParts.length - 2]);
            mainDomainBuilder.append(".");
            mainDomainBuilder.append(hostParts[hostParts.length - 1]);
            mainDomain = mainDomainBuilder.toString();
        }

        // A single-label host leaves mainDomain empty, and the original url is returned, not the
        // alias-resolved one.
        if (TextUtils.isEmpty(mainDomain)) {
            return url;
        }

        return resolvedUrl.replace(baseDomainSuffix, mainDomain);
    }
    public void addAlias(String mainDomain, String aliasDomain) {
        if (TextUtils.isEmpty(mainDomain) || TextUtils.isEmpty(aliasDomain)) {
            return;
        }
        // An alias that is already mapped keeps its first main domain, and a later add for it is
        // ignored.
        if (aliases == null || aliases.containsKey(aliasDomain)) {
            return;
        }
        aliases.put(aliasDomain, mainDomain);
    }
    public String resolveAlias(String domain) {
        if (aliases == null || TextUtils.isEmpty(domain) || !aliases.containsKey(domain)) {
            return domain;
        }
        return aliases.get(domain);
    }
    public void removeAlias(String aliasDomain) {
        if (aliases == null || TextUtils.isEmpty(aliasDomain) || !aliases.containsKey(aliasDomain)) {
            return;
        }
        // Scans the key set and removes the matching key, so in effect only that one entry is
        // removed.
        Iterator<String> keyIterator = aliases.keySet().iterator();
        while (keyIterator.hasNext()) {
            String key = keyIterator.next();
            if (key.equals(aliasDomain)) {
                keyIterator.remove();
            }
        }
    }
    public void clearAliases() {
        if (aliases == null) {
            return;
        }
        aliases.clear();
    }
    public void updateAlias(String mainDomain, String oldAliasDomain, String newAliasDomain) {
        if (TextUtils.isEmpty(mainDomain)
                || TextUtils.isEmpty(oldAliasDomain)
                || TextUtils.isEmpty(newAliasDomain)
                || aliases == null) {
            return;
        }

        // If newAliasDomain is already registered, the old alias is still removed, but the new one
        // keeps its existing main domain.
        removeAlias(oldAliasDomain);
        addAlias(mainDomain, newAliasDomain);
    }

}

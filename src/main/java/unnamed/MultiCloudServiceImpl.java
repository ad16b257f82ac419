/*
 * Builds request URLs and configs by appending the API name to one domain. The field is static, so
 * setDomain changes the domain for every instance at once.
 */
package unnamed;

import com.valdevia.multicloud.api.bean.ApiRequestConfig;

/**
 * The multi-cloud service: each API is requested at the domain set last, under its name.
 */
public class MultiCloudServiceImpl implements ApiRequestProvider, DefaultComponent {

    /**
     * Volatile, so a domain set on one thread is seen by requests built on others.
     */
    private static volatile String domain = "";

    @Override
    public String getRequestUrl(String apiName) {
        return getBaseUrl() + "/" + apiName;
    }

    @Override
    public String getBaseUrl() {
        return domain;
    }

    @Override
    public void setDomain(String newDomain) {
        // A null domain is stored as empty, so getRequestUrl never starts with "null".
        domain = newDomain == null ? "" : newDomain;
    }

    @Override
    public ApiRequestConfig getRequestConfig(String apiName) {
        return new ApiRequestConfig(apiName, getRequestUrl(apiName));
    }
}

/*
 * Declares lookups of a request URL and a request config by API name, plus a base URL and a
 * settable domain.
 */
package unnamed;

import com.valdevia.multicloud.api.bean.ApiRequestConfig;

/**
 * 网络请求配置提供者接口
 */
public interface ApiRequestProvider {

    String getRequestUrl(String apiName);

    String getBaseUrl();

    void setDomain(String domain);

    // 根据请求名称获取对应的请求配置
    ApiRequestConfig getRequestConfig(String apiName);
}

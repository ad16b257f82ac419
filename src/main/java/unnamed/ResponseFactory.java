/*
 * Creates response parsers by reflection and maps numeric method codes to HTTP method names.
 */
package unnamed;

/**
 * @Description 解析器创建工具
 */
public class ResponseFactory {
    public static <T extends ResponseParser> T create(BaseConfig config, Class<T> clazz, NetResponse response) throws RuntimeException {
        if (response == null) {
            return null;
        }

        try {
            T result = clazz.newInstance();
            result.setResponse(response);
            result.parse(config);
            result.check();
            return result;
        } catch (java.lang.InstantiationException e) {
            // Both reflection failures, such as a missing or non-public no-argument constructor,
            // become the same RuntimeException; exceptions from parse or check pass through
            // unchanged.
            throw new RuntimeException(clazz.getName() + " 必须有无参数public默认构造方法 ");
        } catch (IllegalAccessException e) {
            throw new RuntimeException(clazz.getName() + " 必须有无参数public默认构造方法 ");
        }
    }

    public static String methodName(int method) {
        if (method == 0) {
            return "GET";
        }

        if (method == 1) {
            return "POST";
        }

        if (method == 2) {
            return "HEAD";
        }

        // Any code other than 0, 1 or 2 falls back to GET; for example 5 yields "GET".
        return "GET";
    }
}

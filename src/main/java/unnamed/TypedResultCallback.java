package unnamed;

/**
 *  调用result后回调
 * @param <T> 结果类型
 */
public interface TypedResultCallback<T> {
    /**
     * 提供结果
     *
     * @param result 结果
     */
    void onResult(T result);
}

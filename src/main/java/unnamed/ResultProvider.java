package unnamed;

/**
 * Exposes the ResultCallback that results come from.
 */
public interface ResultProvider {

    /**
     * 获取结果回调源
     *
     * @return 结果回调源
     */
    ResultCallback getSource();
}

package unnamed;

/**
 * 对话框回调
 */
public interface DialogListener {
    /**
     * 展示
     */
    void onShow();

    /**
     * 进度
     *
     * @param progress 进度
     */
    void onProgress(int progress);

    /**
     * 关闭
     */
    void onDismiss();
}

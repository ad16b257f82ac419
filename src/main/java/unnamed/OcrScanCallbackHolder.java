/*
 * Holds one shared place for the current OCR scan controller and result listener. Other code can
 * then stop or reset scanning, or pass recognised text back, without holding the scan view.
 * Callers register both with the setters and then call stopScan, resetScan or dispatchResult.
 * Calling clear when done makes the shared instance stop referencing them.
 */
package unnamed;

import com.valdevia.ajx3.ocr.Ajx3OcrScanView;

/**
 * OCR 扫描回调管理器（单例）
 * 统一持有扫码控制器与识别结果回调
 */
public class OcrScanCallbackHolder {

    // ==================== 核心成员变量 ====================

    /**
     * 扫码控制器
     * 作用：停止 / 重置扫码
     */
    public Ajx3OcrScanView.ScanController scanController;

    /**
     * 识别结果回调监听器
     * 作用：把识别结果返回给外部
     */
    public Ajx3OcrScanView.ResultListener resultListener;

    // ==================== 单例实现（静态内部类） ====================
    /**
     * 静态内部类持有单例实例
     */
    public static class InstanceHolder {
        /**
         * Created the first time InstanceHolder is used, which Java class initialisation does once
         * per class loader.
         */
        public static OcrScanCallbackHolder INSTANCE = new OcrScanCallbackHolder();

        public static OcrScanCallbackHolder getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 获取全局单例
     */
    public static OcrScanCallbackHolder getInstance() {
        return InstanceHolder.getInstance();
    }

    public OcrScanCallbackHolder() {

    }

    // ==================== 扫码控制方法 ====================

    /**
     * 停止扫码
     */
    public void stopScan() {
        // With no registered controller, or after clear, stopping does nothing rather than
        // failing.
        if (scanController != null) {
            // 调用扫码控制器的停止方法
            scanController.stop();
        }
    }

    /**
     * 重置扫码
     */
    public void resetScan() {
        if (scanController != null) {
            // 调用扫码控制器的重置方法
            scanController.reset();
        }
    }

    // ==================== 注册，销毁方法 ====================
    /**
     * 注册扫码控制器
     * @param controller 扫码控制器
     */
    public void setScanController(Ajx3OcrScanView.ScanController controller) {
        // Replaces any earlier controller, so only the latest one receives stop and reset.
        this.scanController = controller;
    }

    /**
     * 注册识别结果回调
     * @param listener 结果回调实现
     */
    public void setResultListener(Ajx3OcrScanView.ResultListener listener) {
        this.resultListener = listener;
    }
    
    /**
     * 清空回调 & 控制器，避免单例持有外部对象
     */
    public void clear() {
        scanController = null;
        resultListener = null;
    }


    // ==================== 结果分发 ====================

    /**
     * 分发扫码识别结果
     * @param result 识别结果
     */
    public void dispatchResult(String result) {
        // A result that arrives with no listener set is dropped, not queued.
        if (resultListener != null) {
            resultListener.onResult(result);
        }
    }
}

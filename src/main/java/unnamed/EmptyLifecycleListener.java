package unnamed;

/**
 * 空实现生命周期监听器
 * <p>
 * 作用：
 * 1. 实现LifecycleListener接口
 * 2. 所有方法均为空实现（无任何逻辑）
 */
public class EmptyLifecycleListener implements LifecycleListener {
    @Override
    public void onDestroy() {
        // 空实现，无任何操作
    }

    @Override
    public void onStart() {
        // 空实现，无任何操作
    }

    @Override
    public void onStop() {
        // 空实现，无任何操作
    }
}

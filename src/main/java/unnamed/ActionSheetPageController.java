/*
 * Binds a CommonActionSheetPage to the PageController base and hands both teardown and key presses
 * to the inherited helper, adding no logic of its own.
 */
package unnamed;

import android.view.KeyEvent;

import com.valdevia.photograph.CommonActionSheetPage;

/**
 * 操作底部弹窗页面控制器。
 * <p>
 * 职责：
 * <ul>
 *     <li>按键事件交给 helper 处理</li>
 *     <li>页面销毁时调用 helper.destroy()</li>
 * </ul>
 */
public class ActionSheetPageController extends PageController<CommonActionSheetPage> {

    public ActionSheetPageController(CommonActionSheetPage page) {
        super(page);
    }

    @Override
    public void onDestroy() {
        helper.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The helper's boolean is returned unchanged as this method's result.
        return helper.handleKeyDown(keyCode, event);
    }
}

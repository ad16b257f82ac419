/*
 * Page that shows an action sheet inflated from common_action_sheet, whose cancel button closes
 * the page through finish. The controller is built with the page itself and is told when the page
 * is destroyed.
 */
package com.valdevia.photograph;

import android.app.Activity;
import android.view.View;

import com.valdevia.map.R;

import unnamed.ActionSheetPageController;
import unnamed.BasePage;

/**
 * The bottom action sheet used to pick a photo source; its controller takes its keys.
 */
public class CommonActionSheetPage extends BasePage {

    public final ActionSheetPageController controller = new ActionSheetPageController(this);

    public CommonActionSheetPage(Activity activity) {
        super(activity);
    }

    @Override
    protected View createContentView() {
        View sheet = View.inflate(getContext(), R.layout.common_action_sheet, null);
        sheet.findViewById(R.id.action_sheet_cancel).setOnClickListener(v -> finish());
        return sheet;
    }

    @Override
    protected void onDestroy() {
        // Hands destruction to the controller; the base class onDestroy is not called here.
        controller.onDestroy();
    }
}

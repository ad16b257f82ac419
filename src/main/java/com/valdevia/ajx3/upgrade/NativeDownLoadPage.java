/*
 * Reads its mode and callback object from the page params on each call and shows one line of text
 * naming the mode.
 */
package com.valdevia.ajx3.upgrade;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.valdevia.map.R;

import unnamed.BasePage;

/**
 * The page that fetches the native page bundles. Param "only_load_no_down" 1 loads what is on the
 * device without downloading; "call_back_info" is handed back when the page is done.
 */
public class NativeDownLoadPage extends BasePage {

    public NativeDownLoadPage(Activity activity) {
        super(activity);
    }

    public boolean isLoadOnly() {
        // A missing param reads as 0, so any value but 1, including none, means downloading.
        return getCurrentParams().getInt("only_load_no_down", 0) == 1;
    }

    public Object getCallbackInfo() {
        return getCurrentParams().getObject("call_back_info");
    }

    @Override
    protected View createContentView() {
        TextView text = new TextView(getContext());
        text.setText(isLoadOnly() ? R.string.native_page_loading : R.string.native_page_downloading);
        return text;
    }
}

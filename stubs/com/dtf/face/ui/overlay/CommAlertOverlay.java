package com.dtf.face.ui.overlay;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

// Stand-in for the DTF face SDK's alert dialog view: a title, a message and two buttons whose
// colours and shadow the project sets.
public class CommAlertOverlay extends LinearLayout {

    private final TextView title;
    private final TextView msg;
    private final TextView confirm;
    private final TextView cancel;

    public CommAlertOverlay(Context context) {
        super(context);
        setOrientation(VERTICAL);
        title = new TextView(context);
        msg = new TextView(context);
        confirm = new TextView(context);
        cancel = new TextView(context);
        addView(title);
        addView(msg);
        addView(confirm);
        addView(cancel);
    }

    public void setTitleColor(int color) {
        title.setTextColor(color);
    }

    public void setMsgColor(int color) {
        msg.setTextColor(color);
    }

    public void setConfirmColor(int color) {
        confirm.setTextColor(color);
    }

    public void setCancelColor(int color) {
        cancel.setTextColor(color);
    }

    public void setBackgroundShadowAlpha(float alpha) {
        setBackgroundColor(((int) (alpha * 255) << 24));
    }
}

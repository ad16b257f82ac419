/*
 * Shows a text message as an overlay window added straight to the WindowManager instead of through
 * the system toast. makeText builds a text view on a translucent black layout and stores it as
 * toastView; show and hide post runnables to the handler, which add that view with the current
 * gravity, offsets and margins, or remove it. addedView records what is attached, so showing an
 * already attached view does nothing and hiding twice is harmless.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FloatToast {

    public float horizontalMargin;
    public float verticalMargin;
    public View addedView;
    public View toastView;
    public WindowManager windowManager;
    /**
     * Bound to the looper of the thread that constructs the toast, so addView and removeView run
     * on that thread.
     */
    public final Handler handler;
    public final WindowManager.LayoutParams params;
    public int gravity;
    public int xOffset;
    public int yOffset;

    public final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            addView();
        }
    };

    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            removeView();
        }
    };

    public FloatToast(Context context) {
        handler = new Handler();
        params = new WindowManager.LayoutParams();
        gravity = Gravity.CENTER;
        initParams(context);
    }

    public final void removeView() {
        // addedView is cleared even when the view had no parent, so a later show adds the view
        // again.
        if (addedView != null) {
            if (addedView.getParent() != null) {
                windowManager.removeView(addedView);
            }
            addedView = null;
        }
    }

    public final void addView() {
        // Compares by reference: showing the same toastView again is skipped, while a new
        // toastView replaces the old one.
        if (addedView != toastView) {
            // remove the old view if necessary
            removeView();
            addedView = toastView;

            params.gravity = gravity;
            // A fill gravity on either axis also gives the window full weight on that axis.
            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
                params.horizontalWeight = 1.0f;
            }
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
                params.verticalWeight = 1.0f;
            }

            params.x = xOffset;
            params.y = yOffset;
            params.verticalMargin = verticalMargin;
            params.horizontalMargin = horizontalMargin;

            // Detaches the view from any parent it still has, since adding a view that already has
            // a parent fails.
            if (addedView.getParent() != null) {
                windowManager.removeView(addedView);
            }
            windowManager.addView(addedView, params);
        }
    }

    public static FloatToast makeText(Context context, CharSequence text) {
        FloatToast toast = new FloatToast(context);
        LinearLayout linearLayout = new LinearLayout(context);
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        // The text view is width/2 wide and width/10 high, e.g. 540 x 108 on a 1080-pixel-wide
        // screen.
        int textHeight = context.getResources().getDisplayMetrics().widthPixels / 10;
        int textWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
        // Alpha 191 of 255 gives a black background about 75% opaque.
        linearLayout.setBackgroundColor(Color.argb(191, 0, 0, 0));
        linearLayout.addView(tv, textWidth, textHeight);
        toast.toastView = linearLayout;
        return toast;
    }

    public final void initParams(Context context) {
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable and not touchable, so input goes to the windows underneath, and the screen
        // stays on while the toast is shown.
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = android.R.style.Animation_Toast;
        params.type = getWindowType();
        params.setTitle("Toast");
        windowManager = (WindowManager)context
                .getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public void show() {
        handler.post(showRunnable);
    }

    public void hide() {
        handler.post(hideRunnable);
    }

    public final int getWindowType() {
        // Android O and later get the application overlay type; earlier versions get the phone
        // window type.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                WindowManager.LayoutParams.TYPE_PHONE;
    }
}

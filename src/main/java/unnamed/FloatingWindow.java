/*
 * Shows an AJX view in a system overlay window that can be dragged and that docks to the left or
 * right screen edge. The constructor parses the JSON config, builds the window parameters, and
 * then creates and loads the AJX view, but nothing appears on screen until showAt or
 * restorePosition adds the window. Touches follow a down, move, up sequence: down records the
 * finger, a move past a threshold starts a drag that centres the window under the finger, and up
 * either forwards a tap to the AJX view or ends the drag, then docks the window and saves its
 * position. openUrl sends http(s) paths to a web page and anything else to an AJX page.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.common.R;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.ajx3.views.AmapAjxView;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.webivew.page.WebViewPage;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatingWindow {

    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public FloatingConfig config;
    public AmapAjxView ajxView;
    public View floatView;
    public Context context;
    public FrameLayout rootLayout;
    public int screenWidth;
    public int screenHeight;

    /**
     * Gaps kept from each screen edge by docking and clamping; the ints start at 0.
     */
    public Margins margins = new Margins();
    public boolean attached;
    /**
     * Raw screen point of the last ACTION_DOWN, -1 before any touch.
     */
    public int touchRawX = -1;
    public int touchRawY = -1;
    /**
     * Set once a move passes the drag threshold and cleared on release, so it tells a tap from a
     * drag.
     */
    public boolean dragged;

    public FloatingWindow(Context context, String params) {
        this.context = context;
        config = parseConfig(params);
        floatView = LayoutInflater.from(context)
                                  .inflate(R.layout.layout_app_floating_window, null);

        // initLayoutParams must run before initView, which reads the screen size through
        // windowManager and uses config.
        initLayoutParams();
        initView();
    }

    public static void handleTouchUp(FloatingWindow window, MotionEvent event) {
        window.snapAfterRelease(event);
    }

    public static void handleTouchMove(FloatingWindow window, MotionEvent event) {
        window.moveWindow(event);
    }

    public static void handleTouchDown(FloatingWindow window, MotionEvent event) {
        window.recordTouchDown(event);
    }

    public void restorePosition() {
        showAt(config.positionX, config.positionY);
    }

    /**
     * getString and getInt throw on a missing key, so the catch logs the error and returns a
     * partly filled config: fields read before the bad key keep their values, later ones stay null
     * or 0, and the saved position is not consulted.
     */
    public final FloatingConfig parseConfig(String data) {
        FloatingConfig config = new FloatingConfig();
        try {
            JSONObject jsonObject = new JSONObject(data);
            config.path = jsonObject.getString("path");
            config.data = jsonObject.getString("data");
            config.width = jsonObject.getInt("width");
            config.height = jsonObject.getInt("height");
            config.positionX = jsonObject.getInt("positionX");
            config.positionY = jsonObject.getInt("positionY");

            int savedX = FloatingPositionStore.getSavedX();
            int savedY = FloatingPositionStore.getSavedY();

            // A saved position of (0, 0) counts as nothing saved, so the JSON positionX and
            // positionY are kept.
            if (savedX != 0 || savedY != 0) {
                config.positionX = savedX;
                config.positionY = savedY;
            }
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        return config;
    }

    public boolean isAttached() {
        return attached;
    }

    /**
     * Returns early only when floatView is null; afterwards ajxView is null, so snapAfterRelease
     * ignores further touches.
     */
    public void removeFloatView() {
        if (floatView == null) return;
        ajxView.destroy();
        ajxView = null;
        windowManager.removeView(floatView);
        context = null;
        attached = false;
    }

    /**
     * Only y is kept as given: snapToEdge replaces x with a docked value. With screenWidth 1080
     * and x 300, 540 > 300 docks left at margins.left; with x 700 the window docks right at 1080
     * minus the AJX width minus margins.right.
     */
    public void showAt(int x, int y) {
        layoutParams.width  = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x      = x;
        layoutParams.y      = y;

        snapToEdge();

        // An attached view is removed first, because WindowManager throws if the same view is
        // added twice.
        if (attached) {
            windowManager.removeView(floatView);
        }
        windowManager.addView(floatView, layoutParams);
        attached = true;
        // Stores the requested x and y rather than the docked x.
        FloatingPositionStore.savePosition(x, y);
    }

    /**
     * The window service comes from the application context and is fetched only on the first call.
     */
    public final void initLayoutParams() {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getApplicationContext()
                                                   .getSystemService(Context.WINDOW_SERVICE);
        }
        layoutParams = createLayoutParams();
        // LEFT | TOP makes x and y offsets from the screen's top-left corner, which every position
        // calculation here assumes.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
    }

    /**
     * Does nothing when there is no current host; the bundle carries the path under "url".
     */
    public final void openAjxPage(String url) {
        PageHost host = PageManager.getCurrentHost();
        if (host == null) {
            return;
        }
        PageBundle bundle = new PageBundle();
        bundle.putString("url", url);
        PageLauncher.startPageForResult(host, Ajx3Page.class, bundle, 99);
    }

    /**
     * Sends an explicit MAIN intent for the top activity's class through a PendingIntent; returns
     * without action when there is no top activity.
     */
    public final void bringTopActivityToFront() {
        Activity top = AMapAppGlobal.getTopActivity();
        if (top == null) return;

        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setClass(context, top.getClass());
            // Any failure to build or send the launch intent is logged, not thrown. From Android 12
            // on, a PendingIntent must say whether it is mutable.
            PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE).send();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public final void bindTouchListener() {
        floatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        handleTouchDown(FloatingWindow.this, event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        handleTouchMove(FloatingWindow.this, event);
                        break;
                    case MotionEvent.ACTION_UP:
                        handleTouchUp(FloatingWindow.this, event);
                        break;
                    default:
                        break;
                }
                // Every event is consumed so the move and up events keep arriving; the AJX view
                // gets taps only through the forwarding in snapAfterRelease.
                return true;
            }
        });
    }

    /**
     * The threshold is half the root's measured size on each axis. With a 200×200 root and a down
     * at (500, 800), a move to (560, 850) differs by 60 and 50, both under 100, so it is ignored;
     * passing the threshold on either axis starts the drag, and from then on every move
     * repositions the window.
     */
    public final void moveWindow(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        if (!dragged
                && Math.abs(rawX - touchRawX) < rootLayout.getMeasuredWidth() / 2
                && Math.abs(rawY - touchRawY) < rootLayout.getMeasuredHeight() / 2) {

            dragged = false;
            return;
        }

        dragged = true;
        // Centres the window on the finger, since x and y are the window's top-left corner.
        layoutParams.x = rawX - (rootLayout.getMeasuredWidth() / 2);
        layoutParams.y = rawY - (rootLayout.getMeasuredHeight() / 2);
        clampToScreen();
    }

    public final void recordTouchDown(MotionEvent event) {
        touchRawX = (int) event.getRawX();
        touchRawY = (int) event.getRawY();
    }

    /**
     * Chooses a side from the window's current left edge x, not its centre, and uses the AJX
     * view's pixel width from setViewSize.
     */
    public final void snapToEdge() {
        // autoDock
        if (screenWidth / 2 > layoutParams.x) {
            layoutParams.x = margins.left;
        } else {
            layoutParams.x = screenWidth - ajxView.getLayoutParams().width - margins.right;
        }
    }

    /**
     * The bounds apply to the window's top-left corner: y in [top, screenHeight − bottom] and x in
     * [left, screenWidth − right].
     */
    public final void clampToScreen() {
        if (layoutParams.y < margins.top) {
            layoutParams.y = margins.top;
        } else if (layoutParams.y > screenHeight - margins.bottom) {
            layoutParams.y = screenHeight - margins.bottom;
        }

        if (layoutParams.x < margins.left) {
            layoutParams.x = margins.left;
        } else if (layoutParams.x > screenWidth - margins.right) {
            layoutParams.x = screenWidth - margins.right;
        }
        // Pushes the new position to the live window; each move and release ends here.
        windowManager.updateViewLayout(rootLayout, layoutParams);
    }

    /**
     * Resizes, then docks again and clamps, because the right-dock x depends on the width.
     */
    public void resize(int width, int height) {
        setViewSize(width, height);
        snapToEdge();
        clampToScreen();
    }

    /**
     * The screen size is read once here and is not refreshed later.
     */
    public final void initView() {
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);

        screenWidth = point.x;
        screenHeight = point.y;

        rootLayout = floatView.findViewById(R.id.fl_root);
        ajxView    = new AmapAjxView(context);

        ajxView.load(config.path, config.data, "AppFloatingWindow");
        // Sizing happens before addView, so the params the view carries when it is added already
        // hold the configured size.
        setViewSize(config.width, config.height);
        rootLayout.addView(ajxView);

        bindTouchListener();
    }

    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Before Android O an app overlay uses TYPE_SYSTEM_ALERT; from O on,
        // TYPE_APPLICATION_OVERLAY is required.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // NOT_FOCUSABLE leaves key input to the app underneath, and NOT_TOUCH_MODAL lets touches
        // outside this window reach the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
        ;
        return layoutParams;
    }

    /**
     * Docks by the finger's raw x at release rather than the window's position. With screenWidth
     * 1080, a release at 400 docks left; a release at 800 docks at 1080 minus the root's measured
     * width minus margins.right.
     */
    public final void snapAfterRelease(MotionEvent event) {
        if (ajxView == null) return;

        // A gesture that never passed the drag threshold counts as a tap and is forwarded to the
        // AJX view.
        if (!dragged) {
            TouchForwarder.forward(event, ajxView);
        }

        int x = (int) event.getRawX();

        if (screenWidth / 2 > x) {
            // dock at left
            layoutParams.x = margins.left;
        } else {
            // dock at right
            layoutParams.x = screenWidth
                    - rootLayout.getMeasuredWidth()
                    - margins.right;
        }
        // The position is saved before clamping, so the stored y is the unclamped value.
        FloatingPositionStore.savePosition(layoutParams.x, layoutParams.y);
        clampToScreen();
        // Reset for the next gesture.
        dragged = false;
    }

    /**
     * The app is brought to the front even when the path is empty.
     */
    public void openUrl(String path) {
        bringTopActivityToFront();
        if (TextUtils.isEmpty(path)) return;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            openWebPage(path);
        } else {
            openAjxPage(path);
        }
    }

    public final void openWebPage(String path) {
        H5Config h5Config = new H5Config(path);
        PageOpener host = PageManager.getCurrentHost();
        PageBundle bundle = new PageBundle();
        bundle.putObject("h5_config", h5Config);
        if (host == null) {
            return;
        }
        host.openPage(WebViewPage.class, bundle);
    }

    /**
     * Sizes arrive in dp and are converted to pixels; the AJX view's existing FrameLayout params
     * are reused when present, otherwise new ones are created.
     */
    public final void setViewSize(int width, int height) {
        width = DimensionUtils.dipToPixel(width);
        height = DimensionUtils.dipToPixel(height);

        FrameLayout.LayoutParams ajxParams =
                (FrameLayout.LayoutParams) ajxView.getLayoutParams()
                ;

        if (ajxParams == null) {
            ajxParams = new FrameLayout.LayoutParams(width, height);
        } else {
            ajxParams.width  = width;
            ajxParams.height = height;
        }
        ajxView.setLayoutParams(ajxParams);
    }

    public class Margins{
        public int left;
        public int right;
        public int top;
        public int bottom;
    }

    /**
     * width and height are in dp (converted in setViewSize); positionX and positionY are pixel
     * offsets for the window.
     */
    public class FloatingConfig {
        public String path;
        public String data;
        public int width;
        public int height;
        public int positionX;
        public int positionY;
    }
}

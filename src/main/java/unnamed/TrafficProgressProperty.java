/*
 * Keeps the navigation view's TMC route bar aligned with an Ajx3 custom traffic progress view.
 * Edge insets are read once from dimension resources in the constructor, and measureView records
 * the view's measured size. On each layout pass the bar rectangle is computed from the view's
 * screen position, border width and insets, and it is sent to the SCTXNaviView only when the
 * position or size has changed. Attribute updates toggle the bar and set the border width, and
 * every attribute is then passed to BaseProperty.
 */
package unnamed;

import com.amap.sctx.SCTXNaviView;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.autonavi.minimap.common.R;
import com.valdevia.ajx3.views.Ajx3CustomTrafficProgressView;

/**
 * Ajx3CustomTrafficProgressView属性
 */
public class TrafficProgressProperty extends BaseProperty<Ajx3CustomTrafficProgressView> {
    private final int topEdgeDistance;
    private final int bottomEdgeDistance;
    private final int leftEdgeDistance;
    /**
     * Set by the "borderWidth" attribute and subtracted on both sides of the rectangle.
     */
    private float borderWidth = 0f;
    private int measuredWidth;
    private int measuredHeight;

    private final Ajx3CustomTrafficProgressView view;
    private final IAjxContext context;

    public TrafficProgressProperty(Ajx3CustomTrafficProgressView view, IAjxContext context) {
        super(view, context);
        this.view = view;
        this.context = context;
        leftEdgeDistance = context.getNativeContext().getResources().getDimensionPixelSize(R.dimen.adjust_traffic_progress_left_edge_distance);
        topEdgeDistance = context.getNativeContext().getResources().getDimensionPixelSize(R.dimen.adjust_traffic_progress_top_edge_distance);
        bottomEdgeDistance = context.getNativeContext().getResources().getDimensionPixelSize(R.dimen.adjust_traffic_progress_bottom_edge_distance);
    }

    /***
     * 记录视图的测量宽高
     */
    public void measureView(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores both spec arguments and reads the view's measured size; until this runs both
        // values are 0, and layout sends a size computed from 0.
        this.measuredWidth = this.view.getMeasuredWidth();
        this.measuredHeight = this.view.getMeasuredHeight();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after the base layout so the screen location read below is current.
        this.updateRouteLayout();
    }

    /**
     * The position and size last sent to the navi view start at 0, so a view at (0,0) with a
     * measured size of 0 skips its first update.
     */
    private int screenX;
    private int screenY;
    private int lastWidth;
    private int lastHeight;
    /**
     * Reused for every getLocationOnScreen call so that no array is allocated on each layout.
     */
    private int[] screenLocation = new int[2];

    private boolean locationChanged(int x, int y) {
        return x != screenX || y != screenY;
    }

    private boolean sizeChanged(int width, int height) {
        return width != lastWidth || height != lastHeight;
    }

    /**
     * 位置或尺寸变化时更新TMC的布局
     */
    private void updateRouteLayout() {
        // Skips the update when neither the view's current position nor its size differs from
        // what was last sent to the navi view.
        this.view.getLocationOnScreen(screenLocation);
        // Only position and measured size are compared, so changing borderWidth alone takes effect
        // only after one of them changes.
        if(!locationChanged(screenLocation[0],screenLocation[1]) && !this.sizeChanged(measuredWidth,measuredHeight)){
            return;
        }

        SCTXNaviView naviView = this.getNavigationView();
        if (naviView == null) {
            return;
        }

        // Cached only after a navi view is found, so an update skipped for lack of one is retried
        // on the next layout.
        screenX = screenLocation[0];
        screenY = screenLocation[1];
        lastWidth = measuredWidth;
        lastHeight = measuredHeight;

        // Example: at (100,200) with size 600x80, border 2, left 10, top 5 and bottom 5, this
        // sends x=112, y=207, width 600-4-20=576 and height 80-4-5-5=66. The left inset is used on
        // both horizontal sides, and the casts truncate.
        naviView.setTMCRouteLayout(
                (int) (screenLocation[0] + borderWidth + leftEdgeDistance),
                (int) (screenLocation[1] + borderWidth + topEdgeDistance),
                (int) (measuredWidth - borderWidth * 2 - leftEdgeDistance * 2),
                (int) (measuredHeight - borderWidth * 2 - topEdgeDistance - bottomEdgeDistance)
        );
    }

    /**
     * 获取导航分页面的SCTXNaviView
     */
    private SCTXNaviView getNavigationView() {
        // Returns null when no screen info is available, and callers then skip their update.
        MapScreenInfo screenInfo = ServiceLocator.getService(MapService.class).getMapScreenInfo();
        if (screenInfo == null) {
            return null;
        }
        return screenInfo.getNaviView();
    }


    /**
     * 设置TMC显示隐藏
     *
     * @param isShow Ajx3属性值
     */
    private void setProgressBarVisible(boolean isShow) {
        SCTXNaviView naviView = this.getNavigationView();
        if (naviView == null) {
            return;
        }
        naviView.setTrafficProgressBarEnable(isShow);
    }

    @Override
    public void updateAttribute(String attr, Object value) {
        switch (attr) {
            case "isShow":
                // Only a String value is parsed; "true" in any letter case shows the bar, and
                // anything else, including a Boolean object, hides it.
                boolean isShow = false;
                if (value instanceof String) {
                    isShow = Boolean.parseBoolean((String) value);
                }
                this.setProgressBarVisible(isShow);
                // Requests layout so onLayout runs and can resend the rectangle.
                this.view.requestLayout();
                break;
            case "borderWidth":
                if (value != null) {
                    // parseFloat throws NumberFormatException on non-numeric text, and that
                    // exception leaves updateAttribute.
                    borderWidth = Float.parseFloat(value.toString());
                }
                break;
            default:
                break;
        }
        super.updateAttribute(attr, value);
    }

}

/*
 * Maps attribute updates from an Ajx3 script onto an Ajx3RippleView. play, pause, resume and
 * cancel call the matching view method, color sets the gradient color, and any other attribute
 * goes to BaseProperty. A color that is not already #RRGGBB or #AARRGGBB is looked up by name in
 * the SaaS color config before it is applied.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.valdevia.ajx3.views.ripple.Ajx3RippleView;

import java.util.regex.Pattern;

/**
 * 水波纹属性
 */
public class RippleProperty extends BaseProperty<Ajx3RippleView> {
    /**
     * 支持: #RRGGBB, #AARRGGBB
     */
    private static final Pattern hexColorPattern = Pattern.compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$");

    public final Ajx3RippleView rippleView;

    public RippleProperty(@NonNull Ajx3RippleView ripple, @NonNull IAjxContext context) {
        super(ripple, context);
        this.rippleView = ripple;
    }

    private void startRipple() {
        this.rippleView.start();
    }

    private void cancelRipple() {
        this.rippleView.cancel();
    }

    private void resumeRipple() {
        this.rippleView.resume();
    }

    private void pauseRipple() {
        this.rippleView.pause();
    }

    /**
     * Non-string values are ignored. If the lookup returns text, its first two characters are
     * replaced by "#", e.g. "XY112233" becomes "#112233". If it returns empty, the original name
     * is passed to the view unchanged.
     */
    private void applyColor(Object value) {
        if (!(value instanceof String)) {
            return;
        }

        String colorName = (String) value;
        if (!hexColorPattern.matcher(colorName).matches()) {
            String color = Ajx.getInstance().getSaasColorConfig(colorName);
            if (!TextUtils.isEmpty(color)) {
                colorName = "#" + color.substring(2);
            }
        }

        rippleView.setGradientColor(colorName);
    }

    @Override
    public void updateAttribute(String attr, Object value) {
        // The five attributes listed here are handled only in this class and are not forwarded to
        // super.updateAttribute.
        switch (attr) {
            case "pause":
                this.pauseRipple();
                break;

            case "play":
                this.startRipple();
                break;

            case "cancel":
                this.cancelRipple();
                break;

            case "resume":
                this.resumeRipple();
                break;

            case "color":
                this.applyColor(value);
                break;

            default:
                super.updateAttribute(attr, value);
                break;
        }
    }
}

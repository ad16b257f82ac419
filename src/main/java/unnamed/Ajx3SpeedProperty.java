/*
 * Applies attributes sent from the AJX layer to an Ajx3SpeedView. Size and font attributes resize
 * the view's children directly, and most colours and image paths are written into the
 * SpeedConfigManager singleton, some also applied to the text view at once. The constructor fixes
 * circleMode from the cloud switch, and in that mode width and height also lay out the circle,
 * animation, section and round-rect children. Height relies on the size saved by width, so width
 * has to arrive first. Names not handled here go on to BaseProperty.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.valdevia.ajx3.views.Ajx3SpeedView;

import org.json.JSONException;
import org.json.JSONObject;

public class Ajx3SpeedProperty extends BaseProperty<Ajx3SpeedView> {

    /**
     * Same view handed to the base class, kept here so each attribute case can reach its child
     * views through the view's getters.
     */
    public final Ajx3SpeedView view;
    /**
     * Last "width" value in standard units, stored even when it is zero or negative; it stays 0
     * until width arrives, and the height case does nothing unless it is positive.
     */
    public int size = 0;
    public final IAjxContext context;
    /**
     * Set in the constructor from isTachometerEnabled; when true, width and height also size the
     * circle, animation, section and round-rect children and leave them GONE.
     */
    public boolean circleMode;

    public Ajx3SpeedProperty(Ajx3SpeedView view, IAjxContext context) {
        super(view, context);
        this.view = view;
        this.context = context;
        this.circleMode = isTachometerEnabled();
    }

    // 读取云控配置判断是否启用车速表
    public static boolean isTachometerEnabled() {
        // Gives true only when the config value parses as a JSON object whose "sw" field reads as
        // 1; a missing key (the empty default), malformed JSON (logged) or any other sw value
        // gives false.
        String ajxTachometerConfig = ServiceLocator.getService(CloudConfigService.class)
                .getConfigValue("ajx_cloud_Tachometer_Config", "");
        if (!TextUtils.isEmpty(ajxTachometerConfig)) {
            try {
                JSONObject jsonObject = new JSONObject(ajxTachometerConfig);
                return jsonObject.optInt("sw", 0) == 1;
            } catch (JSONException e) {
                Logger3.logException(e);
            }
        }
        return false;
    }

    @Override
    public void updateAttribute(String name, Object value) {
        // Every case ignores a null value. Numeric cases go through Integer.parseInt, so a
        // non-integer value throws NumberFormatException out of this method.
        switch (name) {
            case "width":
                if (value != null) {
                    // size is recorded before the positive check, so a width of 0 also blocks a
                    // later height.
                    int width = Integer.parseInt(value.toString());
                    size = width;
                    if (width > 0) {
                        // The text view is inset by 9 units on each side and pushed down 9 units,
                        // centred horizontally: width 100 gives an 82 by 82 square starting 9
                        // units from the top.
                        RelativeLayout.LayoutParams layoutParamsCircle = new RelativeLayout.LayoutParams((int) DimensionUtils.standardUnitToPixelPrecise(width - 18), (int) DimensionUtils.standardUnitToPixelPrecise(width - 18));
                        layoutParamsCircle.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParamsCircle.setMargins(0, (int) DimensionUtils.standardUnitToPixelPrecise(9), 0, 0);
                        view.getmTextView().setLayoutParams(layoutParamsCircle);
                        if (circleMode) {
                            // The circle view gets the same 82 by 82 square as the text view in
                            // the width-100 example and starts hidden.
                            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams((int) DimensionUtils.standardUnitToPixelPrecise(width - 18), (int) DimensionUtils.standardUnitToPixelPrecise(width - 18));
                            textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            textParams.setMargins(0, (int) DimensionUtils.standardUnitToPixelPrecise(9), 0, 0);
                            view.getmCircleView().setLayoutParams(textParams);
                            view.getmCircleView().setVisibility(View.GONE);
                        }
                    }
                }
                break;

            case "height":
                if (value != null) {
                    int height = Integer.parseInt(value.toString());

                    // Needs a positive size from an earlier width; if height comes first, nothing
                    // is laid out here, and a later width does not re-run this case.
                    if (size > 0 && height > 0) {
                        // The whole view takes size by height, converted to pixels.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                (int) DimensionUtils.standardUnitToPixelPrecise(size),
                                (int) DimensionUtils.standardUnitToPixelPrecise(height));
                        view.setLayoutParams(layoutParams);

                        if (circleMode) {
                            // Animation layout is inset 9 units on every side and centred; with
                            // size 100 and height 200 it is 82 by 182 units, with its corner
                            // radius set to the full width in pixels.
                            RelativeLayout.LayoutParams layoutParamsCircle = new RelativeLayout.LayoutParams((int) DimensionUtils.standardUnitToPixelPrecise(size - 18), (int) DimensionUtils.standardUnitToPixelPrecise(height - 18));

                            layoutParamsCircle.addRule(RelativeLayout.CENTER_IN_PARENT);
                            view.getAnimationLayout().setLayoutParams(layoutParamsCircle);

                            view.getAnimationLayout().setCornerRadius((int) DimensionUtils.standardUnitToPixelPrecise(size));
                            view.getAnimationLayout().setVisibility(View.GONE);

                            // Worked example with size 100 and height 200: (size - 18) / 2 is 41
                            // by integer division, so this layout is 82 wide and 200 - 59 = 141
                            // tall, with a top margin of 41 + 9 = 50. It ends at 191, leaving the
                            // same 9 units at the bottom as the other insets.
                            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams((int) DimensionUtils.standardUnitToPixelPrecise(size - 18), (int) DimensionUtils.standardUnitToPixelPrecise(height - (18 + (size - 18) / 2)));
                            textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            textParams.setMargins(0, (int) DimensionUtils.standardUnitToPixelPrecise((size - 18) / 2 + 9), 0, 0);
                            view.getSectionParentLayout().setLayoutParams(textParams);
                            view.getSectionParentLayout().setVisibility(View.GONE);

                            // Same 82 by 141 box as the section parent, but anchored to the
                            // parent's bottom instead of placed by a top margin.
                            RelativeLayout.LayoutParams textParamsRect = new RelativeLayout.LayoutParams((int) DimensionUtils.standardUnitToPixelPrecise(size - 18), (int) DimensionUtils.standardUnitToPixelPrecise(height - (18 + (size - 18) / 2)));
                            textParamsRect.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            textParamsRect.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            view.getmRoundRectLayout().setLayoutParams(textParamsRect);
                            view.getmRoundRectLayout().setRectCircle(true);
                            view.getmRoundRectLayout().setCornerRadius((int) DimensionUtils.standardUnitToPixelPrecise(size));
                            view.getmRoundRectLayout().setVisibility(View.GONE);

                            // Stores the same section height as the two layouts above, in pixels
                            // (141 units in the example), in the shared manager.
                            SpeedConfigManager.getInstance().setSectionHeight((int) DimensionUtils.standardUnitToPixelPrecise(height - (18 + (size - 18) / 2)));

                            // The section layout wraps its content, stacks its children vertically
                            // and sits centred 28 units above the bottom of the view.
                            RelativeLayout.LayoutParams sectionParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            sectionParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            sectionParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            sectionParams.setMargins(0, 0, 0, (int) DimensionUtils.standardUnitToPixelPrecise(28));
                            view.getSectionLayout().setLayoutParams(sectionParams);
                            view.getSectionLayout().setOrientation(LinearLayout.VERTICAL);

                            // Residue text and tip are each centred in that column, the tip 10
                            // units below the text.
                            LinearLayout.LayoutParams residueParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            residueParams.gravity = Gravity.CENTER_HORIZONTAL;
                            view.getSectionResidueDistanceText().setLayoutParams(residueParams);

                            LinearLayout.LayoutParams residueTipParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            residueTipParams.gravity = Gravity.CENTER_HORIZONTAL;
                            residueTipParams.setMargins(0, (int) DimensionUtils.standardUnitToPixelPrecise(10), 0, 0);
                            view.getSectionResidueDistanceTip().setLayoutParams(residueTipParams);


                        }
                    }

                }
                break;

            // The colour is stored even when empty, and only a non-empty one is applied to the
            // text view. The value must be a String because of the cast, and Color.parseColor
            // throws IllegalArgumentException on a string it cannot read.
            case "color":
                if (value != null) {
                    String color = (String) value;
                    SpeedConfigManager.getInstance().setColor(color);
                    if (!TextUtils.isEmpty(color)) {
                        view.getmTextView().setTextColor(Color.parseColor(color));
                    }
                }
                break;
            // The path is stored in every case; a non-empty one is loaded right here through
            // AjxImages with this property's context and set as the text view's background.
            case "bgImagePath":
                if (value != null) {
                    String imgUrl = (String) value;
                    SpeedConfigManager.getInstance().setBgImagePath(imgUrl);
                    if (!TextUtils.isEmpty(imgUrl)) {
                        Bitmap bitmap = AjxImages.loadBitmap(context, imgUrl);
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                        view.getmTextView().setBackground(bitmapDrawable);
                    }
                }
                break;
            // Only recorded in the manager; this method changes nothing on screen for it.
            case "overSpeedColor":
                if (value != null) {
                    String color = value.toString();
                    SpeedConfigManager.getInstance().setOverSpeedColor(color);
                }
                break;
            // Stored only; nothing is drawn from it here.
            case "overSpeedImagePath":
                if (value != null) {
                    String bgImagePath = value.toString();
                    SpeedConfigManager.getInstance().setOverSpeedImagePath(bgImagePath);
                }
                break;
            // Size in standard units is converted to pixels and set with COMPLEX_UNIT_PX; zero or
            // negative values are ignored.
            case "fontSize":
                if (value != null) {
                    int fontSize = Integer.parseInt(value.toString());
                    if (fontSize > 0) {
                        view.getmTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) DimensionUtils.standardUnitToPixelPrecise(fontSize));
                    }

                }
                break;
            // The colour is stored before the controller re-applies its current intervalState, so
            // that call runs with the new colour already in the manager. It is skipped when
            // JsCallbackManager holds no speed controller.
            case "intervalOverSpeedBgColor":
                if (value != null) {
                    String color = value.toString();
                    SpeedConfigManager.getInstance().setIntervalOverSpeedBgColor(color);
                    if (JsCallbackManager.getInstance().getSpeedController() != null) {
                        JsCallbackManager.getInstance().getSpeedController().applyIntervalState(JsCallbackManager.getInstance().getSpeedController().intervalState);
                    }
                }
                break;
            // Stored only, like the other interval image and colour paths below.
            case "intervalImagePath":
                if (value != null) {
                    String bgImagePath = value.toString();
                    SpeedConfigManager.getInstance().setIntervalImagePath(bgImagePath);
                }
                break;
            case "overSpeedIntervalImagePath":
                if (value != null) {
                    String bgImagePath = value.toString();
                    SpeedConfigManager.getInstance().setOverSpeedIntervalImagePath(bgImagePath);
                }
                break;
            case "intervalBgColor":
                if (value != null) {
                    String color = value.toString();
                    SpeedConfigManager.getInstance().setIntervalBgColor(color);
                }
                break;
            // Sets the size of the section residue distance text view, converted from standard
            // units to pixels; non-positive values are ignored.
            case "intervalResidueTextFontSize":
                if (value != null) {
                    int fontSize = Integer.parseInt(value.toString());
                    if (fontSize > 0) {
                        view.getSectionResidueDistanceText().setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) DimensionUtils.standardUnitToPixelPrecise(fontSize));
                    }

                }
                break;
            // Sets the size of the section residue distance tip view, not the text view sized by
            // the case above.
            case "intervalResidueDistanceFontSize":
                if (value != null) {
                    int fontSize = Integer.parseInt(value.toString());
                    if (fontSize > 0) {
                        view.getSectionResidueDistanceTip().setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) DimensionUtils.standardUnitToPixelPrecise(fontSize));
                    }

                }
                break;
            // Applied at once to both the residue text and its tip, and unlike the other colours
            // it is not stored in the manager.
            case "intervalResidueTextColor":
                if (value != null) {
                    String color = value.toString();
                    if (!TextUtils.isEmpty(color)) {
                        view.getSectionResidueDistanceText().setTextColor(Color.parseColor(color));
                        view.getSectionResidueDistanceTip().setTextColor(Color.parseColor(color));
                    }
                }
                break;
            // Any name not matched above goes to the base class handler.
            default:
                super.updateAttribute(name, value);
        }
    }
}

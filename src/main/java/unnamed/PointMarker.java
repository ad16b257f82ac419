/*
 * Models a map point marker built from JSON, holding its position, anchor, text, images and
 * colors, plus three precomputed fingerprints used to tell whether a marker changed. fromJson
 * reads the top-level fields and an optional "style" object, then fills contentHash, anchorHash
 * and contentKey from the finished fields; copy does the same for a duplicate with a chosen
 * highlighted flag. Content comparison and hashing pick which fields count from the template type,
 * weakening type and highlight state, while geometry comparison and the anchor hash cover
 * placement and selection. isValid combines id, coordinate and template checks, and indexById maps
 * a collection's markers by id.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.autonavi.minimap.ajx3.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;

public class PointMarker {

    /**
     * Parsed once at class load; fromJson also passes these as fallbacks when a style color string
     * cannot be parsed.
     */
    public static final int defaultHeaderColor = parseColor("#B6BCC8");
    public static final int defaultQuickTextColor = parseColor("#000E33");
    public static final int defaultSlowTextColor = parseColor("#000E33");
    public int activityTitleColor;
    public int activityTitleSelectedColor;
    public String activitySubTitle;
    public int activitySubTitleColor;
    public int activitySubTitleSelectedColor;
    public String activityTitle;
    public int quickTextSelectedColor;
    public int quickTextColor = defaultQuickTextColor;
    public int slowTextSelectedColor;
    public int slowTextColor = defaultSlowTextColor;
    public String id = "";
    public String templateType = "";
    public int zIndex = 1;
    public double lon = 0.0d;
    public float anchorX = 0.5f;
    public float anchorY = 1.0f;
    public double lat = 0.0d;
    public String quickStr = "";
    public String pointImage = "";
    public String pointSelectedImage = "";
    public String titleStr = "";
    public int titleTextColor;
    /**
     * Any value other than "0" gives the reduced content fingerprint unless the marker is
     * highlighted, so text and color changes are ignored in that state.
     */
    public String weakeningType = "1";
    public int titleTextSelectedColor;
    public int headerColor = defaultHeaderColor;
    /**
     * Only "1" matters: it lets a non-empty but unknown template type pass isTemplateRenderable.
     */
    public String showUnsupportType = "0";
    public boolean highlighted = false;
    public String unitStr = "";
    public String slowStr = "";
    /**
     * The three fingerprints are set only in fromJson and copy; writing a public field directly
     * afterwards leaves them describing the old values until they are recomputed.
     */
    public int contentHash;
    public int anchorHash;
    public String contentKey = "";
    public boolean selected = false;

    /** Returns the fallback when the key is missing or explicitly null. */
    public static String optStringOrDefault(JSONObject json, String key, @NonNull String fallback) {
        // isNull is true both for an absent key and for JSON null; the check is needed because
        // optString on an explicit null yields the text "null" instead of the fallback.
        if (json.isNull(key)) {
            return fallback;
        }
        // A present non-string value such as a number comes back in its string form.
        return json.optString(key, fallback);
    }

    public static int parseColor(String str) {
        return StringUtils.parseColor(str);
    }

    /**
     * Passes fallback straight to the two-argument StringUtils.parseColor; fromJson routes every
     * style color through here.
     */
    public static int parseColorOrDefault(String color, int fallback) {
        return StringUtils.parseColor(color, fallback);
    }

    public static Set<String> parseStringSet(String str) {
        return PointCollection.parseStringSet(str);
    }

    /** Hash over the fields that affect how the marker is drawn for its template. */
    public static int computeHash(PointMarker p) {
        // Three tiers, and equalsContent uses the same split, with each of its branches comparing
        // the fields that choose the branch, so markers equal there also hash equal. Example:
        // templateType "7" hashes only images, type and highlight; type "2" with weakeningType "1"
        // and not highlighted adds weakeningType; type "2" with weakeningType "0" or highlighted
        // hashes every visual field.
        if (isUnknownTemplate(p)) {
            return Objects.hash(p.pointSelectedImage, p.pointImage, p.templateType, p.highlighted);
        } else if (!TextUtils.equals(p.weakeningType, "0")
                && !p.highlighted) {
            return Objects.hash(p.pointSelectedImage, p.pointImage, p.weakeningType, p.templateType, p.highlighted);
        } else {
            return Objects.hash(p.pointSelectedImage, p.pointImage, p.unitStr, p.weakeningType,
                    p.quickStr, p.slowStr, p.headerColor, p.quickTextColor, p.slowTextColor,
                    p.quickTextSelectedColor, p.slowTextSelectedColor, p.titleTextColor, p.titleTextSelectedColor,
                    p.templateType, p.titleStr, p.highlighted, p.activityTitle, p.activitySubTitle, p.activityTitleColor,
                    p.activitySubTitleColor, p.activityTitleSelectedColor, p.activitySubTitleSelectedColor
            );
        }
    }

    /**
     * Covers the same six fields equalsGeometry compares; boxed Float and Double hash by their bit
     * patterns, which agrees with the Float.compare and Double.compare checks there.
     */
    public static int computeAnchorHash(PointMarker p) {
        return Objects.hash(p.anchorX, p.anchorY, p.zIndex, p.lat, p.lon, p.selected);
    }

    /**
     * Unlike computeHash, the key always includes every content field whatever the template, and
     * never id, anchor or position. Colors are appended as decimal ints, and a null activityTitle
     * or activitySubTitle, as on a freshly constructed marker, is appended as the text "null".
     */
    public static String toKey(PointMarker p) {
        StringBuilder sb = new StringBuilder();
        sb.append(p.unitStr);
        sb.append(p.quickStr);
        sb.append(p.slowStr);
        sb.append(p.templateType);
        sb.append(p.titleStr);
        sb.append(p.weakeningType);
        sb.append(p.headerColor);
        sb.append(p.pointSelectedImage);
        sb.append(p.pointImage);
        sb.append(p.quickTextColor);
        sb.append(p.slowTextColor);
        sb.append(p.quickTextSelectedColor);
        sb.append(p.slowTextSelectedColor);
        sb.append(p.titleTextColor);
        sb.append(p.titleTextSelectedColor);
        sb.append(p.highlighted);
        sb.append(p.activityTitle);
        sb.append(p.activitySubTitle);
        sb.append(p.activityTitleColor);
        sb.append(p.activitySubTitleColor);
        sb.append(p.activityTitleSelectedColor);
        sb.append(p.activitySubTitleSelectedColor);
        return sb.toString();
    }

    /** Template types "1" to "4" are the known ones. */
    public static boolean isUnknownTemplate(PointMarker p) {
        // Only the exact strings "1" to "4" are known; "", null and anything else count as
        // unknown, so a marker parsed without templateType takes the unknown branch.
        return !(TextUtils.equals(p.templateType, "2") || TextUtils.equals(p.templateType, "1") || TextUtils.equals(p.templateType, "3") || TextUtils.equals(p.templateType, "4"));
    }

    /**
     * When ids repeat, the later marker in collection.markers replaces the earlier one under that
     * id.
     */
    public static Map<String, PointMarker> indexById(@NonNull PointCollection collection) {
        HashMap hashMap = new HashMap();
        for (PointMarker p : collection.markers) {
            hashMap.put(p.id, p);
        }
        return hashMap;
    }

    /**
     * Copies identity, geometry and content fields, then recomputes all three fingerprints,
     * because a new highlighted value can move the marker to another computeHash tier; for example
     * weakeningType "1" with copy(true) switches from the reduced to the full hash.
     */
    public PointMarker copy(boolean highlighted) {
        PointMarker p = new PointMarker();
        p.id = this.id;
        p.anchorX = this.anchorX;
        p.anchorY = this.anchorY;
        p.zIndex = this.zIndex;
        p.lat = this.lat;
        p.lon = this.lon;
        p.unitStr = this.unitStr;
        p.quickStr = this.quickStr;
        p.slowStr = this.slowStr;
        p.templateType = this.templateType;
        p.titleStr = this.titleStr;
        p.weakeningType = this.weakeningType;
        p.headerColor = this.headerColor;
        p.pointSelectedImage = this.pointSelectedImage;
        p.pointImage = this.pointImage;
        p.quickTextColor = this.quickTextColor;
        p.slowTextColor = this.slowTextColor;
        p.quickTextSelectedColor = this.quickTextSelectedColor;
        p.slowTextSelectedColor = this.slowTextSelectedColor;
        p.titleTextColor = this.titleTextColor;
        p.titleTextSelectedColor = this.titleTextSelectedColor;
        p.activityTitle = this.activityTitle;
        p.activitySubTitle = this.activitySubTitle;
        p.activityTitleColor = this.activityTitleColor;
        p.activitySubTitleColor = this.activitySubTitleColor;
        p.activityTitleSelectedColor = this.activityTitleSelectedColor;
        p.activitySubTitleSelectedColor = this.activitySubTitleSelectedColor;
        p.highlighted = highlighted;
        p.contentHash = computeHash(p);
        p.anchorHash = computeAnchorHash(p);
        p.contentKey = toKey(p);
        return p;
    }

    /**
     * Any Throwable while reading yields null, so callers must check the result. Absent keys keep
     * the same defaults as the field initializers.
     */
    public static PointMarker fromJson(JSONObject json) {
        PointMarker p = new PointMarker();
        try {
            p.id = optStringOrDefault(json, "id", "");
            // optDouble is narrowed to float; a non-numeric value falls back to the default.
            p.anchorX = (float) json.optDouble("anchorX", 0.5d);
            p.anchorY = (float) json.optDouble("anchorY", 1.0d);
            p.zIndex = json.optInt("zIndex", 1);
            p.lat = json.optDouble("lat", 0.0d);
            p.lon = json.optDouble("lon", 0.0d);
            p.unitStr = optStringOrDefault(json, "unitStr", "");
            p.quickStr = optStringOrDefault(json, "quickStr", "");
            p.slowStr = optStringOrDefault(json, "slowStr", "");
            p.templateType = optStringOrDefault(json, "templateType", "");
            p.showUnsupportType = optStringOrDefault(json, "showUnsupportType", "0");
            p.titleStr = optStringOrDefault(json, "titleStr", "");
            p.weakeningType = optStringOrDefault(json, "weakeningType", "1");
            p.activityTitle = optStringOrDefault(json, "activityTitle", "");
            p.activitySubTitle = optStringOrDefault(json, "activitySubTitle", "");
            // Without a style object, headerColor and the quick and slow text colors keep their
            // initializer defaults, the images stay "", and the other colors stay 0.
            JSONObject style = json.optJSONObject("style");
            if (style != null) {
                // Each color reads a string with a default color string, then parses it with a
                // numeric fallback used only by parseColorOrDefault.
                p.headerColor = parseColorOrDefault(optStringOrDefault(style, "headerColor", "#B6BCC8"), defaultHeaderColor);
                p.pointSelectedImage = optStringOrDefault(style, "pointSelectedImage", "");
                p.pointImage = optStringOrDefault(style, "pointImage", "");
                p.quickTextColor = parseColorOrDefault(optStringOrDefault(style, "quickTextColor", "#000E33"), defaultQuickTextColor);
                p.slowTextColor = parseColorOrDefault(optStringOrDefault(style, "slowTextColor", "#000E33"), defaultSlowTextColor);
                p.quickTextSelectedColor = parseColorOrDefault(optStringOrDefault(style, "quickTextSelectedColor", "#FFFFFF"), -1);
                p.slowTextSelectedColor = parseColorOrDefault(optStringOrDefault(style, "slowTextSelectedColor", "#FFFFFF"), -1);
                p.titleTextColor = parseColorOrDefault(optStringOrDefault(style, "titleTextColor", "#000E33"), -16773581);
                p.titleTextSelectedColor = parseColorOrDefault(optStringOrDefault(style, "titleTextSelectedColor", "#000000"), -1);
                p.activityTitleColor = parseColorOrDefault(optStringOrDefault(style, "activityTitleColor", "#292C33"), -14078925);
                p.activitySubTitleColor = parseColorOrDefault(optStringOrDefault(style, "activitySubTitleColor", "#FF5500"), -43776);
                p.activityTitleSelectedColor = parseColorOrDefault(optStringOrDefault(style, "activityTitleSelectedColor", "#FFFFFF"), -1);
                p.activitySubTitleSelectedColor = parseColorOrDefault(optStringOrDefault(style, "activitySubTitleSelectedColor", "#FFFFFF"), -1);
            }
            // Fingerprints must come after every field is set, since each one reads the finished
            // values.
            p.contentHash = computeHash(p);
            p.anchorHash = computeAnchorHash(p);
            p.contentKey = toKey(p);
            return p;
        } catch (Throwable unused) {
            return null;
        }
    }

    public static boolean isTemplateRenderable(PointMarker p) {
        // An empty type is rejected before the showUnsupportType check, so "1" there cannot rescue
        // a marker with no type.
        if (TextUtils.isEmpty(p.templateType)) {
            return false;
        }
        // Example: type "9" passes only when showUnsupportType is "1"; type "3" passes regardless.
        return TextUtils.equals(p.templateType, "2") || TextUtils.equals(p.templateType, "1") || TextUtils.equals(p.templateType, "3") || TextUtils.equals(p.templateType, "4") || TextUtils.equals(p.showUnsupportType, "1");
    }

    public final boolean hasValidCoordinates(PointMarker p) {
        // Both must be strictly positive, so a marker parsed without lat or lon, left at 0.0,
        // fails.
        return p.lat > 0.0d && p.lon > 0.0d;
    }

    /**
     * Requires a non-empty id, positive coordinates and a renderable template, checked in that
     * order.
     */
    public boolean isValid(PointMarker p) {
        if (TextUtils.isEmpty(p.id)) {
            return false;
        }
        return hasValidCoordinates(p) && isTemplateRenderable(p);
    }

    public boolean equalsGeometry(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact class, so a subclass instance never matches.
        if (obj != null && PointMarker.class == obj.getClass()) {
            PointMarker p = (PointMarker) obj;
            // Float.compare and Double.compare treat NaN as equal to NaN and 0.0 as different from
            // -0.0, which keeps this consistent with computeAnchorHash.
            if (Float.compare(p.anchorX, this.anchorX) == 0
                    && Float.compare(p.anchorY, this.anchorY) == 0
                    && this.zIndex == p.zIndex
                    && Double.compare(p.lat, this.lat) == 0
                    && Double.compare(p.lon, this.lon) == 0
                    && this.selected == p.selected) {
                return true;
            }
        }
        return false;
    }

    public boolean equalsContent(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && PointMarker.class == obj.getClass()) {
            PointMarker p = (PointMarker) obj;
            // The branch depends on this marker's fields only; each branch then compares those
            // choosing fields, so two markers in different tiers are never equal.
            if (isUnknownTemplate(this)) {
                return Objects.equals(this.pointSelectedImage, p.pointSelectedImage)
                        && Objects.equals(this.pointImage, p.pointImage)
                        && Objects.equals(this.templateType, p.templateType)
                        && Objects.equals(Boolean.valueOf(this.highlighted), Boolean.valueOf(p.highlighted));
            } else if (TextUtils.equals(this.weakeningType, "0")
                    || this.highlighted) {
                // Weakening "0" or highlighted: every visual field counts, matching the full tier
                // of computeHash.
                return Objects.equals(this.pointSelectedImage, p.pointSelectedImage)
                        && Objects.equals(this.pointImage, p.pointImage)
                        && Objects.equals(this.unitStr, p.unitStr)
                        && Objects.equals(this.weakeningType, p.weakeningType)
                        && Objects.equals(this.quickStr, p.quickStr)
                        && Objects.equals(this.slowStr, p.slowStr)
                        && Objects.equals(Integer.valueOf(this.headerColor), Integer.valueOf(p.headerColor))
                        && Objects.equals(Integer.valueOf(this.quickTextColor), Integer.valueOf(p.quickTextColor))
                        && Objects.equals(Integer.valueOf(this.slowTextColor), Integer.valueOf(p.slowTextColor))
                        && Objects.equals(Integer.valueOf(this.quickTextSelectedColor), Integer.valueOf(p.quickTextSelectedColor))
                        && Objects.equals(Integer.valueOf(this.slowTextSelectedColor), Integer.valueOf(p.slowTextSelectedColor))
                        && Objects.equals(Integer.valueOf(this.titleTextColor), Integer.valueOf(p.titleTextColor))
                        && Objects.equals(Integer.valueOf(this.titleTextSelectedColor), Integer.valueOf(p.titleTextSelectedColor))
                        && Objects.equals(this.templateType, p.templateType)
                        && Objects.equals(this.titleStr, p.titleStr)
                        && Objects.equals(Boolean.valueOf(this.highlighted), Boolean.valueOf(p.highlighted))
                        && Objects.equals(this.activityTitle, p.activityTitle)
                        && Objects.equals(this.activitySubTitle, p.activitySubTitle)
                        && Objects.equals(Integer.valueOf(this.activityTitleColor), Integer.valueOf(p.activityTitleColor))
                        && Objects.equals(Integer.valueOf(this.activitySubTitleColor), Integer.valueOf(p.activitySubTitleColor))
                        && Objects.equals(Integer.valueOf(this.activityTitleSelectedColor), Integer.valueOf(p.activityTitleSelectedColor))
                        && Objects.equals(Integer.valueOf(this.activitySubTitleSelectedColor), Integer.valueOf(p.activitySubTitleSelectedColor));
            } else {
                // Weakened and not highlighted: only images, weakening type, template type and
                // highlight count, so differing text or colors still compare equal.
                return Objects.equals(this.pointSelectedImage, p.pointSelectedImage)
                        && Objects.equals(this.pointImage, p.pointImage)
                        && Objects.equals(this.weakeningType, p.weakeningType)
                        && Objects.equals(this.templateType, p.templateType)
                        && Objects.equals(Boolean.valueOf(this.highlighted), Boolean.valueOf(p.highlighted));
            }
        }
        return false;
    }
}

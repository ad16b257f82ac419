/*
 * Keeps a map layer's points by id and works out their visibility per level. The current level's
 * entry in levelVisible, true when unset, shows or hides every point. setLevel and setVisible both
 * apply that to all points, and addPoint applies it to the new one. levelOptions and texts are
 * only stored here. tryRemovePoint takes a point off the map, while removePoint only hides it.
 */
package unnamed;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.AMap;
import com.valdevia.ajx3.modules.sdk.PointItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A group of points shown by level: each level has its own visibility, distances, point limit
 * and texts; the group's points are shown while the current level is visible. A map tap selects
 * the group's point at that position.
 */
public class PointGroup extends Overlay {
    public final AMap map;
    /**
     * A concurrent map keyed by each point's own id, so adding a point with an id already present
     * replaces that entry.
     */
    public final Map<Integer, PointItem> points = new ConcurrentHashMap<>();
    public final SparseBooleanArray levelVisible = new SparseBooleanArray();
    /**
     * Per level, an array {minDistance, maxDistance, maxPoint}.
     */
    public final SparseArray<int[]> levelOptions = new SparseArray<>();
    public final SparseArray<String> texts = new SparseArray<>();
    public String name = "";
    public int level;
    /**
     * Stays -1 until a tap hits a point.
     */
    public int selectedPointId = -1;

    public PointGroup(AMap map, int id) {
        super(id);
        this.map = map;
    }

    /** Reads {"name", "level"}; a bad text keeps the defaults. */
    public void parseGroup(String json) {
        // On a parse error, name and level keep the values they had.
        try {
            JSONObject object = new JSONObject(json);
            name = object.optString("name", "");
            level = object.optInt("level", 0);
        } catch (JSONException | NullPointerException e) {
            ErrorLogger.log(e);
        }
    }

    public void onMapClick(LatLng location) {
        for (PointItem point : points.values()) {
            double[] position = point.getPosition();
            // A tap must match a point's coordinates exactly; the first match wins, and a miss
            // leaves the selection unchanged.
            if (position[0] == location.latitude && position[1] == location.longitude) {
                selectedPointId = point.getId();
                return;
            }
        }
    }

    public Overlay findChild(int id) {
        // Searches only this group's points by id, giving null when the id is absent.
        return points.get(id);
    }

    public void setLevel(int level) {
        this.level = level;
        applyVisibility();
    }

    public void setText(int resolution, String textStyle) {
        texts.put(resolution, textStyle);
    }

    public void setLevelOptions(int level, int minDistance, int maxDistance, int maxPoint) {
        levelOptions.put(level, new int[]{minDistance, maxDistance, maxPoint});
    }

    public void setVisible(int level, boolean visible) {
        levelVisible.put(level, visible);
        applyVisibility();
    }

    public int getCount() {
        return points.size();
    }

    public List<Integer> getPointIds() {
        return new ArrayList<>(points.keySet());
    }

    public void destroy() {
        for (PointItem point : points.values()) {
            point.remove();
        }
        // Each point leaves the map before the table is emptied.
        points.clear();
    }

    public void addPoint(PointItem point) {
        points.put(point.getId(), point);
        // A new point follows the current level's visibility, and is shown when that level has no
        // setting.
        point.setVisible(levelVisible.get(level, true));
    }

    /** true when the point was in this group; it leaves the group and the map. */
    public boolean tryRemovePoint(int pointId) {
        PointItem point = points.remove(pointId);
        if (point == null) {
            return false;
        }
        point.remove();
        return true;
    }

    public void removePoint(int pointId) {
        PointItem point = points.remove(pointId);
        if (point != null) {
            // Unlike tryRemovePoint, the point is only hidden; it is not removed from the map.
            point.setVisible(false);
        }
    }

    private void applyVisibility() {
        // Defaults to true, so levels never set stay visible; e.g. setVisible(2, false) followed
        // by setLevel(2) hides every point, and setLevel(3) shows them again.
        boolean visible = levelVisible.get(level, true);
        for (PointItem point : points.values()) {
            point.setVisible(visible);
        }
    }
}

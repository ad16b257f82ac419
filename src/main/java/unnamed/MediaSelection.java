/*
 * Tracks the media items a user has picked, in pick order, with a type code saying whether they
 * are images, videos or both. addItem and removeItem change the set and move the code between its
 * four values. getMaxSelectable turns the code into a limit, which isFull and checkSelectable
 * consult before an item is accepted. selectedItems starts null and is assigned only by
 * restoreState, so restoreState must run before the other methods use it.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;

import com.blm.videorecorder.R;
import com.blm.videorecorder.common.entity.IncapableCause;
import com.blm.videorecorder.common.entity.MultiMedia;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Utilities for {@link MultiMedia} selection.
 */
public class MediaSelection {

    public final Context context;
    /**
     * A LinkedHashSet keeps pick order, which positionOf and the path and URI lists rely on, and
     * drops duplicates.
     */
    public Set<MultiMedia> selectedItems;
    // 选中类型：0 未选择, 1 图片, 2 视频, 3 图片和视频混合
    public int collectionType = 0;

    public MediaSelection(Context context) {
        this.context = context;
    }

    /**
     * Rejects only when the global exclusive flag is set: an image conflicts with types 2 and 3,
     * and a video with types 1 and 3. For example, with type 1 a new video returns true.
     */
    public final boolean isConflictingType(MultiMedia newItem) {
        if (GlobalSpec.getInstance().mediaTypeExclusive) {
            if (newItem.isImage() && (collectionType == 2 || collectionType == 3)) {
                return true;
            }
            if (newItem.isVideo() && (collectionType == 1 || collectionType == 3)) {
                return true;
            }
        }
        return false;
    }

    public void restoreState(Bundle bundle, boolean deepCopy) {
        if (bundle == null) {
            selectedItems = new LinkedHashSet<>();
        } else {
            List<MultiMedia> saved = bundle.<MultiMedia>getParcelableArrayList("state_selection");
            // If the bundle holds no list under the key, selectedItems keeps its previous value,
            // which may still be null. The type is still read and defaults to 0.
            if (saved != null) {
                if (deepCopy) {
                    selectedItems = new LinkedHashSet<>();
                    selectedItems.addAll(saved);
                } else {
                    selectedItems = new LinkedHashSet<>(saved);
                }
            }
            collectionType = bundle.getInt("state_collection_type", 0);
        }
    }

    public IncapableCause checkSelectable(MultiMedia item) {
        // Checks run in order: a full selection wins over a type conflict, and only an item
        // passing both reaches MediaCheckUtils.
        if (isFull()) {
            int maxEachMedia = getMaxSelectable();
            String cause;
            try {
                cause = context.getResources().getString(
                        R.string.error_over_count,
                        maxEachMedia
                );
            } catch (Resources.NotFoundException | NoClassDefFoundError e) {
                // If the resource lookup throws, the message is formatted again through the
                // context.
                cause = context.getString(R.string.error_over_count, maxEachMedia);
            }

            return new IncapableCause(cause);
        } else if (isConflictingType(item)) {
            return new IncapableCause(context.getString(R.string.error_type_conflict));
        }
        return MediaCheckUtils.checkAcceptable(context, item);
    }

    public List<String> getSelectedPaths() {
        List<String> result = new ArrayList<>();
        for (MultiMedia mediaItem : selectedItems) {
            // Prefers the media URI and falls back to getUri when it is null; getSelectedUris
            // makes the same choice.
            if (mediaItem.getMediaUri() != null) {
                result.add(UriUtils.getPath(context, mediaItem.getMediaUri()));
            } else {
                result.add(UriUtils.getPath(context, mediaItem.getUri()));
            }
        }
        return result;
    }

    public int positionOf(MultiMedia item) {
        List<MultiMedia> selectedItemCollection = new ArrayList<>(selectedItems);
        int index = selectedItemCollection.indexOf(item);
        // Positions are 1-based: the third item picked gives 3, and an item not in the set gives
        // Integer.MIN_VALUE.
        return index == -1 ? Integer.MIN_VALUE : index + 1;
    }

    public List<MultiMedia> getSelectedItems() {
        return new ArrayList<>(selectedItems);
    }

    public void setItems(ArrayList<MultiMedia> newItems, int type) {
        // The caller's type is stored as given, without checking it against the items, except that
        // an empty list forces 0.
        if (newItems.size() == 0) {
            collectionType = 0;
        } else {
            collectionType = type;
        }

        // Refills the existing set instead of assigning a new one, so selectedItems must already
        // be non-null.
        selectedItems.clear();
        selectedItems.addAll(newItems);

    }

    // 保存选中的媒体、类型到状态包中
    public void saveState(Bundle outState) {
        // These keys must match the ones read in restoreState.
        outState.putParcelableArrayList("state_selection", new ArrayList<>(selectedItems));
        outState.putInt("state_collection_type", collectionType);
    }

    public List<Uri> getSelectedUris() {
        List<Uri> result = new ArrayList<>();
        for (MultiMedia mediaItem : selectedItems) {
            if (mediaItem.getMediaUri() != null) {
                result.add(mediaItem.getMediaUri());
            } else {
                result.add(mediaItem.getUri());
            }
        }
        return result;
    }

    public boolean addItem(MultiMedia item) {
        if (isConflictingType(item)) {
            throw new IllegalArgumentException("Can't select images and videos at the same time.");
        }
        // A duplicate makes add return false and leaves the type alone. Otherwise the first item
        // moves 0 to 1 or 2, and a video on 1 or an image on 2 gives 3. An item that is neither an
        // image nor a video changes nothing.
        boolean added = selectedItems.add(item);
        if (added) {
            if (collectionType == 0) {
                if (item.isImage()) {
                    collectionType = 1;
                } else if (item.isVideo()) {
                    collectionType = 2;
                }
            } else if (collectionType == 1) {
                if (item.isVideo()) {
                    collectionType = 3;
                }
            } else if (collectionType == 2) {
                if (item.isImage()) {
                    collectionType = 3;
                }
            }
        }
        return added;
    }

    public int getCount() {
        return selectedItems.size();
    }

    public boolean containsItem(MultiMedia item) {
        return selectedItems.contains(item);
    }

    // 获取选中的媒体、类型包
    public Bundle createStateBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("state_selection", new ArrayList<>(selectedItems));
        bundle.putInt("state_collection_type", collectionType);
        return bundle;
    }

    /**
     * The type resets to 0 when the selection becomes empty. A mixed selection is refined to what
     * remains, so it becomes 1 when only images remain.
     */
    public boolean removeItem(MultiMedia item) {
        boolean removed = selectedItems.remove(item);
        if (removed) {
            if (selectedItems.size() == 0) {
                collectionType = 0;
            } else {
                // Only a mixed type is recomputed, by scanning what remains; if nothing left is an
                // image or a video, it stays 3.
                if (collectionType == 3) {
                    boolean hasImage = false;
                    boolean hasVideo = false;
                    for (MultiMedia media : selectedItems) {
                        hasImage |= media.isImage();
                        hasVideo |= media.isVideo();
                    }
                    collectionType = hasImage && hasVideo ? 3 : hasImage ? 1 : hasVideo ? 2 : collectionType;
                }
            }
        }
        return removed;
    }

    public boolean isFull() {
        // For example, with type 1 and maxImageSelectable 9, this is true when exactly 9 items are
        // selected.
        return selectedItems.size() == getMaxSelectable();
    }

    public final int getMaxSelectable() {
        AlbumSpec spec = AlbumSpec.getInstance();
        if (collectionType == 1) {
            return spec.maxImageSelectable;
        } else if (collectionType == 2) {
            return spec.maxVideoSelectable;
        } else {
            // Types 0 and 3 both allow the sum of both limits, for example 9 images plus 1 video
            // gives 10.
            return spec.maxImageSelectable + spec.maxVideoSelectable;
        }
    }

}

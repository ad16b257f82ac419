/*
 * Base of map overlays. The id is final, so an overlay keeps one identity for its whole life.
 */
package unnamed;

/**
 * Something a page put on the map, known by its id.
 */
public abstract class Overlay {
    public final int id;

    protected Overlay(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}

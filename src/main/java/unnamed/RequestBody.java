/*
 * A minimal body contract; callers can only ask whether it is empty.
 */
package unnamed;

/**
 * Body of an HttpRequest.
 */
public interface RequestBody {

    boolean isEmpty();
}

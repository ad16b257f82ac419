/*
 * Per-piece callback from a loader, given the request and the result holder.
 */
package unnamed;

/**
 * Receives one piece of data from a loader. The piece is taken by copying it out of target.
 */
public interface SuccessCallback {

    void onSuccess(LoaderRequest requester, ParseResult target);
}

/*
 * Adapts a callback-driven LoaderRequest to a Promise. The success callback copies its ParseResult
 * into one shared result object. The error callback settles the Deferred: it fails it on a
 * non-null exception and otherwise resolves it with that result. Cancelling the Deferred closes
 * the request.
 */
package unnamed;

public class AsyncLoaderImpl implements AsyncLoader<ParseResult> {
    @Override
    public Promise<ParseResult> load(final LoaderRequest request) {
        final ParseResult result = new ParseResult();
        final Deferred<ParseResult> deferred = new Deferred<ParseResult>() {
            @Override
            public void onCancel() {
                request.close();
            }
        };

        request.onSuccess(new SuccessCallback() {
            @Override
            public void onSuccess(LoaderRequest requester, ParseResult target) {
                result.copyFrom(target);
            }
        });

        request.onError(new ExceptionCallback() {
            @Override
            public void onError(Exception exception) {
                if (exception != null) {
                    deferred.fail(exception);
                } else {
                    // A null exception is the completion signal; if succeed throws, the Deferred
                    // is failed instead.
                    try {
                        deferred.succeed(result);
                    } catch (Exception e) {
                        deferred.fail(e);
                    }
                }
            }
        });

        return deferred;
    }
}

/*
 * Decides whether a failed HTTP request should be attempted again, from the attempt number, the
 * request method and the exception's class.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.URISyntaxException;
import java.util.HashSet;

import org.json.JSONException;

public class RetryPolicy {
	public int maxRetries;
	/**
	 * Lookup is by exact class, so subclasses of these exceptions still count as retryable for
	 * GET; the set is static and shared by every policy.
	 */
	public static HashSet<Class<?>> nonRetryableExceptions = new HashSet<>();

	static {
		nonRetryableExceptions.add(MalformedURLException.class);
		nonRetryableExceptions.add(URISyntaxException.class);
		nonRetryableExceptions.add(NoRouteToHostException.class);
		nonRetryableExceptions.add(PortUnreachableException.class);
		nonRetryableExceptions.add(NullPointerException.class);
		nonRetryableExceptions.add(FileNotFoundException.class);
		nonRetryableExceptions.add(JSONException.class);
	}

	public RetryPolicy(int maxRetries) {
		this.maxRetries = maxRetries;
	}

	public boolean shouldRetry(Throwable exception, int attempt, HttpRequest request) {
		// Retrying stops only once attempt exceeds maxRetries: with maxRetries 2, attempt 2 may
		// retry and attempt 3 may not.
		if (attempt > maxRetries || request == null) {
			return false;
		}
		// POST ignores the exception type and retries whenever it has a non-empty body; methods
		// other than GET and POST never retry.
		if ("POST".equals(request.getMethod())) {
			RequestBody body = request.getBody();
			if (body == null || body.isEmpty()) {
				return false;
			}
			return true;
		} else {
			if ("GET".equals(request.getMethod())) {
				return !nonRetryableExceptions.contains(exception.getClass());
			} else {
				return false;
			}
		}
	}
}

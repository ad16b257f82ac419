/*
 * Reuses ContentSchemeHandler's handling but claims only requests whose URI scheme equals "file",
 * compared case-sensitively.
 */
package unnamed;

import android.content.Context;

public class FileRequestHandler extends ContentSchemeHandler {

	public FileRequestHandler(Context context) {
		super(context);
	}

	@Override
	public boolean canHandle(UriRequest request) {
		return "file".equals(request.uri.getScheme());
	}
}

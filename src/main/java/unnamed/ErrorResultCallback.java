package unnamed;

/**
 * Receives a result code together with errorCode, errorMessage and demandShowClass.
 */
public interface ErrorResultCallback {
	/**
	 * Invoked when the result code is available.
	 *
	 * @param resultCode result code.
	 */
	public void onResult(int resultCode, String errorCode, String errorMessage, String demandShowClass);
}

package unnamed;

public interface ResultCallback4 {
    /**
     * Reports a result code with the request parameters and result text.
     */
    void onResult(int resultCode, String requestParams, String result);
}

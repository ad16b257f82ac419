/*
 * Carries a message string as a Runnable whose run does nothing; the message is only available
 * through getMessage.
 */
package unnamed;

public class LogTask implements Runnable {
    private static String LOGTYPE = "log";
    private static String BUSINESSTYPE = "business";
    private String message = "";

    public LogTask(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void run() {

    }
}

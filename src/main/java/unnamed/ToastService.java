/*
 * Contract for user messages. showError is the variant for failures.
 */
package unnamed;

/**
 * Short messages to the user.
 */
public interface ToastService {

    void showToast(String message);

    void showError(String message);
}

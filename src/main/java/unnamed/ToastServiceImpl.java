/*
 * Uses the app-wide context from AppContextHolder. Toast.makeText must run on a thread with a
 * Looper, normally the main thread.
 */
package unnamed;

import android.widget.Toast;

/**
 * Shows messages as Android toasts; an error stays up longer.
 */
public class ToastServiceImpl implements ToastService {

    @Override
    public void showToast(String message) {
        Toast.makeText(AppContextHolder.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(String message) {
        Toast.makeText(AppContextHolder.getContext(), message, Toast.LENGTH_LONG).show();
    }
}

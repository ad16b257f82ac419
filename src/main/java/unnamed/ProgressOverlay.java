/*
 * Declares a nullable progress state and progress bar, plus a call that attaches a progress bar to
 * a layout alongside a snapshot view, returning a boolean.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ProgressOverlay {

    @Nullable
    ProgressState getState();

    @Nullable
    ProgressBar getProgressBar();

    boolean attachProgress(
            @NonNull RelativeLayout layout,
            @NonNull View snapshotView,
            @NonNull ProgressBar progressBar);

}

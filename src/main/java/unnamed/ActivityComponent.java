/*
 * Single-method interface that gives access to the activity behind a component.
 */
package unnamed;

import android.app.Activity;

/**
 * The activity that components show their views in.
 */
public interface ActivityComponent {

    Activity getActivity();
}

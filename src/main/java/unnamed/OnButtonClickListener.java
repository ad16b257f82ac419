/*
 * Single method, so a lambda fits, and the alert is passed in so one listener can serve several
 * alerts.
 */
package unnamed;

import com.valdevia.widget.ui.AlertView;

/**
 * Hears a click on an alert's button or list item: which is the button constant of
 * DialogInterface or the item's position.
 */
public interface OnButtonClickListener {

    void onClick(AlertView alert, int which);
}

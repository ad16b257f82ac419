/*
 * Shows a list in a dialog docked to the bottom of the screen, with a cancel button that dismisses
 * it by default. Callers supply rows through setAdapter and react to taps through
 * setOnItemClickListener. show sizes and animates the window before displaying it.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.minimap.common.R;
import com.autonavi.utils.ui.CompatDialog;

public class CustomListDialog extends CompatDialog {
    public final ListView listView;
    public final Button cancelButton;
    public ListAdapter adapter;

    public CustomListDialog(Activity activity) {
        super(activity, R.style.custom_dlg);
        setContentView(R.layout.custom_tel_listview_dialog_layout);
        listView = findViewById(R.id.list);
        TextView titleTextView = findViewById(R.id.title);
        cancelButton = findViewById(R.id.btn_cancle);
        cancelButton.setText(R.string.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomListDialog.this.dismiss();
            }
        });
    }

    /**
     * Replaces the default dismissing listener rather than adding to it, so a listener passed here
     * must call dismiss itself if the dialog should close on cancel.
     */
    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        this.listView.setAdapter(adapter);
        // Lets focusable views inside the rows receive focus.
        this.listView.setItemsCanFocus(true);
        // At most one row can be checked at a time.
        this.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * Returns the adapter last passed to setAdapter, or null if none was set; it is not read back
     * from the list view.
     */
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void show() {
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // A full-width, content-height panel at the bottom. The window is configured before
        // super.show().
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.custom_dlg_animation);
        super.show();
    }
}

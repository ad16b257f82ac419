/*
 * Robolectric UI tests that drive dialog and overlay classes inside a freshly set-up map activity.
 * The alert tests fill AlertParams, apply them to an AlertController that builds an AlertView, and
 * check which panels and dividers are shown. Other tests cover a list dialog, a toast attached to
 * the window, a tip view chosen by the "viewType" config value, and how the action sheet handles
 * the back key. The main looper is idled after clicks, show and hide so that posted work has run
 * before the assertions.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valdevia.activity.NewMapActivity;
import com.valdevia.map.R;
import com.valdevia.photograph.CommonActionSheetPage;
import com.valdevia.widget.ui.AlertView;
import com.valdevia.widget.ui.MaxHeightScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The alert, the list dialog, the overlay toast, tips and the action sheet controller. */
@RunWith(RobolectricTestRunner.class)
public class UiDialogTest {

    private NewMapActivity activity;

    @Before
    public void start() {
        // Each test gets a new, fully set-up activity as the dialogs' context.
        activity = Robolectric.buildActivity(NewMapActivity.class).setup().get();
    }

    @Test
    public void alertShowsItsPartsAndAClickReachesTheListenerAndCloses() {
        final List<Integer> clicks = new ArrayList<>();
        AlertView alert = new AlertView(activity);
        AlertController controller = new AlertController(activity, alert);
        AlertController.AlertParams params = new AlertController.AlertParams(activity);
        params.title = "Trip ended";
        params.message = "Pay now?";
        params.positiveButtonText = "Pay";
        params.positiveButtonListener = (a, which) -> clicks.add(which);
        params.negativeButtonText = "Later";
        // apply copies the params into the controller, build creates the views, and show attaches
        // the alert to the activity.
        params.apply(controller);
        controller.build();
        alert.show(activity);

        assertEquals("Trip ended", ((TextView) alert.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Pay now?", ((TextView) alert.findViewById(R.id.message)).getText().toString());
        // With no icon set, the icon view stays hidden.
        assertEquals(View.GONE, alert.findViewById(R.id.icon).getVisibility());
        assertEquals(View.GONE, alert.findViewById(R.id.perch_layout).getVisibility());
        // The message scroll area is capped at a height of 240.
        assertEquals(240, ((MaxHeightScrollView) alert.findViewById(R.id.scrollView)).getMaxHeight());
        // Negative and positive: the left divider only.
        assertEquals(View.VISIBLE, alert.findViewById(R.id.divide_left).getVisibility());
        assertEquals(View.GONE, alert.findViewById(R.id.divide_right).getVisibility());
        assertEquals(View.GONE, alert.findViewById(R.id.button3).getVisibility());
        assertEquals(View.GONE, alert.findViewById(R.id.customPanel).getVisibility());

        // The positive button is button2 here: its listener receives BUTTON_POSITIVE, and the
        // alert is no longer showing once the looper has run.
        alert.findViewById(R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(DialogInterface.BUTTON_POSITIVE), clicks.get(0));
        assertFalse(alert.isShowing());
    }

    @Test
    public void alertListTakesTheContentPlaceAndReportsTheItem() {
        final List<Integer> picked = new ArrayList<>();
        AlertView alert = new AlertView(activity);
        AlertController controller = new AlertController(activity, alert);
        AlertController.AlertParams params = new AlertController.AlertParams(activity);
        params.items = new CharSequence[]{"Camera", "Album"};
        params.itemClickListener = (a, which) -> picked.add(which);
        // A custom view given together with the items makes customPanel visible.
        params.customView = new FrameLayout(activity);
        params.apply(controller);
        controller.build();

        // The list becomes the second child of contentPanel, and with no button texts the button
        // panel is hidden.
        assertSame(controller.mListView, ((android.view.ViewGroup) alert.findViewById(R.id.contentPanel)).getChildAt(1));
        assertEquals(View.GONE, alert.findViewById(R.id.buttonPanel).getVisibility());
        assertEquals(View.VISIBLE, alert.findViewById(R.id.customPanel).getVisibility());
        // The item click passes position 1 on to the listener as "which".
        controller.mListView.performItemClick(null, 1, 1);
        assertEquals(Integer.valueOf(1), picked.get(0));
    }

    @Test
    public void listDialogShowsItemsAndReportsTheChoice() {
        final List<Integer> chosen = new ArrayList<>();
        CustomListDialog dialog = new CustomListDialog(activity);
        dialog.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new String[]{"Call driver", "Call support"}));
        dialog.setOnItemClickListener((parent, view, position, id) -> chosen.add(position));
        dialog.show();
        // show registers this dialog as the most recent one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // The cancel button shows the app's cancel string.
        assertEquals(activity.getString(R.string.cancel), dialog.cancelButton.getText().toString());
        assertEquals(2, dialog.listView.getAdapter().getCount());

        dialog.listView.performItemClick(null, 1, 1);
        assertEquals(Integer.valueOf(1), chosen.get(0));
        // Cancel closes the dialog.
        dialog.cancelButton.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void toastTipsAndActionSheet() {
        FloatToast toast = FloatToast.makeText(activity, "Location on");
        // show attaches toastView to the window only once the looper has run; hide detaches it the
        // same way.
        toast.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toast.toastView.isAttachedToWindow());
        // The text sits in the toast view's first child.
        assertEquals("Location on", ((TextView) ((android.view.ViewGroup) toast.toastView).getChildAt(0)).getText().toString());
        toast.hide();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(toast.toastView.isAttachedToWindow());

        FrameLayout root = new FrameLayout(activity);
        AppConfig config = AppConfig.getInstance();
        // AppConfig is a shared instance, so the viewType value set here stays for later reads;
        // "4" gives CustomTipView and "1" gives DefaultTipView.
        config.put("viewType", "4");
        final List<BaseTipView> tapped = new ArrayList<>();
        BaseTipView custom = TipViewFactory.create(activity, root, config, tapped::add);
        assertTrue(custom instanceof CustomTipView);
        custom.show("Drive safely");
        // A tap on the tip passes the tip view itself to the callback.
        custom.view.performClick();
        assertSame(custom, tapped.get(0));
        config.put("viewType", "1");
        // A null tap callback is accepted when the tip is created.
        assertTrue(TipViewFactory.create(activity, root, config, null) instanceof DefaultTipView);

        CommonActionSheetPage sheet = new CommonActionSheetPage(activity);
        sheet.open();
        // The volume key is not consumed; the back key is consumed, closes the sheet and destroys
        // the controller's helper.
        assertFalse(sheet.controller.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
        assertTrue(sheet.controller.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertFalse(sheet.isActive());
        assertTrue(sheet.controller.helper.isDestroyed());
    }
}

/*
 * The constructor inflates the subclass's layout, finds its tip_text TextView and routes taps to
 * the optional listener. show sets the text and attaches the view to rootViewGroup, hide detaches
 * it, and isShowing checks the parent.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdevia.map.R;

/**
 * A tip shown in a page's root view: a line of text the user can tap. Subclasses give the layout.
 */
public abstract class BaseTipView {

    /** Hears a tap on the tip. */
    public interface TipListener {
        void onTipClick(BaseTipView tip);
    }

    public final Activity activity;
    public final ViewGroup rootViewGroup;
    public final AppConfig appConfig;
    public final View view;
    private final TextView textView;

    protected BaseTipView(Activity activity, ViewGroup rootViewGroup, AppConfig appConfig, TipListener listener,
                          int layoutId) {
        this.activity = activity;
        this.rootViewGroup = rootViewGroup;
        this.appConfig = appConfig;
        // Inflated against rootViewGroup to get its layout params but not attached, so only show
        // adds it.
        view = LayoutInflater.from(activity).inflate(layoutId, rootViewGroup, false);
        // The layout must hold a TextView with id tip_text, or show fails on a null textView.
        textView = view.findViewById(R.id.tip_text);
        view.setOnClickListener(v -> {
            // A null listener makes taps do nothing.
            if (listener != null) {
                listener.onTipClick(this);
            }
        });
    }

    public void show(CharSequence text) {
        textView.setText(text);
        // Adding a view that already has a parent throws, so a second show only updates the text.
        if (view.getParent() == null) {
            rootViewGroup.addView(view);
        }
    }

    public void hide() {
        // Removing a view that is not a child does nothing.
        rootViewGroup.removeView(view);
    }

    public boolean isShowing() {
        return view.getParent() == rootViewGroup;
    }

    public CharSequence getText() {
        return textView.getText();
    }
}

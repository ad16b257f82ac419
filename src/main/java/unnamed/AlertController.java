/*
 * Builds a custom alert inside an AlertView and wires up its buttons. Callers record the title,
 * message, icon, buttons, list and custom view in fields, either directly or through
 * AlertParams.apply. build then inflates the layout, and setupLayout reads those fields to fill,
 * show or hide each panel. A click runs mButtonClickListener, which sends the button's stored
 * Message to ButtonHandler and then a dismiss message. Setters that also touch views change the
 * screen only after build has looked those views up; before that they only record the value, and
 * startAnimation needs the parentPanel found by build.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.autonavi.minimap.common.R;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.widget.ui.AlertView;
import com.valdevia.widget.ui.MaxHeightScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AlertController {

	public final Context mContext;
	public AlertView mAlert;
	/**
	 * Created with no Looper argument, so it is bound to the constructing thread's Looper, and
	 * button messages run on that thread.
	 */
	public Handler mHandler;

	/**
	 * Layout resources read by build and createListView; they are set once in the constructor and
	 * can be replaced before those calls.
	 */
	public int mLayoutId;
	public int mListLayout;
	public int mListItemLayout;

	public TextView mTitleView;
	public TextView mMessageView;
	public Button mPositiveButton;
	public Button mNegativeButton;
	public Button mNeutralButton;
	public ImageView mIconView;
	public View mCustomView;
	public View mCustomTitleView;
	public ListView mListView;
	public ScrollView mScrollView;
	public LinearLayout mTopPanel;

	public CharSequence mTitle;
	public CharSequence mMessage;
	public CharSequence mPositiveButtonText;
	public CharSequence mNegativeButtonText;
	public CharSequence mNeutralButtonText;
	public Message mPositiveButtonMessage;
	public Message mNegativeButtonMessage;
	public Message mNeutralButtonMessage;
	public ListAdapter mAdapter;
	public Drawable mIcon;
	/**
	 * Resource id for the title icon: a value above 0 is shown, 0 hides the icon unless a drawable
	 * is set, and a negative value leaves the icon untouched.
	 */
	public int mIconId = 0;
	/**
	 * Stays null until build finds it; startAnimation and the list styling in adjustPanels both
	 * depend on it.
	 */
	public View parentPanel;

	/**
	 * Chooses whether setupLayout applies the four padding fields to the custom container;
	 * setCustomView sets it and setView clears it.
	 */
	public boolean mViewSpacingSpecified = false;
	public int mPaddingLeft;
	public int mPaddingTop;
	public int mPaddingRight;
	public int mPaddingBottom;

	public AlertController(Context context, AlertView alert) {
		this.mContext = context;
		mAlert = alert;
		mHandler = new ButtonHandler(alert);
		mLayoutId = R.layout.view_alert;
		mListLayout = R.layout.alert_select_list;
		mListItemLayout = R.layout.alert_select_item;
	}

	public void setIcon(Drawable icon) {
		mIcon = icon;
		if (mIconView != null && icon != null) {
			mIconView.setImageDrawable(icon);
		}
	}

	/**
	 * A negative id is stored but changes no view. Once built, 0 hides the icon outright, even if
	 * a drawable was set.
	 */
	public void setIconId(int iconId) {
		mIconId = iconId;
		if (mIconView != null) {
			if (iconId > 0) {
				mIconView.setImageResource(iconId);
			} else if (iconId == 0) {
				mIconView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * With no explicit msg, a Message is built from mHandler with what set to whichButton and obj
	 * set to the listener, so ButtonHandler can call the listener later. If both msg and listener
	 * are null, the button still shows its text, and a click only dismisses the alert.
	 */
	public void setButton(int whichButton, CharSequence text,
						  OnButtonClickListener listener, Message msg) {

		if (msg == null && listener != null) {
			msg = mHandler.obtainMessage(whichButton, listener);
		}

		switch (whichButton) {

			case DialogInterface.BUTTON_POSITIVE:
				mPositiveButtonText = text;
				mPositiveButtonMessage = msg;
				break;

			case DialogInterface.BUTTON_NEGATIVE:
				mNegativeButtonText = text;
				mNegativeButtonMessage = msg;
				break;

			case DialogInterface.BUTTON_NEUTRAL:
				mNeutralButtonText = text;
				mNeutralButtonMessage = msg;
				break;

			default:
				// Only the three DialogInterface button constants are accepted; MSG_DISMISS_DIALOG
				// is 1 and does not collide with them.
				throw new IllegalArgumentException("Button does not exist");
		}
	}

	public void build() {
		// Inflate the layout into the alert view
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Attaching to mAlert lets every findViewById below search the inflated tree. Calling
		// build twice would inflate a second copy.
		inflater.inflate(mLayoutId, mAlert, true);

		parentPanel = mAlert.findViewById(R.id.parentPanel);

		setupLayout();
	}

	public final void setupLayout() {
		LinearLayout contentPanel = mAlert.findViewById(R.id.contentPanel);
		// Runs first because, with no message, it moves mListView into contentPanel in place of
		// the scroll view, and adjustPanels later reads contentPanel's visibility.
		setupScrollView(contentPanel);
		// The result is needed both to hide the button bar here and to drive the spacer logic in
		// adjustPanels.
		boolean hasButtons = setupButtons();

		final View leftSpacer = mAlert.findViewById(R.id.divide_left);
		final View rightSpacer = mAlert.findViewById(R.id.divide_right);

		// Collect references to the message text and the panels that contain
		// the message, title or buttons.
		mTopPanel = mAlert.findViewById(R.id.topPanel);
		setupTitle(mTopPanel);

		final View titleDividerView = mAlert.findViewById(R.id.titleDivider);
		final View bottomPanel = mAlert.findViewById(R.id.buttonPanel);
		if (!hasButtons) {
			bottomPanel.setVisibility(View.GONE);
		}

		// Get the custom panel
		FrameLayout customPanel = mAlert.findViewById(R.id.customPanel);

		// Custom view
		if (mCustomView != null) {
			FrameLayout custom = mAlert.findViewById(R.id.custom);
			custom.addView(mCustomView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			if (mViewSpacingSpecified) {
				custom.setPadding(
						mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
			}
			// Weight 0 lets the list, which setupScrollView gave weight 1, take the spare height
			// instead of the custom panel.
			if (mListView != null) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) customPanel.getLayoutParams();
				params.weight = 0;
			}
			customPanel.setVisibility(View.VISIBLE);
		} else {
			customPanel.setVisibility(View.GONE);
		}

		View titleParnel = mAlert.findViewById(R.id.title_template);
		// The title template is passed as topPanel, and customPanel is passed in the
		// buttonPanelTmp slot.
		adjustPanels(titleParnel, titleDividerView, leftSpacer, rightSpacer,
				contentPanel, customPanel, hasButtons);
	}

	/**
	 * Shows or hides the two divider views between buttons, based on which of the three buttons
	 * setupButtons made visible. It also adjusts padding and styling when only the title is shown
	 * or when a list is present.
	 */
	public final void adjustPanels(View topPanel, View titleDivider, View leftSpacer, View rightSpacer,
	                          View contentPanel, View buttonPanelTmp, boolean hasButtons) {
		// Button Panel
		if (hasButtons) {
			// left 与 right只是保持中间的一条不消失
			ArrayList<Button> buttons = new ArrayList<Button>();
			if (mNegativeButton.getVisibility() == View.VISIBLE) {
				buttons.add(mNegativeButton);
			}
			boolean neutral = false;
			if (mNeutralButton.getVisibility() == View.VISIBLE) {
				buttons.add(mNeutralButton);
				neutral = true;
			}
			boolean positive = false;
			if (mPositiveButton.getVisibility() == View.VISIBLE) {
				buttons.add(mPositiveButton);
				positive = true;
			}
			// Traces: negative+positive keeps only leftSpacer; neutral+positive keeps only
			// rightSpacer (left is removed by the block below); all three keep both;
			// negative+neutral keeps neither; a single button keeps neither.
			if (positive) {
				if (buttons.size() == 1) {
					leftSpacer.setVisibility(View.GONE);
				}
			} else {
				leftSpacer.setVisibility(View.GONE);
			}

			if (neutral) {
				if (buttons.size() == 1) {
					rightSpacer.setVisibility(View.GONE);
				}
			} else {
				rightSpacer.setVisibility(View.GONE);
			}

			if (neutral && buttons.size() == 2) {
				if (positive) {
					leftSpacer.setVisibility(View.GONE);
				} else {
					rightSpacer.setVisibility(View.GONE);
				}
			}

		}
		// Paddings
		if (buttonPanelTmp.getVisibility() != View.VISIBLE && contentPanel.getVisibility() != View.VISIBLE) { // only TitlePanel
			// Gives the title bottom padding when neither the custom panel nor the content panel
			// is visible.
			topPanel.setPadding(0, 0, 0, mContext.getResources().getDimensionPixelOffset(R.dimen.alert_view_content_padding));
		}
		// The adapter is bound only here, after onPrepareListView has run in createListView. With
		// a list, the top and content padding are replaced and the title divider is shown.
		if (mListView != null && mAdapter != null) {
			mListView.setAdapter(mAdapter);
			mListView.setBackgroundResource(R.color.c_1);
			parentPanel.setBackgroundResource(R.drawable.bg_alert_top_pannel);
			topPanel.setPadding(0, 0, 0, mContext.getResources().getDimensionPixelOffset(R.dimen.alert_view_top_padding));
			contentPanel.setPadding(0, 0, 0, mContext.getResources().getDimensionPixelOffset(R.dimen.alert_view_content_padding));
			titleDivider.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Takes effect only if called before build, since setupLayout reads these fields once.
	 */
	public void setCustomView(View view, int viewSpacingLeft,
							   int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
		mCustomView = view;
		mViewSpacingSpecified = true;
		mPaddingLeft = viewSpacingLeft;
		mPaddingTop = viewSpacingTop;
		mPaddingRight = viewSpacingRight;
		mPaddingBottom = viewSpacingBottom;
	}

	public void setView(View view) {
		mCustomView = view;
		mViewSpacingSpecified = false;
	}

	public void setTitle(CharSequence title) {
		mTitle = title;
		if (mTitleView != null) {
			mTitleView.setText(title);
		}
	}

	/**
	 * Must be set before build; setupTitle then inserts this view at index 0 of the top panel and
	 * hides the title template.
	 */
	public void setCustomTitle(View customTitleView) {
		mCustomTitleView = customTitleView;
	}

	public void setMessage(CharSequence message) {
		mMessage = message;
		if (mMessageView != null) {
			mMessageView.setText(message);
		}
	}

	/**
	 * Scales parentPanel from 0.8 to 1 and fades it from 0.5 to 1 while the whole alert fades from
	 * 0 to 1, all over 300 ms. parentPanel must already be set by build.
	 */
	public void startAnimation() {
		ObjectAnimator a2 = ObjectAnimator.ofFloat(parentPanel, "scaleX", 0.8f, 1.0f).setDuration(300);
		ObjectAnimator a3 = ObjectAnimator.ofFloat(parentPanel, "scaleY", 0.8f, 1.0f).setDuration(300);
		// 同时执行
		ObjectAnimator a4 = ObjectAnimator.ofFloat(parentPanel, "alpha", 0.5f, 1.0f).setDuration(300);
		ObjectAnimator a5 = ObjectAnimator.ofFloat(mAlert, "alpha", 0.0f, 1.0f).setDuration(300);
		AnimatorSet animSet = new AnimatorSet();
		animSet.playTogether(a2, a3, a4, a5);
		animSet.start();

	}

	/**
	 * Builder-side holder of alert settings; apply copies them into an AlertController and must
	 * run before that controller's build.
	 */
	public static class AlertParams {
		public final Context context;
		public final LayoutInflater inflater;
		public int iconId = 0;
		public int iconAttr = 0;
		public Drawable icon;
		public CharSequence title;
		public View customTitleView;
		public CharSequence message;
		public CharSequence positiveButtonText;
		public OnButtonClickListener positiveButtonListener;
		public CharSequence negativeButtonText;
		public OnButtonClickListener negativeButtonListener;
		public CharSequence neutralButtonText;
		public OnButtonClickListener neutralButtonListener;
		public boolean cancelable;
		public CharSequence[] items;
		public ListAdapter adapter;
		public OnButtonClickListener itemClickListener;
		public boolean singleChoice;
		public View customView;
		public boolean viewSpacingSpecified = false;
		public int paddingLeft;
		public int paddingTop;
		public int paddingRight;
		public int paddingBottom;
		public AdapterView.OnItemSelectedListener onItemSelectedListener;
		public OnPrepareListViewListener onPrepareListViewListener;

		public interface OnPrepareListViewListener {

			/**
			 * Called before the ListView is bound to an adapter.
			 *
			 * @param listView The ListView that will be shown in the dialog.
			 */
			void onPrepareListView(ListView listView);
		}

		/**
		 * Dialogs built from these params default to non-cancelable and non-single-choice.
		 */
		public AlertParams(Context context) {
			this.context = context;
			cancelable = false;
			singleChoice = false;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Inflates the list with no parent, so setupScrollView can later add it to the content
		 * panel.
		 */
		public final void createListView(final AlertController dialog) {
			final ListView listView = (ListView) inflater.inflate(
					dialog.mListLayout, null);
			final ListAdapter adapter;
			int layout = dialog.mListItemLayout;
			// A supplied adapter wins over items. Otherwise each item text is placed in the view
			// with id text1 inside mListItemLayout.
			adapter = (this.adapter != null) ? this.adapter
					: new ArrayAdapter<CharSequence>(context, layout, R.id.text1, items);


			if (onPrepareListViewListener != null) {
				onPrepareListViewListener.onPrepareListView(listView);
			}


			dialog.mAdapter = adapter;

			if (itemClickListener != null) {
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView parent, View v, int position,
											long id) {
						// The listener receives the AlertView, not the controller, plus the
						// clicked position; the item click does not dismiss the alert.
						itemClickListener.onClick(dialog.mAlert,
								position);
					}
				});
			}
			if (onItemSelectedListener != null) {
				listView.setOnItemSelectedListener(onItemSelectedListener);
			}

			// The adapter is set on the ListView later, when the panels are adjusted.
			dialog.mListView = listView;
		}

		/**
		 * Copies only non-null values, so anything left unset keeps the controller's defaults.
		 * Buttons go through setButton with a null Message, so each listener is wrapped in a
		 * ButtonHandler message.
		 */
		public void apply(AlertController dialog) {
			if (customTitleView != null) {
				dialog.setCustomTitle(customTitleView);
			} else {
				if (title != null) {
					dialog.setTitle(title);
				}
				if (icon != null) {
					dialog.setIcon(icon);
				}
				// iconId defaults to 0, so this normally runs and stores 0, which hides the icon
				// unless a drawable is set.
				if (iconId >= 0) {
					dialog.setIconId(iconId);
				}
				// Runs after the iconId call, so a theme attribute overrides iconId. If the
				// attribute resolves to no resource id, the result is 0 and the icon is hidden.
				if (iconAttr > 0) {
					dialog.setIconId(dialog.resolveAttrResourceId(iconAttr));
				}

			}
			if (message != null) {
				dialog.setMessage(message);
			}
			if (positiveButtonText != null) {
				dialog.setButton(DialogInterface.BUTTON_POSITIVE,
						positiveButtonText, positiveButtonListener, null);
			}
			if (negativeButtonText != null) {
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
						negativeButtonText, negativeButtonListener, null);
			}

			if (neutralButtonText != null) {
				dialog.setButton(DialogInterface.BUTTON_NEUTRAL,
						neutralButtonText, neutralButtonListener, null);
			}

			// For a list, the client can either supply an array of items or an
			// adapter
			if ((items != null) || (adapter != null)) {
				// Must run before build, since setupScrollView and adjustPanels read mListView and
				// mAdapter.
				createListView(dialog);
			}

			if (customView != null) {
				if (viewSpacingSpecified) {
					dialog.setCustomView(
							customView,
							paddingLeft,
							paddingTop,
							paddingRight,
							paddingBottom);
				} else {
					dialog.setView(customView);
				}
			}
		}
	}

	/**
	 * Returns the resource id the current theme assigns to attrId, following references because
	 * resolveRefs is true.
	 */
	public int resolveAttrResourceId(int attrId) {
		TypedValue tv = new TypedValue();
		mContext.getTheme().resolveAttribute(attrId, tv, true);
		return tv.resourceId;
	}

	/**
	 * The return value is ignored by setupLayout. With no custom title and an empty title text,
	 * the whole top panel is hidden, including the icon.
	 */
	public final boolean setupTitle(LinearLayout topPanel) {
		boolean hasTitle = true;

		if (mCustomTitleView != null) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			topPanel.addView(mCustomTitleView, 0, lp);

			// Hide the title template
			View titleTemplate = mAlert.findViewById(R.id.title_template);
			titleTemplate.setVisibility(View.GONE);
			hasTitle = true;

		} else {

			boolean hasTextTitle = !TextUtils.isEmpty(mTitle);

			mIconView = mAlert.findViewById(R.id.icon);

			if (!hasTextTitle) {
				// Hide the title template
				final View titleTemplate = mAlert.findViewById(R.id.title_template);
				titleTemplate.setVisibility(View.GONE);
				mIconView.setVisibility(View.GONE);
				topPanel.setVisibility(View.GONE);

				hasTitle = false;
			} else {
				// Display the title if a title is supplied, else hide it.
				mTitleView = mAlert.findViewById(R.id.alertTitle);
				mTitleView.setText(mTitle);

				// Use the supplied icon resource or drawable; an icon id of 0
				// hides the icon.
				if (mIconId > 0) {
					mIconView.setImageResource(mIconId);
				} else if (mIcon != null) {
					mIconView.setImageDrawable(mIcon);
				} else if (mIconId == 0) {
					mIconView.setVisibility(View.GONE);
				}
			}
		}
		return hasTitle;
	}

	public final void setupScrollView(LinearLayout contentPanel) {
		mScrollView = mAlert.findViewById(R.id.scrollView);
		LinearLayout perchLayout = mAlert.findViewById(R.id.perch_layout);
		// The height cap is applied only when the layout supplies a MaxHeightScrollView.
		if (mScrollView instanceof MaxHeightScrollView) {
			int viewHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.alert_view_content_max_height);
			((MaxHeightScrollView) mScrollView).setMaxHeight(viewHeight);
		}

		mScrollView.setFocusable(false);

		mMessageView = mAlert.findViewById(R.id.message);
		// An empty or null message shows perch_layout in the message's place.
		if (TextUtils.isEmpty(mMessage) || mMessage == null) {

			perchLayout.setVisibility(View.VISIBLE);

		} else {
			perchLayout.setVisibility(View.GONE);
			// Uses fixed 40 px sides, with top and bottom values from DensityUtils.dip2px applied
			// to 15 and 25 with the top activity.
			mMessageView.setPadding(40, DensityUtils.dip2px(AMapAppGlobal.getTopActivity(), 15), 40, DensityUtils.dip2px(AMapAppGlobal.getTopActivity(), 25));
		}

		if (mMessageView == null) {
			return;
		}
		// A null message removes the message view. The scroll view is then replaced by the list if
		// there is one; otherwise the whole content panel is hidden.
		if (mMessage != null) {
			mMessageView.setText(mMessage);
		} else {
			mMessageView.setVisibility(View.GONE);
			mScrollView.removeView(mMessageView);

			if (mListView != null) {
				contentPanel.removeView(mAlert.findViewById(R.id.scrollView));
				contentPanel.addView(mListView, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				// Height 0 with weight 1 lets the list-holding content panel fill the remaining
				// height of its LinearLayout parent.
				contentPanel.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
			} else {
				contentPanel.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Binds each layout button to a role: button1 is negative, button2 is positive and button3 is
	 * neutral. Each is shown only when its text is non-empty. All three share
	 * mButtonClickListener.
	 */
	public final boolean setupButtons() {
		mNegativeButton = mAlert.findViewById(R.id.button1);
		mNegativeButton.setOnClickListener(mButtonClickListener);

		// Bit flags only record which buttons are shown; for example, positive alone gives 1, and
		// negative+neutral gives 6.
		int BIT_BUTTON_NEGATIVE = 2;
		int BIT_BUTTON_NEUTRAL = 4;
		int BIT_BUTTON_POSITIVE = 1;

		int whichButtons = 0;
		if (TextUtils.isEmpty(mNegativeButtonText)) {
			mNegativeButton.setVisibility(View.GONE);
		} else {
			mNegativeButton.setText(mNegativeButtonText);
			mNegativeButton.setVisibility(View.VISIBLE);

			whichButtons = whichButtons | BIT_BUTTON_NEGATIVE;
		}

		mNeutralButton = mAlert.findViewById(R.id.button3);
		mNeutralButton.setOnClickListener(mButtonClickListener);

		if (TextUtils.isEmpty(mNeutralButtonText)) {
			mNeutralButton.setVisibility(View.GONE);
		} else {
			mNeutralButton.setText(mNeutralButtonText);
			mNeutralButton.setVisibility(View.VISIBLE);

			whichButtons = whichButtons | BIT_BUTTON_NEUTRAL;
		}

		mPositiveButton = mAlert.findViewById(R.id.button2);
		mPositiveButton.setOnClickListener(mButtonClickListener);
		mNegativeButton.setAllCaps(false);
		mPositiveButton.setAllCaps(false);

		if (TextUtils.isEmpty(mPositiveButtonText)) {
			mPositiveButton.setVisibility(View.GONE);
		} else {
			mPositiveButton.setText(mPositiveButtonText);
			mPositiveButton.setVisibility(View.VISIBLE);

			whichButtons = whichButtons | BIT_BUTTON_POSITIVE;
		}

		// True when at least one button has non-empty text.
		return (whichButtons != 0);
	}


	/**
	 * Handles the three DialogInterface button constants, and MSG_DISMISS_DIALOG, which every click
	 * sends after the button's message and which closes the alert. The alert is held weakly, so a
	 * listener may receive null once it is collected.
	 */
	public static final class ButtonHandler extends Handler {
		// Button clicks have Message.what as the BUTTON_POSITIVE/NEGATIVE/NEUTRAL constant
		public WeakReference<AlertView> alertRef;
		/**
		 * Must differ from the negative DialogInterface button constants that share this switch.
		 */
		public static final int MSG_DISMISS_DIALOG = 1;

		public ButtonHandler(AlertView alert) {
			alertRef = new WeakReference<AlertView>(alert);
		}

		@Override
		public void handleMessage(Message msg) {

			// Button messages carry the listener in obj; the dismiss message carries the AlertView
			// itself. Any other what value is ignored.
			switch (msg.what) {

				case DialogInterface.BUTTON_POSITIVE:
				case DialogInterface.BUTTON_NEGATIVE:
				case DialogInterface.BUTTON_NEUTRAL:
					((OnButtonClickListener) msg.obj).onClick(alertRef.get(), msg.what);
					break;
				case MSG_DISMISS_DIALOG:
					((AlertView) msg.obj).dismiss();
					break;
			}
		}
	}

	/**
	 * Matches the clicked view to its button and sends a copy of that button's stored Message.
	 * Then, in every case, it queues a dismiss message, which runs after the button's message on
	 * the same handler.
	 */
	public View.OnClickListener mButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Message m = null;
			if (v == mPositiveButton && mPositiveButtonMessage != null) {
				// A copy is sent because sending recycles the Message after dispatch; the stored
				// original must stay usable for later clicks.
				m = Message.obtain(mPositiveButtonMessage);
			} else if (v == mNegativeButton && mNegativeButtonMessage != null) {
				m = Message.obtain(mNegativeButtonMessage);
			} else if (v == mNeutralButton && mNeutralButtonMessage != null) {
				m = Message.obtain(mNeutralButtonMessage);
			}
			// The dismiss message goes out even when the button had no Message, so every button
			// click closes the alert.
			if (m != null) {
				m.sendToTarget();
			}

			// Post a follow-up message after the button message; it closes the alert
			mHandler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG, mAlert).sendToTarget();
		}
	};
}

/*
 * A menu row that inflates its layout, injects its child views and reads custom XML attributes.
 * Those attributes set the label, content description, action and icon. Clicking the inner root
 * posts a REPLACE_FRAGMENT event carrying a Route built from the action. Subclasses read the label
 * and action through the protected getters and can replace the click behavior.
 */
package at.billa.frischgekocht.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.navigation.Route;
import at.billa.frischgekocht.view.font.OpenSansCondLightTextView;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.Injector;

public class MenuItemView extends FrameLayout implements View.OnClickListener {
	@InjectView(id = R.id.menu_item_rl_root)
	private RelativeLayout menuItemRoot;

	@InjectView(id = R.id.icon_menu_iv)
	private ImageView icon;

	@InjectView(id = R.id.extra_icon_menu_iv)
	private ImageView extraIcon;

	@InjectView(id = R.id.label_menu_tv)
	private OpenSansCondLightTextView label;

	private String action;

	/**
	 * This constructor skips applyAttributes, so the action stays null until setAction is called.
	 */
	public MenuItemView(Context context) {
		super(context);
		init();
	}

	public MenuItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

		applyAttributes(attrs);
	}

	public MenuItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();

		applyAttributes(attrs);
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_menuitem, this, true);
		Injector.inject(this, this);

		// The listener is set on the inflated root, not on this view, so clicks must land on that
		// child.
		menuItemRoot.setOnClickListener(this);
	}

	private void applyAttributes(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.MenuItemView);

			// iconExtra is not read.
			CharSequence labelString = attributes.getText(R.styleable.MenuItemView_label);
			label.setText(labelString);

			CharSequence feedbackString = attributes.getText(R.styleable.MenuItemView_feedback);
			// An empty or missing feedback text leaves the label's content description unchanged.
			if (!TextUtils.isEmpty(feedbackString)) {
				label.setContentDescription(feedbackString);
			}

			// The string is stored unvalidated; onClick passes it straight into a Route.
			action = attributes.getString(R.styleable.MenuItemView_action);

			Drawable menuItemSrc = attributes.getDrawable(R.styleable.MenuItemView_iconSrc);

			if (menuItemSrc != null) {
				icon.setImageDrawable(menuItemSrc);
			} else {
				// GONE lets the hidden icon take no layout space.
				icon.setVisibility(View.GONE);
			}

			// The TypedArray is recycled once every attribute has been read.
			attributes.recycle();
		}
	}

	protected TextView getLabel() {
		return label;
	}

	public ImageView getExtraIcon() {
		return extraIcon;
	}

	protected String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	@Override
	public void onClick(View v) {
		Route route = new Route(action, true, null);
		org.droidparts.bus.EventBus.postEvent("REPLACE_FRAGMENT", route);
	}
}

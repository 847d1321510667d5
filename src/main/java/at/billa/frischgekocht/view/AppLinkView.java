/*
 * A menu item that opens another app. It launches the app when it is installed and otherwise shows
 * an install dialog. Its extra icon is visible only while the app is missing. The icon is
 * refreshed on attach and whenever AppInstalledHandler reports an update, and the listener is
 * registered only while the view is attached.
 */
package at.billa.frischgekocht.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import at.billa.frischgekocht.applink.AppInstallDialog;
import at.billa.frischgekocht.applink.AppInstalledHandler;
import at.billa.frischgekocht.utils.AppLaunchUtils;

public class AppLinkView extends MenuItemView implements AppInstalledHandler.AppUpdateListener {

	/**
	 * Field initializers run after the MenuItemView constructor has applied the XML attributes, so
	 * these copies hold the XML action and label. A later setAction does not change them.
	 */
	private String action = getAction();
	private String labelText = getLabel().getText().toString();

	public AppLinkView(Context context) {
		this(context, null);
	}

	public AppLinkView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public AppLinkView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onClick(View v) {
		// Replaces the parent's fragment navigation with launching or installing the app.
		openApp(getContext(), labelText, action);
	}

	public void openApp(final Context context, final String label, final String appStoreUrl) {
		// The action string is the key for both the installed check and the launch intent.
		if (AppLaunchUtils.isAppInstalled(context, appStoreUrl)) {
			final Intent launchIntent = AppLaunchUtils.getLaunchIntent(context, appStoreUrl);
			// If no launch intent is found, the click does nothing.
			if (launchIntent != null) {
				context.startActivity(launchIntent);
			}
		} else {
			AppInstallDialog.create(context, label, appStoreUrl).show();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		org.droidparts.bus.EventBus.registerAnnotatedReceiver(this);
		// Registration here is paired with removal in onDetachedFromWindow, so a detached view
		// receives no updates.
		AppInstalledHandler.getInstance().addListener(this);
		// Refreshed on attach, since the app may have been installed or removed while the view was
		// detached.
		updateExtraIcon();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		org.droidparts.bus.EventBus.unregisterAnnotatedReceiver(this);
		AppInstalledHandler.getInstance().removeListener(this);
	}

	private void updateExtraIcon() {
		if (AppLaunchUtils.isAppInstalled(getContext(), action)) {
			getExtraIcon().setVisibility(View.GONE);
		} else {
			getExtraIcon().setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAppUpdated() {
		updateExtraIcon();
	}
}

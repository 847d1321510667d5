/*
 * A header that shows either a login prompt or the logged-in customer's name and loyalty member
 * id. The state is refreshed after inflation, on each attach, and on each
 * MESSAGE_LOGIN_STATE_CHANGED event received while attached. A click opens LoginActivity when
 * logged out and otherwise posts a REPLACE_FRAGMENT event routing to the settings fragment.
 */
package at.billa.frischgekocht.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.activity.LoginActivity;
import at.billa.frischgekocht.db.ConfigRepository;
import at.billa.frischgekocht.db.models.Customer;
import at.billa.frischgekocht.importer.CustomerLoginHelper;
import at.billa.frischgekocht.navigation.Route;
import at.billa.frischgekocht.utils.LoginManager;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.Injector;
import org.droidparts.bus.EventBus;

public class LoginHeaderView extends LinearLayout implements View.OnClickListener {

	@InjectView(id = R.id.view_login_header_ll_login_container)
	private LinearLayout loginContainer;

	@InjectView(id = R.id.view_login_header_ll_loggedin_container)
	private LinearLayout loggedinContainer;

	@InjectView(id = R.id.view_login_header_tv_line_two)
	private TextView lineTwo;

	@InjectView(id = R.id.view_login_header_tv_line_three)
	private TextView lineThree;

	public LoginHeaderView(Context context) {
		super(context);
		init();
	}

	public LoginHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LoginHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// A LinearLayout skips its own drawing by default; this turns drawing back on.
		setWillNotDraw(false);
		LayoutInflater.from(getContext()).inflate(R.layout.view_login_header, this, true);
		// Injection must follow inflation, since the injected fields point at views in the
		// inflated layout. logginStateChanged needs those fields to be set.
		Injector.inject(this, this);
		logginStateChanged();
		setOnClickListener(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Only registered while attached, so the login event handler is not called on a detached
		// view.
		EventBus.registerAnnotatedReceiver(this);
		// Refreshed again on attach to catch login changes made while the view was detached.
		logginStateChanged();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.unregisterAnnotatedReceiver(this);
	}

	@ReceiveEvents(name = "MESSAGE_LOGIN_STATE_CHANGED")
	public void logginStateChanged() {
		// In the layout editor the logged-out state is shown without asking LoginManager.
		if (isInEditMode()) {
			showLoggedOutState();
		} else {
			if (LoginManager.getInstance().isLoggedIn(getContext())) {
				showLoggedInState();
			} else {
				showLoggedOutState();
			}
		}
	}

	private void showLoggedInState() {
		ConfigRepository config = new ConfigRepository();
		Customer customer = config.getAppSettings();

		if (customer != null) {
			lineTwo.setText(customer.firstName + " " + customer.lastName);
			lineThree.setText(customer.loyaltyMemberId);

			// INVISIBLE keeps the hidden container's layout space.
			loginContainer.setVisibility(INVISIBLE);
			loggedinContainer.setVisibility(VISIBLE);

			requestLayout();
		} else {
			// If no customer is stored yet, a sync is requested and both containers keep their
			// current visibility.
			new CustomerLoginHelper().syncCustomerIfEnabled(getContext());
		}
	}

	private void showLoggedOutState() {
		loginContainer.setVisibility(VISIBLE);
		loggedinContainer.setVisibility(INVISIBLE);

		requestLayout();
	}

	@Override
	public void onClick(View v) {
		LoginManager loginManager = LoginManager.getInstance();
		if (!loginManager.isLoggedIn(getContext())) {
			getContext().startActivity(new Intent(getContext(), LoginActivity.class));
		} else {
			Route route = new Route("frischgekocht://fragment/settings", true, null);
			EventBus.postEvent("REPLACE_FRAGMENT", route);
		}
	}
}

/*
 * Shows the app settings screen: a mood image, the logged-in customer's name and number,
 * login/logout/rate/change-data links, and switches for keep-screen-on and the shopping-list
 * tutorial. Preferences are loaded in onCreate so onCreateView can set the switch states from
 * them. The header is refreshed in onResume and, while the fragment is resumed, on each
 * MESSAGE_LOGIN_STATE_CHANGED bus event. Registration in onResume and unregistration in onPause
 * keep the receiver active only while the fragment is in the foreground. Clicks and switch changes
 * are routed to this fragment and dispatched by comparing the source view against the injected
 * fields.
 */
package at.billa.frischgekocht.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.activity.LoginActivity;
import at.billa.frischgekocht.homescreen.ImageOptions;
import at.billa.frischgekocht.db.ConfigRepository;
import at.billa.frischgekocht.db.models.Customer;
import at.billa.frischgekocht.service.properties.fg.FGPropertieLoader;
import at.billa.frischgekocht.utils.PreferenceStore;
import at.billa.frischgekocht.utils.CmsImageLoader;
import at.billa.frischgekocht.utils.LoginManager;

import org.droidparts.Injector;
import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectDependency;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.bus.EventBus;
import org.droidparts.util.L;

public class SettingsFragment extends BaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    @InjectDependency private CmsImageLoader imageLoader;

    @InjectView(id = R.id.fragment_settings_iv_moodimage) private ImageView moodImage;
    @InjectView(id = R.id.fragment_settings_tv_name) private TextView name;
    @InjectView(id = R.id.fragment_settings_tv_usernumber) private TextView userNumber;
    /**
     * click = true makes the injector register this fragment as the view's click listener, which
     * is how onClick receives these four text views.
     */
    @InjectView(click = true, id = R.id.fragment_settings_tv_change_personal_data) private TextView changeData;
    @InjectView(click = true, id = R.id.fragment_settings_tv_rate_app) private TextView gotoStore;
    @InjectView(click = true, id = R.id.fragment_settings_tv_login) private TextView login;
    @InjectView(click = true, id = R.id.fragment_settings_tv_logout) private TextView logout;
    @InjectView(id = R.id.fragment_settings_ll_userdata_container) private LinearLayout userDataContainer;
    @InjectView(id = R.id.fragment_settings_sc_change_shoppinglist_tutorial) private SwitchCompat eklTutorial;
    @InjectView(id = R.id.fragemnt_settings_sc_keepscreenon) private SwitchCompat keepScreenOn;

    /**
     * Created in onCreate, which runs before onCreateView reads it.
     */
    private PreferenceStore appPreferences;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appPreferences = new PreferenceStore(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_settings, container, false);
        Injector.inject(result, this);

        // Each switch is checked before its listener is attached, so the initial setChecked does
        // not write back to the preferences.
        keepScreenOn.setChecked(appPreferences.isKeepScreenOn());
        keepScreenOn.setOnCheckedChangeListener(this);
        // Shown as on if either tutorial flag is set, while toggling sets or resets both together.
        eklTutorial.setChecked(appPreferences.isTutorialDetailShown() || appPreferences.isTutorialShown());
        eklTutorial.setOnCheckedChangeListener(this);

        loadMoodImage();

        return result;
    }

    private void loadMoodImage() {
        // Loads the image into the view only when it was injected; the placeholder is shown until
        // the request completes.
        if (moodImage != null) {
            imageLoader.createRequestById(new ImageOptions().getSettingsId())
                    .placeholder(R.drawable.settings)
                    .into(moodImage);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called directly as well because a login change made while paused is not received by the
        // bus receiver.
        updateHeader();
        EventBus.registerAnnotatedReceiver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.unregisterAnnotatedReceiver(this);
    }

    @ReceiveEvents(name = "MESSAGE_LOGIN_STATE_CHANGED")
    private void updateHeader() {
        // Logged-in users see their data and the logout link; otherwise only the login link is
        // visible.
        if (LoginManager.getInstance().isLoggedIn(getContext())) {
            fillUserInfo();
            userDataContainer.setVisibility(View.VISIBLE);
            logout.setVisibility(View.VISIBLE);
            login.setVisibility(View.GONE);
        } else {
            userDataContainer.setVisibility(View.GONE);
            login.setVisibility(View.VISIBLE);
            logout.setVisibility(View.GONE);
        }
    }

    private void fillUserInfo() {
        ConfigRepository configRepository = new ConfigRepository();
        Customer customer = configRepository.getAppSettings();

        // The first and last names are joined with a single space.
        name.setText(customer.firstName + " " + customer.lastName);
        userNumber.setText(customer.loyaltyMemberId);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the injected fields; a click from any other view
        // does nothing.
        if (v == gotoStore) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(String.format("market://details?id=%s", getContext().getPackageName())));
            try {
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                L.d(e);
            }
        } else if (v == logout) {
            // Logout goes through LoginManager; the header update is expected to follow from the
            // login-state event.
            LoginManager.getInstance().logout(getContext());
        } else if (v == login) {
            getContext().startActivity(new Intent(getContext(), LoginActivity.class));
        } else if (v == changeData) {
            Intent intent = org.droidparts.util.intent.IntentFactory.getOpenUrlIntent(
                    FGPropertieLoader.getInstance(getContext()).getChangeUserDataUrl());
            try {
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                L.d(e);
            }
        }
    }

    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == keepScreenOn) {
            appPreferences.setKeepScreenOn(isChecked);
        } else if (buttonView == eklTutorial) {
            // Both tutorial flags are always changed together so they stay consistent with the
            // single switch.
            if (isChecked) {
                appPreferences.setTutorialShown();
                appPreferences.setTutorialDetailShown();
            } else {
                appPreferences.resetTutorialShown();
                appPreferences.resetTutorialDetailShown();
            }
        }
    }
}

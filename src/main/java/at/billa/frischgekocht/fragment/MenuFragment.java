package at.billa.frischgekocht.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.homescreen.ImageOptions;
import at.billa.frischgekocht.navigation.Route;
import at.billa.frischgekocht.service.properties.fg.FGPropertieLoader;
import at.billa.frischgekocht.utils.AndroidUtils;
import at.billa.frischgekocht.utils.CmsImageLoader;
import at.billa.frischgekocht.view.LoginHeaderView;
import at.billa.frischgekocht.view.MenuSectionView;

import java.util.Calendar;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectDependency;
import org.droidparts.annotation.inject.InjectView;

public class MenuFragment extends Fragment implements DrawerLayout.DrawerListener, View.OnClickListener {

    @InjectView(id = R.id.navigation_msv)
    private MenuSectionView navigationMsv;
    @InjectView(id = R.id.extras_msv)
    private MenuSectionView extrasMsv;
    @InjectView(id = R.id.billa_apps_msv)
    private MenuSectionView billaAppsMsv;
    @InjectDependency
    private CmsImageLoader cmsImageLoader;
    @InjectView(id = R.id.bg_navigation)
    private ImageView bgNavigation;
    @InjectView(id = R.id.login_header_view)
    private LoginHeaderView headerView;

    @InjectView(click = true, id = R.id.menu_impressum)
    private TextView tvImpressum;
    @InjectView(id = R.id.menu_copyright)
    private TextView tvCopyright;

    @InjectView(id = R.id.fragment_navigation_sv)
    ScrollView scrollView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here rather than in onResume keeps the receiver active while the fragment is
        // paused, until the matching unregister in onDestroy.
        org.droidparts.bus.EventBus.registerAnnotatedReceiver(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_menu, container, false);
        org.droidparts.Injector.inject(v, this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // add top padding for statusbar on lollipop
            int statusHeight = AndroidUtils.getStatusBarHeight(getActivity().getApplication());
            v.setPadding(v.getPaddingLeft(), statusHeight, v.getPaddingRight(), v.getPaddingBottom());
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateImage();

        String currentYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

        tvCopyright.setText(getString(R.string.menu_label_copyright, currentYear));
        // The accessibility text uses a separate string and appends "." after the year.
        tvCopyright.setContentDescription(getString(R.string.menu_label_copyright_support, currentYear + "."));

        // Refreshes the header on every resume, so login changes made on other screens show up.
        headerView.logginStateChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        org.droidparts.bus.EventBus.unregisterAnnotatedReceiver(this);
    }

    /**
     * Besides the direct call in onResume(), this also runs on each "updateHomeScreenData" event, so the
     * background reloads when that event is posted.
     */
    @ReceiveEvents(name = "updateHomeScreenData")
    private void updateImage() {
        cmsImageLoader.loadImageById(bgNavigation, new ImageOptions().getKellerNaviId());
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Scrolls back to the top, so the drawer opens at its first entry next time.
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onClick(View v) {
        // Compares the view by reference; the impressum link is the only view this handler acts
        // on.
        if (v == tvImpressum) {
            String impressumUrl = FGPropertieLoader.getInstance(getContext()).getImpressumUrlValue();
            // The impressum URL comes from the property loader, and navigation is left to
            // whichever receiver handles "REPLACE_FRAGMENT".
            org.droidparts.bus.EventBus.postEvent("REPLACE_FRAGMENT", new Route(impressumUrl, true, null));
        }
    }

}

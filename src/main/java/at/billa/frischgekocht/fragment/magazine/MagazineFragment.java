/*
 * Lists magazines of one type. In year mode it lists the magazines for the year picked in a
 * spinner; in "my magazine" mode it lists the related magazines that have a PDF or a matching
 * purchase. The bundle arguments "type", "year" and "ismymagazine", set by the factory methods,
 * drive every query, and picking a spinner entry rewrites "year" and reloads. The list feeds a
 * RecyclerView or ViewPager adapter chosen by type, while indexByKey maps each pdfFileName to its
 * position so that download-progress events can find the row whose tag holds that position. The
 * event-bus receivers are active only between onStart and onStop, and billing queries decide which
 * items count as downloaded and whether the buy banner shows.
 */
package at.billa.frischgekocht.fragment.magazine;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.db.MagazineRepository;
import at.billa.frischgekocht.db.models.Magazine;
import at.billa.frischgekocht.fragment.BaseFragment;
import at.billa.frischgekocht.utils.AnalyticsTracker;
import at.billa.frischgekocht.utils.Triple;
import at.billa.frischgekocht.utils.DeviceUtils;
import at.billa.frischgekocht.utils.LoginManager;
import at.billa.frischgekocht.utils.MagazineFiles;
import at.billa.frischgekocht.view.adapter.magazine.MagazineGridAdapter;
import at.billa.frischgekocht.view.adapter.magazine.MagazineListAdapter;
import at.billa.frischgekocht.view.adapter.magazine.MagazinePagerAdapter;
import at.billa.frischgekocht.view.adapter.magazine.MagazineRecyclerAdapter;
import at.billa.frischgekocht.view.adapter.magazine.MagazineTaggedPagerAdapter;
import at.billa.frischgekocht.widget.IMagazinAdapter;
import at.calralin.purchase.IabHelper;
import at.calralin.purchase.IabResult;
import at.calralin.purchase.Inventory;
import at.calralin.purchase.Purchase;

import bolts.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectDependency;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class MagazineFragment extends BaseFragment implements AdapterView.OnItemSelectedListener {

    @InjectDependency
    private IabHelper iabHelper;
    @InjectView(id = R.id.fragment_magazin_rv)
    private RecyclerView recyclerView;
    @InjectView(id = R.id.fragment_magazin_vp)
    private ViewPager viewPager;
    @InjectView(id = R.id.fragment_magazin_ll_spinner_container)
    private LinearLayout spinnerContainer;
    @InjectView(id = R.id.fragment_magazin_sp_year)
    private Spinner year;
    @InjectView(id = R.id.fragment_magazin_tv_title)
    private TextView title;

    /**
     * Set only by checkPurchases, which runs only in my-magazine mode. Otherwise it stays null and
     * isDownloaded returns false for every item.
     */
    private Inventory inventory;
    private MagazineRepository magazineStore;
    /**
     * Maps pdfFileName to the position in magazines and is rebuilt by updateList on every load.
     * Progress rows are matched against this position through their view tag.
     */
    private HashMap<String, Integer> indexByKey = new HashMap<>();

    private List<Magazine> magazines = new ArrayList<>();
    /**
     * Handler() binds to the looper of the thread that constructs the fragment; progress updates
     * are posted to it.
     */
    private Handler handler = new Handler();

    /**
     * This variant sets no "ismymagazine" argument, so getBoolean yields false and the fragment
     * runs in year mode.
     */
    public static MagazineFragment newInstance(Pair<Integer, String> typeYear) {
        Bundle arguments = new Bundle();
        arguments.putString("year", typeYear.second);
        arguments.putInt("type", typeYear.first);
        MagazineFragment fragment = new MagazineFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public static MagazineFragment newInstance(Triple<Integer, String, Boolean> typeYearMag) {
        Bundle arguments = new Bundle();
        arguments.putInt("type", typeYearMag.first);
        arguments.putString("year", typeYearMag.second);
        arguments.putBoolean("ismymagazine", typeYearMag.third);
        MagazineFragment fragment = new MagazineFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_magazinlist, container, false);
        org.droidparts.Injector.inject(view, this);

        magazineStore = new MagazineRepository();
        updateTitle(magazineStore);
        setupYearSpinner(magazineStore);
        // In my-magazine mode, loading waits for the purchase query, because the filter and
        // isDownloaded read inventory. If queryPurchases throws, the exception is only logged and
        // no list is loaded.
        if (isMyMagazine()) {
            checkPurchases(magazineStore);
        } else {
            loadMagazines(magazineStore);
        }
        setupKidsByNow(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Receivers are registered only while the fragment is started, so events sent while it is
        // stopped are not handled here.
        org.droidparts.bus.EventBus.registerAnnotatedReceiver(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        org.droidparts.bus.EventBus.unregisterAnnotatedReceiver(this);
    }

    private void refresh() {
        loadMagazines(magazineStore);
        if (recyclerView != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        if (viewPager != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    @ReceiveEvents(name = "MAGAZIN_DOWNLOAD_DONE")
    private void downloadDone(Magazine item) {
        refresh();
        // isDownloaded reads inventory, so in year mode it reports false.
        AnalyticsTracker.getInstance(getContext()).trackDownload(item, isDownloaded(item));
    }

    @ReceiveEvents(name = "MAGAZIN_DOWNLOAD_FAILED")
    private void downloadFailed(Magazine item) {
        refresh();
        // The message is built as the failure text, then the magazine title, then the retry text.
        Toast.makeText(getActivity(), getResources().getString(R.string.failed_download_pdf) + item.title + getResources().getString(R.string.try_again), Toast.LENGTH_LONG).show();
        AnalyticsTracker.getInstance(getContext()).trackDownloadFailed(item, isDownloaded(item));
    }

    @ReceiveEvents(name = "MAGAZIN_DOWNLOAD_PROGRESS")
    private void updateDownloadProgress(final Pair<String, String> key) {
        // Posting to the handler runs the view lookup on the handler's looper thread, whatever
        // thread delivers the event. key.first is looked up as a pdfFileName and key.second is
        // shown as progress text.
        handler.post(() -> {
            Integer magPosition = indexByKey.get(key.first);
            View item = null;
            if (magPosition != null) {
                if (recyclerView != null) {
                    // Only children that are currently attached are searched, so a row that is off
                    // screen gets no update. When both containers match, the ViewPager child wins
                    // because it is checked last.
                    for (int i = 0; i < recyclerView.getChildCount(); i++) {
                        View child = recyclerView.getChildAt(i);
                        if (magPosition.equals(child.getTag())) {
                            item = child;
                        }
                    }
                }

                if (viewPager != null) {
                    for (int i = 0; i < viewPager.getChildCount(); i++) {
                        View child = viewPager.getChildAt(i);
                        if (magPosition.equals(child.getTag())) {
                            item = child;
                        }
                    }
                }
            }

            if (item != null) {
                TextView get = (TextView) item.findViewById(R.id.list_item_magazin_tv_button_right);
                get.setEnabled(false);
                // A value of "100%" switches the label to the prepare-data text; any other value,
                // such as "42%", is shown as it is.
                if (key.second.equals("100%")) {
                    get.setText(R.string.prepare_data);
                } else {
                    get.setText(key.second);
                    item.requestLayout();
                }

            }
        });
    }

    @ReceiveEvents(name = "at.calralin.purchase.INTENT_ACTION_PURCHASE_FINISHED")
    private void purchaseDone(String key, Pair<IabResult, Purchase> params) {
        // Any finished purchase reloads the list so the adapters pick up the new purchase state.
        refresh();
    }

    private void setupKidsByNow(View view) {
        view.findViewById(R.id.include_kids_by_now_tv_by).setOnClickListener(v -> startPurchase());

        // The banner starts visible only on tablets and only for the type that
        // MagazineFiles.isValueOne accepts. updateList may hide it later, once the inventory is
        // known.
        if (MagazineFiles.isValueOne(getArguments().getInt("type")) && DeviceUtils.isTablet(getContext())) {
            view.findViewById(R.id.include_kids_by_now_ll_container).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.include_kids_by_now_ll_container).setVisibility(View.GONE);
        }
    }

    private void startPurchase() {
        try {
            // The SKU is the year string followed by the user's logged-in flag, "true" or "false";
            // getDownloadKeys checks the same string-plus-boolean shape.
            iabHelper.launchPurchaseFlow(getActivity(), getYear() + LoginManager.getInstance().isLoggedIn(getContext()), 123);
        } catch (IabHelper.CheckedIllegalStateException e) {
            L.d(e);
        }
    }

    private int getType() {
        return getArguments().getInt("type");
    }

    private String getYear() {
        return getArguments().getString("year");
    }

    private Boolean isMyMagazine() {
        return getArguments().getBoolean("ismymagazine");
    }

    private void setupYearSpinner(MagazineRepository magazineStore) {
        if (isMyMagazine()) {
            // INVISIBLE hides the year picker but keeps its space in the layout.
            spinnerContainer.setVisibility(View.INVISIBLE);
        } else {
            year.setOnItemSelectedListener(null);
            List<String> list = magazineStore.getMagazineTitles(getType());
            if (list != null) {
                // The closed spinner and its drop-down both inflate the same magazin_spinner_year
                // layout for every entry.
                year.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, list) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.magazin_spinner_year, parent, false);
                        view.setText(getItem(position));
                        return view;
                    }

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.magazin_spinner_year, parent, false);
                        view.setText(getItem(position));
                        return view;
                    }
                });
                // If the year argument is not among the titles, the spinner keeps its default
                // first entry.
                int index = list.indexOf(getYear());
                if (index != -1) {
                    year.setSelection(index);
                }
            }

            year.setOnItemSelectedListener(this);
        }
    }

    private void checkPurchases(MagazineRepository magazineStore) {
        try {
            iabHelper.queryPurchases()
                    .onSuccess(task -> {
                        // The second element of the result pair is the inventory; it must be
                        // stored before loadMagazines runs isDownloaded in the filter.
                        inventory = task.getResult().second;
                        loadMagazines(magazineStore);
                        return null;
                    }, Task.UI_THREAD_EXECUTOR);
        } catch (IabHelper.CheckedIllegalStateException e) {
            L.d(e);
        }
    }

    private void loadMagazines(MagazineRepository magazineStore) {
        if (isMyMagazine()) {
            // Keeps magazines that either have a PDF or match at least one purchased key.
            magazines = solid.stream.Stream.stream(magazineStore.getRelatedMagazines(getType()))
                    .filter(magazine -> MagazineFiles.hasPdf(magazine) || isDownloaded(magazine))
                    .collect(solid.collectors.ToArrayList.toArrayList());
        } else {
            magazines = magazineStore.searchMagazines(getType(), getYear());
        }

        // A null result leaves the current adapter contents as they are.
        if (magazines != null) {
            updateList();
        }
    }

    private boolean isDownloaded(Magazine item) {
        // True when any of the item's keys is purchased; with no inventory, every key counts as
        // not purchased.
        return solid.stream.Stream.stream(getDownloadKeys(item))
                .any(params -> inventory != null ? inventory.hasPurchase(params) : false);
    }

    private List<String> getDownloadKeys(Magazine item) {
        if (MagazineFiles.isValueOne(getType())) {
            // Both login variants are checked, so a purchase made in either state counts; other
            // types use the thumbnail URL as their single key.
            return Arrays.asList(item.subtitle + "true", item.subtitle + "false");
        } else {
            return Arrays.asList(item.thumbnailUrl);
        }
    }

    private void updateList() {
        indexByKey.clear();
        // indexOf returns the first equal element, so for equal items the recorded position is
        // that of the first one.
        solid.stream.Stream.stream(magazines)
                .forEach((solid.functions.Action1<Magazine>) item -> indexByKey.put(item.pdfFileName, magazines.indexOf(item)));

        if (recyclerView != null)
            recyclerView.setHasFixedSize(false);
        // The first load creates an adapter, and the RecyclerView is preferred when both
        // containers exist. Later loads pass the new list through IMagazinAdapter.setMagazines,
        // and the ViewPager returns to its first page.
        if ((recyclerView != null && recyclerView.getAdapter() == null) || (viewPager != null && viewPager.getAdapter() == null)) {
            if (recyclerView != null) {
                recyclerView.setAdapter((RecyclerView.Adapter) createRecyclerAdapter(getType(), magazines));
            } else if (viewPager != null) {
                viewPager.setAdapter((android.support.v4.view.PagerAdapter) createViewPagerAdapter(getType(), magazines));
            }
        } else {
            if (viewPager != null) {
                ((IMagazinAdapter) viewPager.getAdapter()).setMagazines(magazines);
                viewPager.setCurrentItem(0);
            } else if (recyclerView != null) {
                ((IMagazinAdapter) recyclerView.getAdapter()).setMagazines(magazines);
            }
        }

        // Runs only on tablets for the type MagazineFiles.isValueOne accepts. If the query failed
        // and nobody is logged in, the banner keeps whatever visibility it already has.
        if (MagazineFiles.isValueOne(getType()) && DeviceUtils.isTablet(getContext())) {
            iabHelper.queryInventory(true, MagazineFiles.getMagazineKeys(getContext(), magazines)).onSuccess(task -> {
                Pair<IabResult, Inventory> result = task.getResult();
                if (result.first.isSuccess() || LoginManager.getInstance().isLoggedIn(getContext())) {
                    // the buy banner stays only while the set is not purchased and nobody is logged in
                    String key = MagazineFiles.joinMagazineKeys(getContext(), magazines);
                    boolean purchased = result.second.hasPurchase(key);
                    if (purchased || LoginManager.getInstance().isLoggedIn(getContext())) {
                        getView().findViewById(R.id.include_kids_by_now_ll_container).setVisibility(View.GONE);
                    } else {
                        getView().findViewById(R.id.include_kids_by_now_ll_container).setVisibility(View.VISIBLE);
                    }
                }

                return null;
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    public void updateTitle(MagazineRepository magazineStore) {
        title.setText(magazineStore.getOverviewDescription(getArguments().getInt("type")));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        L.d("onItemSelected");
        String selected = (String) parent.getAdapter().getItem(position);
        // Writing the pick back into the arguments makes getYear and startPurchase use the newly
        // selected year.
        getArguments().putString("year", selected);
        loadMagazines(new MagazineRepository());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private IMagazinAdapter createViewPagerAdapter(int type, List<Magazine> mgazins) {
        MagazinePagerAdapter adapter = null;
        // Type 0 gets the plain pager adapter and type 1 gets the tagged one.
        switch (type) {
            case 0:
                adapter = new MagazinePagerAdapter(getContext(), mgazins, isMyMagazine());
                break;
            case 1:
                adapter = new MagazineTaggedPagerAdapter(getContext(), mgazins, isMyMagazine());
                break;
        }
        return adapter;
    }

    private IMagazinAdapter createRecyclerAdapter(int type, List<Magazine> mgazins) {
        MagazineRecyclerAdapter adapter = null;
        // Type 0 gets the grid layout and type 1 gets the list layout.
        switch (type) {
            case 0:
                adapter = new MagazineGridAdapter(getContext(), mgazins, isMyMagazine());
                break;
            case 1:
                adapter = new MagazineListAdapter(getContext(), mgazins, isMyMagazine());
                break;
        }
        return adapter;
    }
}

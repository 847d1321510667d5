/*
 * Shows a home screen whose content pager sits behind a bottom sheet of flapout items, held in a
 * horizontal RecyclerView or a ViewPager, whichever the layout contains. onCreateView injects the
 * views, registers for the "updateHomeScreenData" event and builds the sheet, and setupBottomSheet
 * ends by calling updateData to fill the overlay labels and the flapout adapter. On a first show
 * the sheet starts at half height and invisible; 1200 ms later updateData expands it, the expanded
 * handler fades it in, and 800 ms after that it collapses, which sets the peek height and ends the
 * initial state. All delayed steps go through one Handler that onPause and onDestroyView clear,
 * and onResume restarts a reveal that a pause cut short. onSlide tints the main image, crossfades
 * the overlay labels with the list content and swaps which view is in front.
 */
package at.billa.frischgekocht.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.homescreen.ImageOptions;
import at.billa.frischgekocht.model.HomeScreenFlapoutModel;
import at.billa.frischgekocht.model.IHomeScreenContent;
import at.billa.frischgekocht.navigation.Route;
import at.billa.frischgekocht.utils.DeviceUtils;
import at.billa.frischgekocht.view.OverlayImageView;
import at.billa.frischgekocht.view.adapter.HomeScreenAdapter;
import at.billa.frischgekocht.view.adapter.HomeScreenContentPagerAdapter;
import at.billa.frischgekocht.view.adapter.HomeScreenFlapoutAdapter;
import at.billa.frischgekocht.view.adapter.HomeScreenFlapoutPagerAdapter;
import at.billa.frischgekocht.widget.FlingGestureDetector;

import java.util.List;

import org.droidparts.Injector;
import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.bus.EventBus;

public class HomeScreenFlapoutFragment extends Fragment {

    /**
     * Used both as the argument key and the saved-state key; in onCreateView the saved value, when
     * present, overrides the argument.
     */
    public static String SHOULD_INITIAL_STATE_KEY = "SHOULD_INITIAL_STATE";
    /**
     * Carries the reveal, peek-collapse and scroll-disable delays, so
     * removeCallbacksAndMessages(null) cancels all of them at once.
     */
    private Handler handler = new Handler();
    /**
     * Read by the custom layout manager on both axes; set true on expand and collapse, and set
     * back to false 300 ms after a collapse.
     */
    private boolean scrollEnabled = true;
    private boolean isTablet = false;
    /**
     * True until the first collapse finishes; it selects the half-height start, lets
     * updatePeekHeight and showBottomSheetPeek act, and stops onSlide from changing the alphas.
     */
    private boolean isInitialState = true;
    /**
     * Set in onPause to the current isInitialState, so onResume knows a reveal was pending and
     * replays it.
     */
    private boolean revealInterrupted = false;
    private List<HomeScreenFlapoutModel> models;

    @InjectView(id = R.id.main_overlay)
    private OverlayImageView mainImageView;

    /**
     * Not injected: setupBottomSheet looks these up inside the bottom sheet before updateData
     * fills them.
     */
    private TextView overlayText1;
    private TextView overlayText2;
    private TextView overlayText3;

    @InjectView(id = R.id.bottom_sheet_overlay_tv)
    private TableLayout tabLayoutOverlay;

    @InjectView(id = R.id.bottom_sheet)
    private View bottomSheet;

    @InjectView(id = R.id.bottom_sheet_slider)
    private ImageView slider;

    @InjectView(id = R.id.bottom_sheet_slider_arrows)
    private ImageView arrowsBottomSheetBar;

    @InjectView(id = R.id.home_rv_bottom_rv)
    private RecyclerView bottomList;

    @InjectView(id = R.id.home_vp_bottom_pager)
    private ViewPager bottomPager;

    @InjectView(id = R.id.home_iv_arrow_left)
    private ImageView arrowLeft;

    @InjectView(id = R.id.home_iv_arrow_right)
    private ImageView arrowRight;

    @InjectView(id = R.id.flap_root_view_pager)
    private ViewPager viewPager;

    private BottomSheetBehavior bottomSheetBehavior;
    private LinearLayoutManager layoutManager;
    /**
     * Holds either the list adapter or the pager adapter, whichever setupViews created last; both
     * are reached through this interface.
     */
    private HomeScreenAdapter adapter;
    private PagerAdapter pagerAdapter;
    /**
     * Kept so updatePeekHeight can change the same params object that setupBottomSheet halved.
     */
    private CoordinatorLayout.LayoutParams bottomSheetLayoutParams;

    public static Fragment newInstance(boolean shouldInitialState) {
        HomeScreenFlapoutFragment fragment = new HomeScreenFlapoutFragment();
        Bundle args = new Bundle();
        args.putBoolean(SHOULD_INITIAL_STATE_KEY, shouldInitialState);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // The root must be a CoordinatorLayout, because setupBottomSheet casts the sheet's layout
        // params to CoordinatorLayout.LayoutParams.
        CoordinatorLayout view = (CoordinatorLayout) inflater.inflate(R.layout.fragment_flap_out, container, false);

        Injector.inject(view, this);

        EventBus.registerAnnotatedReceiver(this);

        // The adapter must be set before setupBottomSheet, which reads it back through getAdapter,
        // and updateData casts it to HomeScreenContentPagerAdapter.
        viewPager.setAdapter(new HomeScreenContentPagerAdapter(getContext()));
        viewPager.setOffscreenPageLimit(3);

        // Must be decided before setupBottomSheet, which halves the sheet only when it is true; a
        // saved false stops a recreated view from replaying the reveal.
        isInitialState = getArguments().getBoolean(SHOULD_INITIAL_STATE_KEY, true);

        if (savedInstanceState != null && savedInstanceState.containsKey(SHOULD_INITIAL_STATE_KEY)) {
            isInitialState = savedInstanceState.getBoolean(SHOULD_INITIAL_STATE_KEY);
        }

        isTablet = DeviceUtils.isTablet(getContext());

        setupBottomSheet();

        // A tap on the image collapses an expanded sheet; the change is posted to the sheet so it
        // runs after the current event.
        mainImageView.setOnClickListener(v -> {
            if (bottomSheetBehavior != null && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheet.post(() -> bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED));
            }
        });

        // One Drawable instance with one grey filter serves both arrows; the left arrow starts
        // hidden because the items start at position 0.
        Drawable arrowRightDrawable = ContextCompat.getDrawable(getContext(), R.drawable.arrow_white);
        arrowRightDrawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.grey_aaaaaa), PorterDuff.Mode.SRC_ATOP);
        arrowLeft.setImageDrawable(arrowRightDrawable);
        arrowLeft.setVisibility(View.INVISIBLE);
        arrowRight.setImageDrawable(arrowRightDrawable);

        // With the sheet collapsed, the content pager is in front; onSlide swaps this as the sheet
        // moves.
        viewPager.bringToFront();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(SHOULD_INITIAL_STATE_KEY, isInitialState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any pending reveal or collapse so it cannot reach views of a destroyed layout,
        // and clears the replay flag that onPause may have set.
        handler.removeCallbacksAndMessages(null);
        revealInterrupted = false;
        EventBus.unregisterAnnotatedReceiver(this);
    }

    @ReceiveEvents(name = "updateHomeScreenData")
    private void updateData() {
        ImageOptions imageOptions = new ImageOptions();
        models = imageOptions.loadQuickBarFlapouts();

        List<IHomeScreenContent> pagerContent = imageOptions.loadContentItems(getContext());
        List<String> contentDesc = imageOptions.loadRecipeNames();

        // The content pager is refreshed only when both the items and their names loaded.
        if (pagerContent != null && contentDesc != null) {
            ((HomeScreenContentPagerAdapter) pagerAdapter).setContents(pagerContent, contentDesc);
            pagerAdapter.notifyDataSetChanged();
        }

        // An empty model list leaves the labels, the adapter and the reveal untouched.
        if (models.isEmpty()) {
            return;
        }

        // The three overlay labels need at least three models and are only filled on phones,
        // because tablets hide the overlay. Each click listener keeps the list it was bound with.
        if (!isTablet && models.size() >= 3) {
            final List<HomeScreenFlapoutModel> boundModels = models;
            overlayText1.setText(models.get(0).title);
            overlayText1.setContentDescription(models.get(0).formatText(getContext()));
            overlayText1.setOnClickListener(v -> EventBus.postEvent("REPLACE_FRAGMENT", new Route(boundModels.get(0).description, true, null)));
            overlayText2.setText(models.get(1).title);
            overlayText2.setContentDescription(models.get(1).formatText(getContext()));
            overlayText2.setOnClickListener(v -> EventBus.postEvent("REPLACE_FRAGMENT", new Route(boundModels.get(1).description, true, null)));
            overlayText3.setText(models.get(2).title);
            overlayText3.setContentDescription(models.get(2).formatText(getContext()));
            overlayText3.setOnClickListener(v -> EventBus.postEvent("REPLACE_FRAGMENT", new Route(boundModels.get(2).description, true, null)));
        }

        // The adapter gets the whole list, including models beyond the three overlay labels.
        adapter.setFlapouts(models);

        if (isInitialState && bottomSheetBehavior != null) {
            // After 1200 ms: if the sheet is already expanded, no state change will fire the
            // callback, so the expanded handling runs here by hand; otherwise setting
            // STATE_EXPANDED triggers it through bottomSheetCallback.
            handler.postDelayed(() -> {
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    if (mainImageView.getTintColor() == Color.TRANSPARENT) {
                        mainImageView.bringToFront();
                        // An offset of 1 gives the full dim of alpha 170; the check on TRANSPARENT
                        // skips this when a slide has already tinted the image.
                        mainImageView.setTintColor(calculateTintColor(1));
                    }

                    onBottomSheetExpanded();

                    if (!isTablet) {
                        tabLayoutOverlay.setAlpha(0);
                    }

                    setContentAlpha(1);
                } else {
                    bottomSheet.post(() -> bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED));
                }
            }, 1200);
        }
    }

    /**
     * The order is needed: setupViews creates the adapter, then the labels, the behavior and
     * pagerAdapter must exist before updateData uses them.
     */
    private void setupBottomSheet() {
        if (isTablet) {
            tabLayoutOverlay.setVisibility(View.GONE);
        }

        setupViews();

        overlayText1 = (TextView) bottomSheet.findViewById(R.id.bottom_sheet_ovl_1);
        overlayText2 = (TextView) bottomSheet.findViewById(R.id.bottom_sheet_ovl_2);
        overlayText3 = (TextView) bottomSheet.findViewById(R.id.bottom_sheet_ovl_3);

        // Must be set before updateData, which schedules the reveal only when bottomSheetBehavior
        // is not null.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);

        pagerAdapter = viewPager.getAdapter();

        updateData();

        bottomSheetLayoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();

        // Default look: overlay labels hidden, flapout list fully visible.
        tabLayoutOverlay.setAlpha(0);

        setContentAlpha(1);

        // start hidden at half height for the initial reveal
        if (isInitialState) {
            // For example, a sheet of 600 px starts at 300 px with alpha 0; updatePeekHeight later
            // replaces this with the peek dimension.
            bottomSheetLayoutParams.height = bottomSheetLayoutParams.height / 2;
            bottomSheet.requestLayout();
            bottomSheet.setAlpha(0);
        }
    }

    /**
     * Each of the list and the pager that the layout contains gets set up; when both exist, the
     * pager's adapter is the one kept in adapter.
     */
    private void setupViews() {
        if (null != bottomList) {
            setupList();
        }

        if (null != bottomPager) {
            setupPager();
        }
    }

    private void setupPager() {
        adapter = new HomeScreenFlapoutPagerAdapter(getContext());
        bottomPager.setAdapter((PagerAdapter) adapter);
        bottomPager.addOnPageChangeListener(pageChangeListener);
    }

    private void setupList() {

        layoutManager = createLayoutManager(getContext());
        adapter = new HomeScreenFlapoutAdapter(getContext());

        bottomList.setLayoutManager(layoutManager);
        bottomList.setHasFixedSize(true);
        bottomList.addOnScrollListener(scrollListener);
        bottomList.setAdapter((RecyclerView.Adapter) adapter);

        // A downward fling on the list collapses the sheet.
        bottomList.setOnTouchListener(new FlingGestureDetector(getContext(), new FlingGestureDetector.SimpleFlingListener() {
            @Override
            public void onSwipeDown() {
                bottomSheet.post(() -> bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED));
            }
        }));
    }

    private LinearLayoutManager createLayoutManager(Context context) {
        // Horizontal list whose user scrolling, on both axes, is switched off whenever
        // scrollEnabled is false.
        return new LinearLayoutManager(context.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false) {

            @Override
            public boolean canScrollHorizontally() {
                return scrollEnabled ? super.canScrollHorizontally() : false;
            }

            @Override
            public boolean canScrollVertically() {
                return scrollEnabled ? super.canScrollVertically() : false;
            }
        };
    }

    private int calculateTintColor(float slideOffset) {
        // Black with alpha scaled by the slide offset: 0 gives TRANSPARENT, 0.5 gives 85, 1 gives
        // 170.
        return Color.argb((int) (170 * slideOffset), 0, 0, 0);
    }

    private void updatePeekHeight() {
        // Acts only during the initial state, setting the height to the portrait or landscape peek
        // dimension in place of the halved start height.
        if (isInitialState && getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    bottomSheetLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.bottom_sheet_peek_height);
                } else {
                    bottomSheetLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.bottom_sheet_peek_height_land);
                }

                bottomSheet.requestLayout();
            });
        }
    }

    private void showBottomSheetPeek() {
        // Fades the sheet to full alpha over 500 ms, then 800 ms later collapses it and, on
        // phones, shows the overlay labels in place of the list; the collapse then runs
        // onBottomSheetCollapsed.
        if (isInitialState && getActivity() != null) {
            getActivity().runOnUiThread(() -> bottomSheet.animate().alpha(1).setDuration(500));

            handler.postDelayed(() -> {
                bottomSheet.post(() -> bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED));

                if (!isTablet) {
                    tabLayoutOverlay.setAlpha(1);
                    setContentAlpha(0);
                }
            }, 800);
        }
    }

    @Override
    public void onPause() {
        // Only a pause during the initial reveal needs a replay; clearing the Handler also drops
        // the pending steps.
        revealInterrupted = isInitialState;
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (revealInterrupted) {
            revealInterrupted = false;
            // Replaying updateData reschedules the reveal from the start, since isInitialState is
            // still true.
            updateData();
        }
    }

    private void onBottomSheetCollapsed() {
        // The order matters: updatePeekHeight acts only while isInitialState is true, so the flag
        // is cleared last.
        if (getActivity() != null) {
            slider.setContentDescription(getResources().getString(R.string.scroll_bottom_to_top));
        }

        updatePeekHeight();

        if (!isTablet) {
            adapter.setFullWidth(false);
        }

        // Scrolling is on for 300 ms around the reset to position 0, then turned off while
        // collapsed.
        scrollEnabled = true;
        resetScroll();
        adapter.notifyDataSetChanged();

        handler.postDelayed(() -> scrollEnabled = false, 300);
        isInitialState = false;
    }

    private void onBottomSheetExpanded() {
        // Turns on scrolling and calls showBottomSheetPeek, which does nothing after the initial
        // state; phones switch the items to full width, tablets return to the first item.
        if (getActivity() != null) {
            slider.setContentDescription(getResources().getString(R.string.scroll_top_to_bottom));
        }

        scrollEnabled = true;
        showBottomSheetPeek();

        if (!isTablet) {
            adapter.setFullWidth(true);
            adapter.notifyDataSetChanged();
        } else {
            resetScroll();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Acts on whichever of the list and the pager exist, as does setContentAlpha.
     */
    private void resetScroll() {
        if (bottomList != null) {
            bottomList.scrollToPosition(0);
        }

        if (bottomPager != null) {
            bottomPager.setCurrentItem(0);
        }
    }

    private void setContentAlpha(float alpha) {
        if (bottomList != null) {
            bottomList.setAlpha(alpha);
        }

        if (bottomPager != null) {
            bottomPager.setAlpha(alpha);
        }
    }

    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheetView, int newState) {
            switch (newState) {
                case BottomSheetBehavior.STATE_EXPANDED:
                    onBottomSheetExpanded();
                    break;
                case BottomSheetBehavior.STATE_COLLAPSED:
                    onBottomSheetCollapsed();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheetView, float slideOffset) {
            // set the alphas
            if (!isTablet && !isInitialState) {
                // At an offset of 0.25 the overlay labels get alpha 0.75 and the list 0.25; during
                // the initial reveal the alphas are set elsewhere.
                tabLayoutOverlay.setAlpha(1 - slideOffset);
                setContentAlpha(slideOffset);
            }

            // make overlay darker
            if (mainImageView != null) {
                mainImageView.setTintColor(calculateTintColor(slideOffset));
            }

            // bring views to front
            if (slideOffset < 0.02) {
                // Below an offset of 0.02 the sheet counts as collapsed, so the content pager goes
                // in front to take touches; above it, the main image does.
                viewPager.bringToFront();
            } else {
                mainImageView.bringToFront();
            }

            // rotate arrows
            arrowsBottomSheetBar.setRotation(180 - 180 * slideOffset);
        }
    };

    /**
     * Hides the left arrow on the first page and the right arrow on the last, using the flapout
     * adapter's item count.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (position == 0) {
                arrowLeft.setVisibility(View.INVISIBLE);
                arrowRight.setVisibility(View.VISIBLE);
            } else if (position == adapter.getItemCount() - 1) {
                arrowRight.setVisibility(View.INVISIBLE);
                arrowLeft.setVisibility(View.VISIBLE);
            } else {
                arrowLeft.setVisibility(View.VISIBLE);
                arrowRight.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int position) {

        }

        @Override
        public void onPageSelected(int state) {

        }
    };

    /**
     * Sets the arrows from the first and last completely visible positions and the scroll
     * direction; a scroll with dx of 0 changes them only in the case below.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int posFirst = layoutManager.findFirstCompletelyVisibleItemPosition();
            int posLast = layoutManager.findLastCompletelyVisibleItemPosition();

            // When items 0 through 2 are all completely visible, both arrows are hidden whatever
            // the direction.
            if (posFirst == 0 && posLast == 2) {
                arrowLeft.setVisibility(View.INVISIBLE);
                arrowRight.setVisibility(View.INVISIBLE);
                return;
            }

            // Scrolling back (dx < 0) hides the left arrow once item 0 is fully visible.
            if (dx < 0) {
                if (posFirst == 0) {
                    arrowLeft.setVisibility(View.INVISIBLE);
                    arrowRight.setVisibility(View.VISIBLE);
                } else {
                    arrowLeft.setVisibility(View.VISIBLE);
                    arrowRight.setVisibility(View.VISIBLE);
                }
            }

            if (dx > 0) {
                // Scrolling forward with, for example, 5 items hides the right arrow once item 4
                // is fully visible.
                if (posLast == adapter.getItemCount() - 1) {
                    arrowRight.setVisibility(View.INVISIBLE);
                    arrowLeft.setVisibility(View.VISIBLE);
                } else {
                    arrowRight.setVisibility(View.VISIBLE);
                    arrowLeft.setVisibility(View.VISIBLE);
                }
            }
        }
    };
}

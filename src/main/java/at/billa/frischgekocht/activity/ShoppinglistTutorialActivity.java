/*
 * Shows one of two shopping list tutorials, a four-step main one (0) or a five-step detail one
 * (1), as swipeable pages of images with text descriptions. The static show methods check a
 * preference flag, offer a dialog, and on "yes" start this activity with the tutorial number in
 * the extra; on "no" they mark that tutorial as seen at once. The activity reads the number into
 * the shared static field, builds the pager, and marks the shown tutorial as seen when it
 * finishes. All preference access goes through shouldShow and markTutorialSeen, which map 0 to the
 * main flag and 1 to the detail flag.
 */
package at.billa.frischgekocht.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.util.Pair;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.utils.DeviceUtils;
import at.billa.frischgekocht.utils.PreferenceStore;
import at.billa.frischgekocht.view.ViewPagerNavigatorView;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.Injector;
import org.droidparts.annotation.inject.InjectView;

/**
 * TUtorialActivity to show shoppinglist tutorial.
 */
public class ShoppinglistTutorialActivity extends AppCompatActivity implements View.OnClickListener {

    @InjectView(id = R.id.viewpager_tutorial)
    private ViewPager viewPager;

    @InjectView(id = R.id.viewpager_navigator_tutorial)
    private ViewPagerNavigatorView viewPagerNavigatorView;

    @InjectView(id = R.id.activity_login_iv_btn_close, click = true)
    private ImageView close;

    // id of the shown tutorial
    private static int selectedTutorial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies when the window and layout are
        // created.
        setTheme(R.style.ShoppingListActivityTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoppinglist_tutorial);
        Injector.inject(this);

        // Overwrites the static value left by either show method; a missing extra selects the main
        // tutorial (0).
        selectedTutorial = getIntent().getIntExtra("INTENT_EXTRA_WHICH", 0);

        TutorialPagerAdapter adapter = new TutorialPagerAdapter(this, selectedTutorial);
        viewPager.setAdapter(adapter);

        // Links the page indicator to the pager with the adapter's step count, 4 or 5, starting on
        // the first page.
        viewPagerNavigatorView.setViewPager(viewPager, adapter.getCount(), 0);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, so the close button and any other path that calls finish record
        // the tutorial as seen.
        markTutorialSeen(this, selectedTutorial);
    }

    public static void showTutorial(final Context context) {

        // Set before the check, so the field names the main tutorial even when no dialog appears.
        selectedTutorial = 0;

        // Returns without a dialog when shouldShowTutorial is true, which holds while the seen
        // flag is unset; otherwise the dialog is offered.
        if (shouldShowTutorial(context))
            return;

        // The dialog is not cancelable, so one of the two buttons has to be picked; "yes" starts
        // this activity with extra 0, and its finish marks the tutorial.
        new AlertDialog.Builder(context)
                .setNegativeButton(R.string.ekl_tutorial_no_thank_you, (dialog, which) -> {
                    // Always marks the main tutorial, whatever the other show method sets later.
                    markTutorialSeen(context, 0);
                    dialog.dismiss();
                })
                .setPositiveButton(R.string.ekl_tutorial_yes_please, (dialog, which) -> context.startActivity(
                        new Intent(context, ShoppinglistTutorialActivity.class)
                                .putExtra("INTENT_EXTRA_WHICH", 0)))
                .setTitle(R.string.ekl_tutorial_title)
                .setMessage(R.string.ekl_tutorial_message)
                .setCancelable(false)
                .show();
    }

    public static void showDetailTutorial(final Context context) {

        // Same flow as showTutorial, with number 1 and the detail flag and texts.
        selectedTutorial = 1;

        if (shouldShowDetailTutorial(context))
            return;

        new AlertDialog.Builder(context)
                .setNegativeButton(R.string.ekl_tutorial_no_thank_you, (dialog, which) -> {
                    markTutorialSeen(context, 1);
                    dialog.dismiss();
                })
                .setPositiveButton(R.string.ekl_tutorial_yes_please, (dialog, which) -> context.startActivity(
                        new Intent(context, ShoppinglistTutorialActivity.class).putExtra("INTENT_EXTRA_WHICH", 1)))
                .setTitle(R.string.ekl_detail_tutorial_title)
                .setMessage(R.string.ekl_detail_tutorial_message)
                .setCancelable(false)
                .show();
    }

    /**
     * 0 and 1 call the store's reset methods for the main and detail flags; any other number
     * changes nothing.
     */
    private static void markTutorialSeen(Context c, int which) {
        PreferenceStore store = new PreferenceStore(c);
        if (which == 0) {
            store.resetTutorialShown();
        } else if (which == 1) {
            store.resetTutorialDetailShown();
        }
    }

    public static boolean shouldShowTutorial(Context c) {
        return shouldShow(c, 0);
    }

    public static boolean shouldShowDetailTutorial(Context c) {
        return shouldShow(c, 1);
    }

    /**
     * Inverts the stored seen flag for 0 or 1; any other number yields false.
     */
    private static boolean shouldShow(Context c, int which) {
        PreferenceStore store = new PreferenceStore(c);
        boolean showTut;
        if (which == 0) {
            showTut = !store.isTutorialShown();
        } else if (which == 1) {
            showTut = !store.isTutorialDetailShown();
        } else {
            showTut = false;
        }
        return showTut;
    }

    private static final class TutorialPagerAdapter extends PagerAdapter {

        /**
         * Each pair holds the page's drawable and a string used as its content description, in
         * page order.
         */
        private static final List<Pair<Integer, Integer>> mainSteps = new ArrayList<Pair<Integer, Integer>>() {{
            add(Pair.create(R.drawable.ekl_tut_step_one, R.string.shoppinglist_tutorial_stop_one));
            add(Pair.create(R.drawable.ekl_tut_step_two, R.string.shoppinglist_tutorial_stop_two));
            add(Pair.create(R.drawable.ekl_tut_step_three, R.string.shoppinglist_tutorial_stop_three));
            add(Pair.create(R.drawable.ekl_tut_step_four, R.string.shoppinglist_tutorial_stop_four));
        }};

        private static final List<Pair<Integer, Integer>> detailSteps = new ArrayList<Pair<Integer, Integer>>() {{
            add(Pair.create(R.drawable.ekl_detail_step_one, R.string.shoppinglist_detail_tutorial_stop_one));
            add(Pair.create(R.drawable.ekl_detail_step_two, R.string.shoppinglist_detail_tutorial_stop_two));
            add(Pair.create(R.drawable.ekl_detail_step_three, R.string.shoppinglist_detail_tutorial_stop_three));
            add(Pair.create(R.drawable.ekl_detail_step_four, R.string.shoppinglist_detail_tutorial_stop_four));
            add(Pair.create(R.drawable.ekl_detail_step_five, R.string.shoppinglist_detail_tutorial_stop_five));
        }};

        private LayoutInflater inflater;
        /**
         * Set from DeviceUtils.isTablet; true selects the inflated layout over a bare ImageView.
         */
        private boolean usePlainViews = false;

        private int tutorialType;
        private Context hostContext;

        public TutorialPagerAdapter(Context context, int whichTutorial) {
            this.tutorialType = whichTutorial;
            hostContext = context;
            inflater = (LayoutInflater) hostContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            usePlainViews = DeviceUtils.isTablet(hostContext);
        }

        @Override
        public int getCount() {
            // 0 picks the four main steps; any other number, not just 1, picks the five detail
            // steps.
            return tutorialType == 0 ? mainSteps.size() : detailSteps.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Positions run from 0 to getCount() - 1, so getStep stays inside the list chosen by
            // the same test.
            Pair<Integer, Integer> step = getStep(position);
            View rootView;
            if (usePlainViews) {
                rootView = inflater.inflate(R.layout.tutorial_item, container, false);
                ImageView iv = (ImageView) rootView.findViewById(R.id.item_tutorial);
                iv.setImageResource(step.first);
                iv.setContentDescription(hostContext.getString(step.second));
                container.addView(rootView);
            } else {
                // Non-tablet devices get a bare ImageView with the same image and description.
                rootView = new ImageView(hostContext);
                ((ImageView) rootView).setImageResource(step.first);
                ((ImageView) rootView).setContentDescription(hostContext.getString(step.second));
                container.addView(rootView);
            }
            // The page view itself serves as the pager's key object, so isViewFromObject can
            // compare with equals.
            return rootView;
        }

        private Pair<Integer, Integer> getStep(int index) {
            return tutorialType == 0 ? mainSteps.get(index) : detailSteps.get(index);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view returned by instantiateItem; both branches remove it from the
            // container, cast by its type.
            if (object instanceof PercentRelativeLayout) {
                container.removeView((PercentRelativeLayout) object);
            } else {
                container.removeView((ImageView) object);
            }
        }
    }
}

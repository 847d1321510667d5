/*
 * Shows the glossary as an HTML list in a WebView. onCreate starts the update task. onCreateView
 * at once returns an empty, padded FrameLayout and adds the WebView on the UI thread once the task
 * finishes. The scroll position is tracked through a listener on API 23 and later, saved in
 * onSaveInstanceState, and reapplied when the view is rebuilt from saved state.
 */
package at.billa.frischgekocht.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.db.models.Glossary;
import at.billa.frischgekocht.importer.GlossaryUpdater;
import at.billa.frischgekocht.utils.DeviceUtils;
import at.billa.frischgekocht.utils.UiUtils;
import at.billa.frischgekocht.utils.html.HtmlListBuilder;

import bolts.Task;

import java.util.List;

import org.droidparts.util.L;

public class GlossaryFragment extends BaseFragment {

    private Task<List<Glossary>> glossaryTask;

    private FrameLayout container;
    private int scrollX;
    private int scrollY;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The task is started once per onCreate; continueWith on a task that has already finished
        // still runs its continuation.
        glossaryTask = new GlossaryUpdater(getContext()).updateGlossary();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ViewGroup.MarginLayoutParams ll = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        this.container = new FrameLayout(getContext());

        // The landscape-tablet check comes first because those devices also pass isTablet. The
        // padding is in raw pixels, 250 or 50 per side, and phones get none.
        if (UiUtils.isTabletLandscape(getContext())) {
            this.container.setPadding(250, 0, 250, 0);
        } else if (DeviceUtils.isTablet(getContext())) {
            this.container.setPadding(50, 0, 50, 0);
        }


        this.container.setLayoutParams(ll);
        this.container.setBackgroundColor(Color.WHITE);


        glossaryTask.continueWith(task -> {

            // A non-null task.getError() is only logged; the list is built with task.getResult() regardless.
            if (task.getError() != null)
                L.d(task.getError());

            // Runs when the task completes and calls getContext and getString, which need the
            // fragment to still be attached at that point.
            WebView view = HtmlListBuilder.getInstance().buildHtml(getContext(), GlossaryFragment.this.getString(R.string.glossar_title), task.getResult());

            // Keys must match those written in onSaveInstanceState(Bundle). Scroll is restored only when saved state
            // holds them.
            if (savedInstanceState != null && savedInstanceState.containsKey("GLOSSARF_RAGMENT_X")) {
                scrollX = savedInstanceState.getInt("GLOSSARF_RAGMENT_X");
                scrollY = savedInstanceState.getInt("GLOSSARF_RAGMENT_Y");
                view.scrollTo(scrollX, scrollY);
            }

            // View.setOnScrollChangeListener exists only from API 23. Below that, scrollX and
            // scrollY keep their restored or zero values, and those are what get saved.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setOnScrollChangeListener((scrolledView, x, y, oldX, oldY) -> {
                    scrollX = x;
                    scrollY = y;
                });
            }

            GlossaryFragment.this.container.addView(view);

            return null;
        }, Task.UI_THREAD_EXECUTOR);

        return GlossaryFragment.this.container;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the last tracked position. If the WebView never scrolled, this saves 0, 0 or the
        // values restored earlier.
        outState.putInt("GLOSSARF_RAGMENT_X", scrollX);
        outState.putInt("GLOSSARF_RAGMENT_Y", scrollY);

        super.onSaveInstanceState(outState);
    }
}

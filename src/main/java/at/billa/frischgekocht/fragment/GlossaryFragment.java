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
    public void a(@Nullable Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // The task starts here, so loading can run before the view exists; the view code only
        // chains a continuation onto it.
        glossaryTask = new GlossaryUpdater(n()).updateGlossary();
    }

    @Nullable
    @Override
    public View a(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ViewGroup.MarginLayoutParams ll = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        this.container = new FrameLayout(n());

        if (UiUtils.isTabletLandscape(n())) {
            // Padding is in raw pixels. Landscape tablets are checked first; other tablets get 50
            // px and everything else gets none.
            this.container.setPadding(250, 0, 250, 0);
        } else if (DeviceUtils.isTablet(n())) {
            this.container.setPadding(50, 0, 50, 0);
        }


        this.container.setLayoutParams(ll);
        this.container.setBackgroundColor(Color.WHITE);


        glossaryTask.a(task -> {

            // A non-null task.f() is only logged; the list is built with task.e() regardless.
            if (task.f() != null)
                L.d(task.f());

            WebView view = HtmlListBuilder.getInstance().buildHtml(n(), GlossaryFragment.this.b(R.string.glossar_title), task.e());

            // Keys must match those written in e(Bundle). Scroll is restored only when saved state
            // holds them.
            if (savedInstanceState != null && savedInstanceState.containsKey("GLOSSARF_RAGMENT_X")) {
                scrollX = savedInstanceState.getInt("GLOSSARF_RAGMENT_X");
                scrollY = savedInstanceState.getInt("GLOSSARF_RAGMENT_Y");
                view.scrollTo(scrollX, scrollY);
            }

            // Below M no listener is set, so the saved scroll stays at the restored values, or 0
            // on a first start.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setOnScrollChangeListener((scrolledView, x, y, oldX, oldY) -> {
                    scrollX = x;
                    scrollY = y;
                });
            }

            // The container is returned empty and the WebView is added only when the task
            // continuation runs.
            GlossaryFragment.this.container.addView(view);

            return null;
        }, Task.b);

        return GlossaryFragment.this.container;
    }


    @Override
    public void e(Bundle outState) {
        outState.putInt("GLOSSARF_RAGMENT_X", scrollX);
        outState.putInt("GLOSSARF_RAGMENT_Y", scrollY);

        super.e(outState);
    }
}

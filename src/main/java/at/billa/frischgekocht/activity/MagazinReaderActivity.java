package at.billa.frischgekocht.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.db.MagazineRepository;
import at.billa.frischgekocht.db.models.Magazine;
import at.billa.frischgekocht.utils.MagazineFiles;
import at.billa.frischgekocht.utils.UiUtils;
import at.billa.frischgekocht.view.adapter.pdf.PdfGridAdapter;
import at.billa.frischgekocht.view.adapter.pdf.PdfPagerAdapter;

import java.io.File;

import org.droidparts.Injector;
import org.droidparts.annotation.inject.InjectView;

/**
 * Shows the page images of a downloaded magazine, one page per screen or, on a tablet in
 * landscape, two-page spreads. The overview button opens a grid of all pages; tapping one jumps
 * to it.
 */
public class MagazinReaderActivity extends TrackingActivity implements View.OnClickListener {

    @InjectView(id = R.id.activity_magazin_reader_vp)
    private ViewPager pager;
    @InjectView(id = R.id.activity_magazin_reader_rv_grid)
    private RecyclerView grid;
    @InjectView(click = true, id = R.id.activity_magazin_reader_tv_overview)
    private View overview;

    private boolean twoPane;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magazin_reader);
        Injector.inject(this);

        // The extra is the magazine's pdfFileName, the folder name its pages were rendered into.
        Magazine magazine = new MagazineRepository().findMagazineByKey(getIntent().getStringExtra("INTENT_EXTRA_MAGAZIN_PDF_URL"));
        if (magazine == null) {
            finish();
            return;
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(magazine.title);
        }

        File pages = MagazineFiles.getMagazineAltFile(this, magazine);
        // PdfPagerAdapter.create makes the same choice: spreads only on a tablet in landscape.
        twoPane = UiUtils.isTabletLandscape(this);
        pager.setAdapter(PdfPagerAdapter.create(this, pages));

        PdfGridAdapter gridAdapter = new PdfGridAdapter(this, pages);
        gridAdapter.setOnItemClickListener(this::showPage);
        grid.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(R.integer.magazin_grid_span_count)));
        grid.setAdapter(gridAdapter);

        // The page, not the pager position, is kept, because a rotation can switch between single
        // pages and spreads.
        if (savedInstanceState != null) {
            showPage(savedInstanceState.getInt("PAGE", 0));
        }
    }

    /**
     * Page p is pager position p for single pages; spread s shows pages 2s-1 and 2s, so page p
     * is on spread (p + 1) / 2.
     */
    private void showPage(int page) {
        grid.setVisibility(View.GONE);
        pager.setCurrentItem(twoPane ? (page + 1) / 2 : page, false);
    }

    private int getCurrentPage() {
        int position = pager.getCurrentItem();
        return twoPane ? Math.max(0, position * 2 - 1) : position;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("PAGE", getCurrentPage());
    }

    @Override
    public void onClick(View v) {
        if (v == overview) {
            grid.setVisibility(grid.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the overview first, then the reader.
        if (grid.getVisibility() == View.VISIBLE) {
            grid.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}

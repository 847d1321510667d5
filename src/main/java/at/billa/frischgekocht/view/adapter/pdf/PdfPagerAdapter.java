/*
 * Base for the reader's ViewPager adapters: it holds the page files of one magazine folder sorted
 * into page order, plus the injected Picasso and the context. create picks TwoPanePdfAdapter on a
 * tablet in landscape and SinglePagePdfAdapter otherwise. The subclasses build the page views and
 * report the page count.
 */
package at.billa.frischgekocht.view.adapter.pdf;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import at.billa.frischgekocht.utils.UiUtils;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Arrays;

import org.droidparts.Injector;
import org.droidparts.annotation.inject.InjectDependency;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public abstract class PdfPagerAdapter extends PagerAdapter {

    @InjectDependency
    protected Picasso picasso;

    protected File[] files;

    protected Context context;


    public static PdfPagerAdapter create(Context context, File pdfPath) {
        return UiUtils.isTabletLandscape(context)
                ? new TwoPanePdfAdapter(pdfPath, context)
                : new SinglePagePdfAdapter(pdfPath, context);
    }

    public PdfPagerAdapter(File pdfPath, Context context) {
        // A null listing stays null here, and the subclasses' getCount turns it into zero
        // positions.
        this.files = inPageOrder(pdfPath.listFiles());
        Injector.inject(context, this);

        this.context = context;
    }

    /**
     * listFiles has no order; the pages are named 0.jpg, 1.jpg, ... by MagazinImportService.
     */
    static File[] inPageOrder(File[] pages) {
        if (pages != null) {
            // Compares the numbers left after removing ".jpg", so 2.jpg comes before 10.jpg, which
            // plain name order would reverse. A name that is not a whole number makes parseInt
            // throw NumberFormatException out of the constructor.
            Arrays.sort(pages, (a, b) -> Integer.compare(Integer.parseInt(a.getName().replace(".jpg", "")),
                    Integer.parseInt(b.getName().replace(".jpg", ""))));
        }
        return pages;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Both subclasses return the added view itself from instantiateItem, so the key and the
        // view are the same object.
        return view.equals(o);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so after notifyDataSetChanged the ViewPager destroys and
        // rebuilds all of its pages.
        return POSITION_NONE;
    }
}

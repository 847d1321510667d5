/*
 * Shows the magazine as spreads on a tablet in landscape: each ViewPager position holds a left and
 * a right zoomable page. Position 0 shows the first page alone on the right. Every later position
 * pairs an odd page on the left with the following even page on the right. Single taps on a page
 * toggle fullscreen through this class's own toggleFullscreen and barHidden, which work as in the
 * single-page adapter.
 */
package at.billa.frischgekocht.view.adapter.pdf;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.activity.MagazinReaderActivity;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class TwoPanePdfAdapter extends PdfPagerAdapter {
    private MagazinReaderActivity activity;
    private boolean barHidden = false;

    public TwoPanePdfAdapter(File pdfPath, Context context) {
        super(pdfPath, context);
        // The context must be a MagazinReaderActivity, otherwise this cast throws
        // ClassCastException.
        this.activity = (MagazinReaderActivity) context;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        View layout = LayoutInflater.from(collection.getContext()).inflate(R.layout.pdf_twopane_view, collection, false);

        SubsamplingScaleImageView leftImage = (SubsamplingScaleImageView) layout.findViewById(R.id.pdf_twopane_photoview_left);
        SubsamplingScaleImageView rightImage = (SubsamplingScaleImageView) layout.findViewById(R.id.pdf_twopane_photoview_right);

        // Both panes zoom to 2x on a double tap and stop at 6x when pinched.
        leftImage.setMaxScale(6f);
        leftImage.setDoubleTapZoomScale(2f);
        rightImage.setMaxScale(6f);
        rightImage.setDoubleTapZoomScale(2f);

        int firstPageIndex;
        int secondPageIndex;

        // Example: position 0 shows page 0 on the right with the left pane empty. Position 3 gives
        // secondPageIndex 6 and firstPageIndex 5.
        if(position == 0)
        {
            firstPageIndex = -1;
            secondPageIndex = 0;
        }
        else
        {
            secondPageIndex = position * 2;
            firstPageIndex = secondPageIndex - 1;
        }

        // One detector is shared by both panes of this spread. Its single-tap callback fires only
        // after a possible double tap is ruled out, so zooming does not toggle fullscreen.
        GestureDetector gDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                toggleFullscreen();
                return super.onSingleTapConfirmed(motionEvent);
            }
        });

        // At position 0 the left pane gets neither an image nor a touch listener, so taps there do
        // not toggle fullscreen.
        if(firstPageIndex != -1)
        {
            leftImage.setImage(ImageSource.uri(files[firstPageIndex].getPath()));
            leftImage.setOnTouchListener((View v, MotionEvent event) -> gDetector.onTouchEvent(event));
        }
        // Past the last file the right pane is made INVISIBLE rather than GONE, so it keeps its
        // space in the layout.
        if(secondPageIndex < files.length) {
            rightImage.setImage(ImageSource.uri(files[secondPageIndex].getPath()));
            rightImage.setOnTouchListener((View v, MotionEvent event) -> gDetector.onTouchEvent(event));
        }
        else
            rightImage.setVisibility(View.INVISIBLE);

        collection.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(final ViewGroup collection, final int position, final Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        // Example: 5 files give 5 / 2 + 1 = 3 positions (0, 1-2, 3-4). 6 files give 4 positions,
        // the last showing page 5 with the right pane hidden. An empty folder still yields 1
        // position, with both panes blank.
        return files == null ? 0 : (files.length / 2) + 1;
    }

    private void toggleFullscreen() {
        // Each XOR flips one system UI flag, so calling this twice restores the earlier flags. The
        // action bar follows barHidden, and without an action bar only the flags change.
        int uiOptions = activity.getWindow().getDecorView().getSystemUiVisibility();
        int newUiOptions = uiOptions;

        if (Build.VERSION.SDK_INT >= 14) {
            //noinspection deprecation
            newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= 16) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= 18) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        ActionBar actionBar = activity.getSupportActionBar();

        if(barHidden)
        {
            if(actionBar != null) {
                activity.getSupportActionBar().show();
                barHidden = false;
            }
        }
        else
        {
            if(actionBar != null) {
                activity.getSupportActionBar().hide();
                barHidden = true;
            }
        }

        activity.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }
}

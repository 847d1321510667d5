/*
 * Shows one page per ViewPager position in a zoomable SubsamplingScaleImageView, loading the file
 * straight from its path. A confirmed single tap on a page calls toggleFullscreen. That method
 * flips the system bars and the action bar of the hosting MagazinReaderActivity together, and
 * barHidden remembers the action bar's state between taps.
 */
package at.billa.frischgekocht.view.adapter.pdf;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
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
public class SinglePagePdfAdapter extends PdfPagerAdapter {
    private MagazinReaderActivity activity;
    /**
     * True after toggleFullscreen hid the action bar; it stays false when the activity has no
     * action bar.
     */
    private boolean barHidden = false;
    Handler handler = new Handler();

    public SinglePagePdfAdapter(File pdfPath, Context context) {
        super(pdfPath, context);

        // The context must be a MagazinReaderActivity; any other context makes this cast throw
        // ClassCastException.
        this.activity = (MagazinReaderActivity) context;
    }

    @Override
    public int getCount() {
        return files == null ? 0 : files.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View layout = LayoutInflater.from(container.getContext()).inflate(R.layout.pdf_view, container, false);

        // The inflated layout's root is cast and added directly, so pdf_view must have the image
        // view as its root.
        SubsamplingScaleImageView spv = (SubsamplingScaleImageView) layout;
        spv.setImage(ImageSource.uri(files[position].getPath()));
        // A double tap zooms to 2x, and pinching stops at 6x.
        spv.setDoubleTapZoomScale(2f);
        spv.setMaxScale(6f);

        // onSingleTapConfirmed fires only once a tap is known not to start a double tap, so
        // double-tap zoom does not also toggle fullscreen.
        GestureDetector gDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                toggleFullscreen();
                return super.onSingleTapConfirmed(motionEvent);
            }
        });

        // Every touch goes to the detector, and the detector's result becomes the listener's
        // return value; the image view handles the event itself only when that value is false.
        spv.setOnTouchListener((View v, MotionEvent event) -> gDetector.onTouchEvent(event));

        container.addView(spv);
        return spv;
    }

    @Override
    public void destroyItem(final ViewGroup collection, final int position, final Object view) {
        collection.removeView((View) view);
    }

    private void toggleFullscreen() {
        // Each XOR flips one flag, so a second call restores the earlier flags. The SDK checks
        // skip flags that older platforms lack.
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

        // The action bar is toggled through barHidden, separately from the system UI flags.
        // Without an action bar only the flags change.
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

/*
 * Shows a "current / count" page label between previous and next buttons that step a ViewPager one
 * page at a time. The attribute constructors read the text colour and appearance; init applies
 * them, and every scroll callback applies them again. setViewPager supplies the page count and
 * starting index, and its scroll listener keeps the label and the buttons' grey, unclickable state
 * in step with the pager. The button listeners do nothing until a pager is given, either through
 * setViewPager or through the two-argument constructor.
 */
package at.billa.frischgekocht.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.utils.CompatUtils;

import org.droidparts.Injector;
import org.droidparts.annotation.inject.InjectView;

public class ViewPagerNavigatorView extends FrameLayout {

    @InjectView(id = R.id.view_pager_current_page)
    private TextView mCurrentPage;

    @InjectView(id = R.id.viewpager_media_previous)
    private LinearLayout mPrevious;

    @InjectView(id = R.id.viewpager_media_next)
    private LinearLayout mNext;

    @InjectView(id = R.id.viewpager_media_next_image)
    private ImageView mNextImage;

    @InjectView(id = R.id.viewpager_media_previous_image)
    private ImageView mPreviousImage;

    @InjectView(id = R.id.view_pager_size)
    private TextView mPagerSize;

    @InjectView(id = R.id.view_pager_divide)
    private TextView mPagerDivide;

    /**
     * Left at 0 by the two constructors that skip readAttributes; otherwise black unless the
     * attributes give a colour.
     */
    private int textColor;

    /**
     * Left at 0 by the constructors without attributes; otherwise it defaults to the
     * TextAppearance_Small style.
     */
    private int textAppearance;

    private ViewPager viewPager;

    /**
     * Sets the pager for the button listeners but adds no page listener; the label and the button
     * states still need setViewPager.
     */
    public ViewPagerNavigatorView(Context context, ViewPager viewPager) {
        super(context);
        this.viewPager = viewPager;
        init();
    }

    public ViewPagerNavigatorView(Context context) {
        super(context);
        init();
    }

    public ViewPagerNavigatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before init because init applies textColor and textAppearance.
        readAttributes(context, attrs);
        init();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.PagerNavigator);
        textColor = a.getColor(R.styleable.PagerNavigator_android_textColor, Color.BLACK);
        textAppearance = a.getResourceId(R.styleable.PagerNavigator_android_textAppearance,
                R.style.TextAppearance_Small);
        a.recycle();
    }

    public ViewPagerNavigatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        init();
    }

    /**
     * pageCount is shown as given and is not checked against the adapter; currentIndex is
     * zero-based and shown one higher.
     */
    public void setViewPager(ViewPager pager, final int pageCount, final int currentIndex) {
        this.viewPager = pager;
        if (null == viewPager.getAdapter()) {
            throw new RuntimeException("ViewPager must have Adapter before use this component");
        }

        mPagerSize.setText(String.valueOf(pageCount));

        // initialise the View on first start.
        mCurrentPage.setText(String.valueOf(currentIndex + 1));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // arg0 is the zero-based index of the first page being displayed, shown one
                // higher.
                mCurrentPage.setText(String.valueOf(arg0 + 1));

                if (pageCount > 0) {
                    CompatUtils.setTextAppearanceCompat(mPagerSize, textAppearance);
                    // Each colour is set after its appearance so it overrides any colour the
                    // appearance carries.
                    mPagerSize.setTextColor(textColor);
                    CompatUtils.setTextAppearanceCompat(mPagerDivide, textAppearance);
                    mPagerDivide.setTextColor(textColor);
                    CompatUtils.setTextAppearanceCompat(mCurrentPage, textAppearance);
                    mCurrentPage.setTextColor(textColor);
                    // The three checks run in order and the last-page check wins. With pageCount
                    // 3, index 2 passes the middle check and is then greyed for next. With
                    // pageCount 1, index 0 ends with previous enabled and next disabled.
                    if (arg0 == 0) {
                        mPreviousImage.setColorFilter(Color.GRAY);
                        mPrevious.setClickable(false);
                        mNextImage.setColorFilter(textColor);
                        mNext.setClickable(true);
                    }
                    if (arg0 > 0 && arg0 < pageCount) {
                        mPreviousImage.setColorFilter(textColor);
                        mPrevious.setClickable(true);
                        mNextImage.setColorFilter(textColor);
                        mNext.setClickable(true);
                    }
                    if (arg0 == pageCount - 1) {
                        mNextImage.setColorFilter(Color.GRAY);
                        mNext.setClickable(false);
                        mPreviousImage.setColorFilter(textColor);
                        mPrevious.setClickable(true);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void init() {
        this.setWillNotDraw(false);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_view_pager_navigator, this, true);

        Injector.inject(this, this);

        CompatUtils.setTextAppearanceCompat(mPagerSize, textAppearance);
        mPagerSize.setTextColor(textColor);
        CompatUtils.setTextAppearanceCompat(mPagerDivide, textAppearance);
        mPagerDivide.setTextColor(textColor);
        CompatUtils.setTextAppearanceCompat(mCurrentPage, textAppearance);
        mCurrentPage.setTextColor(textColor);

        // Both listeners read the viewPager field at click time, so a pager set later is used; the
        // new index is not clamped here.
        mNext.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (null != viewPager) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }

            }
        });

        mPrevious.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (null != viewPager) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }

            }
        });

    }
}

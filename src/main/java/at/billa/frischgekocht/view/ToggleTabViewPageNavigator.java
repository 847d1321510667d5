/*
 * Draws a two-tab strip from an inflated layout, where each tab has a title and a selector bar and
 * only one selector is meant to show at a time. Colours and titles come from the ToggleTab styled
 * attributes, and init applies them once, after it inflates the layout and injects the views. A
 * tab switch comes from one of two paths. Either a click goes through TabClickDelegate, which
 * toggles the selectors and then calls the caller's listener. Or, once setViewPager is called, a
 * tab click moves the pager one page and the pager's page-selected callback toggles the selectors.
 */
package at.billa.frischgekocht.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.billa.frischgekocht.R;

import org.droidparts.Injector;
import org.droidparts.annotation.inject.InjectView;

public class ToggleTabViewPageNavigator extends LinearLayout {

    @InjectView(id = R.id.tab_view_first)
    private RelativeLayout firstTab;

    @InjectView(id = R.id.tab_view_second)
    private RelativeLayout secondTab;

    @InjectView(id = R.id.tab_view_first_selector)
    private View firstTabSelector;

    @InjectView(id = R.id.tab_view_second_selector)
    private View secondTabSelector;

    @InjectView(id = R.id.tab_view_first_title)
    private TextView firstTabTitleView;

    @InjectView(id = R.id.tab_view_second_title)
    private TextView secondTabTitleView;

    private ViewPager viewPager;

    /**
     * Only the one-argument constructor keeps these -1 values and the null titles below, because
     * it reads no attributes before init applies them.
     */
    private int backgroundColor = -1;
    private int selectorColor = -1;

    private String firstTitle;
    private String secondTitle;

    /**
     * setViewPager binds this to the first tab; with two pages, a tap while on page 1 moves the
     * pager to page 0.
     */
    private OnClickListener previousClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != viewPager) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        }
    };

    /**
     * setViewPager binds this to the second tab; with two pages, a tap while on page 0 moves the
     * pager to page 1.
     */
    private OnClickListener nextClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != viewPager) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        }
    };

    public ToggleTabViewPageNavigator(Context context) {
        super(context);
        init();
    }

    public ToggleTabViewPageNavigator(Context context, AttributeSet attrs) {
        // Passes defStyle 0, so no default style attribute is consulted and only the XML
        // attributes and the theme supply values.
        this(context, attrs, 0);
    }

    public ToggleTabViewPageNavigator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The values must be read before init, because init applies them.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToggleTab, defStyle, 0);
        // A colour missing from the attributes becomes 0 here, not the -1 field default.
        backgroundColor = a.getColor(R.styleable.ToggleTab_tabBackgroundColor, 0);
        selectorColor = a.getColor(R.styleable.ToggleTab_selectorColor, 0);
        firstTitle = a.getString(R.styleable.ToggleTab_firstTitle);
        secondTitle = a.getString(R.styleable.ToggleTab_secondTitle);
        a.recycle();

        init();
    }

    private void init() {
        this.setWillNotDraw(false);

        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Attaches the inflated layout to this view; injection below looks up the annotated views
        // inside it, so it must follow inflation, and the colour and text calls must follow
        // injection.
        View v = inflater.inflate(R.layout.toggle_tab_view_navigator, this, true);

        Injector.inject(this, this);

        v.setBackgroundColor(backgroundColor);

        firstTabSelector.setBackgroundColor(selectorColor);
        secondTabSelector.setBackgroundColor(selectorColor);

        firstTabTitleView.setText(firstTitle);
        secondTabTitleView.setText(secondTitle);
    }

    public void setFirstTitle(String title) {
        setTitleText(firstTabTitleView, title);
    }

    public void setSecondTitle(String title) {
        setTitleText(secondTabTitleView, title);
    }

    public void setFirstTabClickListener(OnClickListener listener) {
        bindClickListener(firstTab, listener);
    }

    public void setSecondTabClickListener(OnClickListener listener) {
        bindClickListener(secondTab, listener);
    }

    private void setTitleText(TextView view, String title) {
        if (null != view) {
            view.setText(title);
        }
    }

    private void bindClickListener(View view, OnClickListener listener) {
        if (null != view) {
            // Wraps the listener so the selector switch happens before the caller's code runs; a
            // later setViewPager replaces this wrapper on the tab.
            view.setOnClickListener(new TabClickDelegate(listener));
        }
    }

    public void setTabsName(String firstName, String secondName) {
        firstTabTitleView.setText(firstName);
        secondTabTitleView.setText(secondName);
    }

    public void setTabsContentDescription(String firstDescription, String secondDescription) {
        firstTabTitleView.setContentDescription(firstDescription);
        secondTabTitleView.setContentDescription(secondDescription);
    }

    public void setFirstTabContentDescription(String firstDescription) {
        firstTabTitleView.setContentDescription(firstDescription);

    }

    public void setSecondTabContentDescription(String secondDescription) {
        secondTabTitleView.setContentDescription(secondDescription);
    }

    /**
     * The adapter must exist and hold exactly two pages, otherwise a RuntimeException is thrown
     * before any listener is attached.
     */
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        if (null == viewPager.getAdapter()) {
            throw new RuntimeException("ViewPager must have Adapter before use this component");
        }

        if (2 != pager.getAdapter().getCount()) {
            throw new RuntimeException("ViewPager must to contain 2 elements");
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions other than 0 and 1 leave the selectors unchanged; the two-page check
                // above keeps positions within that range.
                switch (position) {
                    case 0:
                        firstTabSelector.setVisibility(VISIBLE);
                        secondTabSelector.setVisibility(GONE);
                        break;
                    case 1:
                        firstTabSelector.setVisibility(GONE);
                        secondTabSelector.setVisibility(VISIBLE);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });

        // These overwrite any listeners set through setFirstTabClickListener or
        // setSecondTabClickListener, so tab clicks then only move the pager, and the selectors
        // follow from onPageSelected.
        firstTab.setOnClickListener(previousClickListener);
        secondTab.setOnClickListener(nextClickListener);
    }

    /**
     * The wrapped listener must be non-null, since onClick calls it without a check.
     */
    private final class TabClickDelegate implements OnClickListener {
        private OnClickListener delegate;

        TabClickDelegate(OnClickListener listener) {
            delegate = listener;
        }

        @Override
        public void onClick(View view) {
            //Switch selector view
            if (view == firstTab) {
                firstTabSelector.setVisibility(VISIBLE);
                secondTabSelector.setVisibility(GONE);
            } else {
                if (view == secondTab) {
                    firstTabSelector.setVisibility(GONE);
                    secondTabSelector.setVisibility(VISIBLE);
                }
            }
            //Call the wrapped listener
            delegate.onClick(view);
        }
    }
}

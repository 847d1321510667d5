/*
 * A DrawerLayout whose touch interception treats any exception from the base class as a decision
 * not to intercept.
 */
package at.billa.frischgekocht.widget;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PhotoZoomDrawerLayout extends DrawerLayout {

    public PhotoZoomDrawerLayout(Context context) {
        super(context);
    }

    public PhotoZoomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoZoomDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Starting at false means a throwing call leaves the event to the children; unlike the
        // pager variant, the exception is not logged.
        boolean retVal = false;
        try {
            retVal = super.onInterceptTouchEvent(ev);
        } catch (Exception ex) {
            // Ignored.
        }
        return retVal;
    }
}

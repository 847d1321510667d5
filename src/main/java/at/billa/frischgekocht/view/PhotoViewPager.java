/*
 * Both touch entry points return false at once while locked. This leaves touches to child views
 * and keeps the pager from paging.
 */
package at.billa.frischgekocht.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that can be locked against paging and ignores IllegalArgumentExceptions thrown while handling touch
 * events.
 */
public class PhotoViewPager extends ViewPager {

	private boolean locked = false;

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhotoViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!locked) {
			try {
				// Returning false on the exception means the pager does not intercept that event.
				return super.onInterceptTouchEvent(ev);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!locked) {
			try {
				return super.onTouchEvent(ev);
			} catch (IllegalArgumentException e) {
				return false;
			}
		}
		return false;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}
}

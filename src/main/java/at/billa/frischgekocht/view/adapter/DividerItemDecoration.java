/*
 * Draws a horizontal divider below each child view of a RecyclerView, spanning the list's width
 * inside its left and right padding. The drawable is resolved once in the constructor from a
 * resource id and reused for every child on each draw pass.
 */
package at.billa.frischgekocht.view.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	private static final int[] ATTRS = new int[] { android.R.attr.listDivider };

	private Drawable divider;

	public DividerItemDecoration(Context context, int divider) {
		this.divider = ContextCompat.getDrawable(context, divider);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();

		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);

			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

			// The divider starts just below the child's bottom margin and is as tall as the
			// drawable's intrinsic height, so a 1 px drawable under a child ending at y=200 with
			// no margin fills 200 to 201.
			int top = child.getBottom() + params.bottomMargin;
			int bottom = top + divider.getIntrinsicHeight();

			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}

}

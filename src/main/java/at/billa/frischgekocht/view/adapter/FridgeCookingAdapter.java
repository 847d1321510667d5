/*
 * Keeps an ordered list of text items and shows each as a row with a tinted arrow icon on the left
 * and a tinted close icon on the right; tapping a row removes that item. Single new items go to
 * the top, batches are appended at the end, and getItems hands out the live list rather than a
 * copy.
 */
package at.billa.frischgekocht.view.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.view.holder.FridgeCookingViewHolder;

import java.util.ArrayList;

public class FridgeCookingAdapter extends RecyclerView.Adapter<FridgeCookingViewHolder> {

	private LayoutInflater inflater;

	private ArrayList<String> items;
	private Drawable arrowIcon;
	private Drawable closeIcon;

	public FridgeCookingAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.items = new ArrayList<>();

		// Both icons are tinted once here, and the same drawable instances are then placed on
		// every row.
		final int color = ContextCompat.getColor(context, R.color.grey_454545);
		arrowIcon = ContextCompat.getDrawable(context, R.drawable.navi_double_arrow);
		arrowIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		closeIcon = ContextCompat.getDrawable(context, R.drawable.close_white);
		closeIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
	}

	@Override
	public void onBindViewHolder(FridgeCookingViewHolder holder, int position) {
		bindCookingItem(holder, position);
	}

	@Override
	public FridgeCookingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createCookingViewHolder(parent, viewType);
	}

	public FridgeCookingViewHolder createCookingViewHolder(ViewGroup parent, int viewType) {
		View root = inflater.inflate(R.layout.list_item_fridge_cooking, parent, false);
		FridgeCookingViewHolder holder = new FridgeCookingViewHolder(root);
		holder.itemText.setCompoundDrawablesWithIntrinsicBounds(arrowIcon, null, closeIcon, null);
		return holder;
	}

	public void bindCookingItem(FridgeCookingViewHolder holder, int position) {
		String item = items.get(position);
		holder.itemText.setText(item);

		// The row position is stored as the view tag at bind time; since every change calls
		// notifyDataSetChanged, all rows are rebound and their tags stay in step with the list.
		holder.rootLayout.setTag(position);
		holder.rootLayout.setOnClickListener((view) -> {
			removeItem((int) view.getTag());
		});
	}

	private String removeItem(int position) {
		String item = items.remove(position);
		notifyDataSetChanged();
		return item;
	}

	public void addItems(ArrayList<String> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public void addItem(String item) {
		// Inserts at index 0, so the newest single item shows first.
		items.add(0, item);
		notifyDataSetChanged();
	}

	public ArrayList<String> getItems() {
		return items;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

}

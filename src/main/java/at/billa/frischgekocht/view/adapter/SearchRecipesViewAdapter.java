/*
 * Shows a list of strings as tappable chips; tapping a chip removes it from the list. When the
 * last chip is removed, the callback's onEmpty is called instead of a refresh.
 */
package at.billa.frischgekocht.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.view.holder.ChipViewHolder;

import java.util.List;

public class SearchRecipesViewAdapter extends RecyclerView.Adapter<ChipViewHolder> {

	private Context context;

	private List<String> chips;

	private SearchRecipesViewCallBack callBack;

	public SearchRecipesViewAdapter(Context context, SearchRecipesViewCallBack callBack) {
		this.context = context;
		this.callBack = callBack;
	}

	public void setChips(List<String> ingredients) {
		// The list is kept by reference, so removals made by chip taps also change the caller's
		// list.
		this.chips = ingredients;
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(ChipViewHolder holder, int position) {
		bindChipViewHolder(holder, position);
	}

	@Override
	public ChipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createChipViewHolder(parent, viewType);
	}

	public ChipViewHolder createChipViewHolder(ViewGroup parent, int viewType) {
		LinearLayout root = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.serch_recipes_chip, parent, false);
		return new ChipViewHolder(root);
	}

	public void bindChipViewHolder(ChipViewHolder holder, int position) {
		String chipName = chips.get(position);
		holder.chipText.setText(chipName);

		// The position is captured at bind time; setChips notifies, so every remaining chip is
		// rebound with its new position before the next tap.
		holder.rootView.setOnClickListener(v -> {
			chips.remove(position);
			if (chips.isEmpty()) {
				// On the last chip nothing is notified here, so the callback decides what the view
				// shows next.
				callBack.onEmpty();
			} else {
				setChips(chips);
			}
		});
	}

	public List<String> getChips() {
		return chips;
	}

	@Override
	public int getItemCount() {
		return chips == null ? 0 : chips.size();
	}

	public interface SearchRecipesViewCallBack {

		void onEmpty();
	}

}

/*
 * Shows every known tag as a checkable row, followed by one final row that opens a dialog for
 * adding a new tag, and tracks which tags are checked for a recipe. The checked set starts as a
 * copy of the recipe's current lists and is shared by reference with every tag row, so row clicks
 * edit it directly. After editing, callers compare it with the recipe through getNewTags and
 * getUnselectedTags to find tags to add and to remove.
 */
package at.billa.frischgekocht.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.db.RecipeRepository;
import at.billa.frischgekocht.db.models.recipe.RecipeTag;
import at.billa.frischgekocht.model.IRecipe;
import at.billa.frischgekocht.utils.TagDialogs;

import java.util.ArrayList;
import java.util.List;

import solid.stream.Stream;
import solid.functions.Func1;

public class FavouriteTagAdapter extends RecyclerView.Adapter<FavouriteTagAdapter.BaseTagViewHolder> {

	private IRecipe recipe;

	private List<RecipeTag> selectedTags;

	/**
	 * If this is null, getItemCount reports only the add-tag row.
	 */
	private List<RecipeTag> allTags = RecipeRepository.getInstance().getMenus();

	/**
	 * Read only when the add-tag row is created, so it must be set before that row first appears;
	 * otherwise the row keeps a listener that does nothing.
	 */
	private AddNewTag addNewTagListener;

	public FavouriteTagAdapter(IRecipe recipe) {
		this.recipe = recipe;
		selectedTags = new ArrayList<>(recipe.getRecipeLists());
	}

	static abstract class BaseTagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		ViewGroup rootView;

		public BaseTagViewHolder(View itemView) {
			super(itemView);

			rootView = (ViewGroup) itemView.findViewById(R.id.listitem_add_favourite_and_tag_ll_root);
			rootView.setOnClickListener(this);
		}

		abstract void bind(IRecipe recipe, RecipeTag tag);
	}

	static class NewTagViewHolder extends BaseTagViewHolder {

		ImageView addButton;
		RecyclerView.Adapter adapter;
		List<RecipeTag> tags;

		private AddNewTag tagListener;
		private AddNewTag noopTagListener = s -> {
		};

		public NewTagViewHolder(View itemView, RecyclerView.Adapter adapter, List<RecipeTag> tags, AddNewTag newTagListener) {
			super(itemView);
			this.tags = tags;
			this.adapter = adapter;
			tagListener = newTagListener == null ? noopTagListener : newTagListener;
			addButton = (ImageView) itemView.findViewById(R.id.listitem_add_favourite_and_tag_bt_add);
		}

		@Override
		void bind(IRecipe recipe, RecipeTag tag) {
		}

		@Override
		public void onClick(View view) {
			TagDialogs.showAddTagDialog(view, tagListener, tags);
		}

	}

	static class TagViewHolder extends BaseTagViewHolder {

		TextView nameView;
		CheckBox checkBox;
		List<RecipeTag> selectedTags;

		public TagViewHolder(View itemView, List<RecipeTag> selectedTags) {
			super(itemView);
			this.selectedTags = selectedTags;
			checkBox = (CheckBox) itemView.findViewById(R.id.listitem_add_favourite_and_tag_cb_selected);
			nameView = (TextView) itemView.findViewById(R.id.listitem_add_favourite_and_tag_tv_tagname);
		}

		@Override
		void bind(IRecipe recipe, RecipeTag tag) {
			// The tag stored on the root view is what onClick reads back to know which tag this
			// row shows.
			rootView.setTag(tag);
			nameView.setText(tag.tagName);

			if (selectedTags.contains(tag)) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}
		}

		@Override
		public void onClick(View v) {
			// The box is toggled first, so its new state decides whether the tag joins or leaves
			// the shared selection.
			checkBox.toggle();
			final RecipeTag tag = (RecipeTag) v.getTag();
			if (checkBox.isChecked()) {
				selectedTags.add(tag);
			} else {
				selectedTags.remove(tag);
			}
		}
	}

	@Override
	public BaseTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		// View type 1 (the last row) gets the add-tag holder; any other type gets a tag row that
		// shares selectedTags.
		switch (viewType) {
		default:
			return new TagViewHolder(inflater.inflate(R.layout.listitem_add_favourite_and_tag, parent, false), selectedTags);
		case 1:
			return new NewTagViewHolder(inflater.inflate(R.layout.listitem_new_favourite_and_tag, parent, false), this, allTags, addNewTagListener);
		}
	}

	@Override
	public void onBindViewHolder(BaseTagViewHolder holder, int position) {
		// exclude add new tag view (last item on list)
		if (position == getItemCount() - 1) {
			// The last position has no tag, so the add-tag holder receives null, which its empty
			// bind ignores.
			holder.bind(recipe, null);
		} else {
			holder.bind(recipe, allTags.get(position));
		}
	}

	@Override
	public int getItemViewType(int position) {
		// tags and add btn/input
		return position == getItemCount() - 1 ? 1 : 0;
	}

	@Override
	public int getItemCount() {
		// One extra row for the add-tag item: for 3 tags this returns 4, and position 3 gets view
		// type 1.
		return allTags == null ? 1 : allTags.size() + 1;
	}

	public void setTags(List<RecipeTag> tags) {
		this.allTags = tags;
		notifyDataSetChanged();
	}

	public void setAddNewTagListener(AddNewTag addNewTagListener) {
		this.addNewTagListener = addNewTagListener;
	}

	public void setSelectedTags(List<RecipeTag> tags) {
		// The contents are replaced in place, so rows that were already created see the new selection.
		if (tags != selectedTags) {
			selectedTags.clear();
			selectedTags.addAll(tags);
		}

		// Notifies even when the same list is passed, so every row rebinds its checkbox.
		notifyDataSetChanged();
	}

	public ArrayList<RecipeTag> getSelectedTags() {
		// selectedTags is always the ArrayList made in the constructor, so the live selection is
		// returned, not a copy, and later clicks still change it.
		return selectedTags instanceof ArrayList ? (ArrayList) selectedTags : new ArrayList<>(selectedTags);
	}

	public List<RecipeTag> getUnselectedTags() {
		// Recipe lists the user unchecked: with recipe lists A and B and selection B and C, this
		// returns [A] and getNewTags returns [C].
		return Stream.stream(recipe.getRecipeLists()).filter(tag -> !selectedTags.contains(tag)).collect(solid.collectors.ToArrayList.toArrayList());
	}

	public List<RecipeTag> getNewTags() {
		return Stream.stream(selectedTags).filter(new Func1<RecipeTag, Boolean>() {
			@Override
			public Boolean call(RecipeTag tag) {
				return !recipe.getRecipeLists().contains(tag);
			}
		}).collect(solid.collectors.ToArrayList.toArrayList());
	}

	public interface AddNewTag {
		void onAdd(String name);
	}

	public interface EditTag {
		void onEdit(String name);
	}

	public interface DeleteTag {
		void onDelete(RecipeTag tag);
	}
}

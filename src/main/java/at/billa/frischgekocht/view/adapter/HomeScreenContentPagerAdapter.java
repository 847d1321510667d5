/*
 * Builds one pager page per home-screen content item, with a title, a subtitle button that opens a
 * recipe using the shared button actions, an image, and an action layer sized to a fixed fraction
 * of the screen width. Contents and actions are replaced together through setContents, and every
 * page is rebuilt after a data-set change because positions are always reported as gone.
 */
package at.billa.frischgekocht.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.model.IHomeScreenContent;
import at.billa.frischgekocht.utils.DeviceUtils;
import at.billa.frischgekocht.widget.RecipeImageHolder;

import java.util.List;

public class HomeScreenContentPagerAdapter extends PagerAdapter {

	private List<IHomeScreenContent> contents;

	private List<String> buttonActions;
	private LayoutInflater inflater;
	private boolean tabletLayout;
	private int itemWidth = -1;

	public HomeScreenContentPagerAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		tabletLayout = DeviceUtils.isTablet(context);
		// Computed once from the display at construction, so later changes in screen width are not
		// reflected.
		itemWidth = computeItemWidth(context);
	}

	private int computeItemWidth(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		final int screenWidth = metrics.widthPixels;
		// Tablets get one third of the screen width, phones two thirds: 1080 px gives 360 or 720,
		// and integer division turns 1000 px into 333 or 666.
		return tabletLayout ? screenWidth / 3 : (screenWidth / 3) * 2;
	}

	/**
	 * Does not notify the pager; callers must call notifyDataSetChanged for the new list to show.
	 */
	public void setContents(List<IHomeScreenContent> contents, List<String> buttonActions) {
		this.contents = contents;
		this.buttonActions = buttonActions;
	}

	@Override
	public int getCount() {
		return contents == null ? 0 : contents.size();
	}

	public View createPage(ViewGroup container, final int position) {
		final IHomeScreenContent content = contents.get(position);

		final View v = inflater.inflate(R.layout.home_screen_content_tem, container, false);
		final View actionContainer = v.findViewById(R.id.view_homescreen_action_container);
		actionContainer.getLayoutParams().width = itemWidth;
		final View actionLayer = v.findViewById(R.id.view_homescreen_action_container);
		actionLayer.getLayoutParams().width = itemWidth;

		final TextView title = (TextView) v.findViewById(R.id.view_content_item_tv);
		content.showTitle(title);

		// Registered after showTitle, so it reacts only to later title changes, hiding the action
		// layer while the title is empty.
		title.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				final String text = title.getText().toString();

				if (TextUtils.isEmpty(text)) {
					actionLayer.setVisibility(View.GONE);
				} else {
					actionLayer.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		TextView mainButtonTv = (TextView) v.findViewById(R.id.view_content_item_button_text);
		content.showSubtitle(mainButtonTv);

		LinearLayout button = (LinearLayout) v.findViewById(R.id.view_content_item_button);

		button.setOnClickListener((view) -> {
			content.openRecipe(buttonActions);
		});
		content.loadImage(new RecipeImageHolder(v));
		content.hideIfEmpty(actionLayer);
		// Moves the action layer to the end of its parent's children so it is drawn above its
		// siblings.
		actionLayer.bringToFront();
		container.addView(v);
		return v;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createPage(container, position);
	}

	@Override
	public int getItemPosition(Object object) {
		// Makes the pager destroy and recreate every page on notifyDataSetChanged.
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}

/*
 * Builds a recipe search filter panel from spinners, a seek bar and two check boxes. It fills the
 * category, difficulty and topic spinners from the local database and the sort spinner from a
 * string array. Each of the three database spinners starts with an "all" entry, so a selected
 * position p maps to element p - 1 of the list that filled it, and each list must be replaced
 * together with its adapter. Taps go through onClick, which toggles check boxes, resets every
 * control or posts bus events for the host to act on. getSearchFilterData reads the current
 * control state into a new SearchFilter, and reload refills the database-backed spinners.
 */
package at.billa.frischgekocht.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.db.RecipeRepository;
import at.billa.frischgekocht.db.models.RecipeCategory;
import at.billa.frischgekocht.db.models.RecipeCategoryProperties;
import at.billa.frischgekocht.db.models.RecipeTopic;
import at.billa.frischgekocht.model.SearchFilter;
import at.billa.frischgekocht.service.properties.fg.FGPropertieLoader;
import at.service.rewe.appapi.model.RecipeFilter;

import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.List;

import org.droidparts.Injector;
import org.droidparts.annotation.inject.InjectDependency;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.bus.EventBus;

import solid.collectors.ToArrayList;
import solid.stream.Stream;

public class SearchRecipesFilterView extends RelativeLayout implements View.OnClickListener {

    /**
     * The click = true flag makes injection route taps on this view to onClick below; the same
     * holds for the other fields marked that way.
     */
    @InjectView(click = true, id = R.id.search_recipes_filter_open_close_button)
    private LinearLayout searchFilterButton;

    @InjectView(click = true, id = R.id.use_filter)
    private View useFilterButton;

    @InjectView(click = true, id = R.id.reset_filter)
    private View resetFilterButton;

    @InjectView(id = R.id.category_filter_spinner)
    private Spinner categoriesSpinner;

    @InjectView(id = R.id.sort_filter_spinner)
    private Spinner sortSpinner;

    @InjectView(id = R.id.difficulty_filter_spinner)
    private Spinner difficultySpinner;

    @InjectView(id = R.id.topics_filter_spinner)
    private Spinner topicsSpinner;

    @InjectView(id = R.id.preparation_time_sb)
    private SeekBar preparationTimeSeekBar;

    @InjectView(id = R.id.preparation_time_tv)
    private TextView preparationTimeTV;

    @InjectView(click = true, id = R.id.filter_kids_recipe_text)
    private TextView filterKidsTV;

    @InjectView(id = R.id.filter_kids_recipe)
    private CheckBox filterKidsCB;

    @InjectView(click = true, id = R.id.filter_with_video_text)
    private TextView filterVideoTV;

    @InjectView(id = R.id.filter_with_video)
    private CheckBox filterVideoCB;

    @InjectView(id = R.id.filter_difficulty_1)
    private ImageView difficultyImge1;

    @InjectView(id = R.id.filter_difficulty_2)
    private ImageView difficultyImge2;

    @InjectView(id = R.id.filter_difficulty_3)
    private ImageView difficultyImge3;


    @InjectDependency
    private RecipeRepository recipeDao;


    /**
     * These lists hold the entries of the three database spinners in adapter order, after the
     * leading "all" item, and getSearchFilterData indexes them with position - 1.
     */
    private List<RecipeCategory> categoryList;
    private List<RecipeCategory> difficultyCategories;
    private List<RecipeTopic> topicList;

    private ArrayAdapter<String> categoriesAdapter;
    private ArrayAdapter<String> sortAdapter;
    private ArrayAdapter<String> difficultyAdapter;
    private ArrayAdapter<String> topicsAdapter;

    /**
     * These are the spinner positions to select the next time categories and topics are loaded.
     * They stay 0 until onRestoreInstanceState sets them.
     */
    private int categoryIndex = 0;
    private int topicsIndex = 0;

    public SearchRecipesFilterView(final Context context) {
        this(context, null);
    }

    public SearchRecipesFilterView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchRecipesFilterView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view itself (attachToRoot true), so the injected views below exist
        // only after this call.
        LayoutInflater.from(getContext()).inflate(R.layout.search_filter_view, this, true);
        // Injection must come before the setup calls, since setupCategories reads recipeDao and
        // every setup method uses the injected spinners.
        Injector.inject(this, this);

        setupCategories(context);


        setupSort(context);


        setupDifficulty(context);

        // Shows the chosen limit in 15-minute steps: progress 0 shows the "no matter" text, and
        // progress 3 shows "<45 min".
        preparationTimeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {

                if (progress == 0) {
                    preparationTimeTV.setText(R.string.no_matter);
                } else {
                    preparationTimeTV.setText("<" + progress * 15 + " min");
                }
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {

            }
        });

        // 3 * 4 * 5 - 8 is 52 steps, so the highest limit is 52 * 15 = 780 minutes.
        preparationTimeSeekBar.setMax(3 * 4 * 5 - 8);
        searchFilterButton.setContentDescription("Filter schließen");
        loadTopics(context);
    }

    /**
     * Reads the configured topic order, fetches topics from a new repository with those listed
     * first, and refills the topic spinner with "all" followed by each topic name. It does nothing
     * when context is null, and topicList is then left as it was.
     */
    private void loadTopics(final Context context) {
        if(context!=null) {
            List<String> topicSortOrder = FGPropertieLoader.getInstance(getContext()).getTopicSortOrder();
            topicList = RecipeRepository.create().sortTopicsFirst(topicSortOrder);
            topicsAdapter = new ArrayAdapter<String>(context, R.layout.recipe_spinner_item_white);
            topicsSpinner.setAdapter(topicsAdapter);
            topicsAdapter.clear();
            topicsAdapter.add(getContext().getString(R.string.all));
            topicsAdapter.addAll(Stream.stream(topicList).map(topic -> topic.name).collect(ToArrayList.toArrayList()));
            // Reselects the saved position; on first construction topicsIndex is still 0, which
            // selects "all".
            topicsSpinner.setSelection(topicsIndex);
        }
    }

    /**
     * Fills the difficulty spinner with "all" plus the names of categories whose parentCategoryId
     * equals the fixed id in the query, and keeps those categories for getSearchFilterData. A new
     * adapter is made on each call, so calls through reload do not duplicate entries.
     */
    private void setupDifficulty(final Context context) {
        if (context != null) {
            difficultyAdapter = new ArrayAdapter<String>(context, R.layout.recipe_spinner_item_white);
            difficultySpinner.setAdapter(difficultyAdapter);
            difficultyCategories = SQLite.select(new IProperty[0]).from(RecipeCategory.class)
                    .where(new SQLCondition[]{RecipeCategoryProperties.parentCategoryId.eq("BI-F")})
                    .queryList();
            difficultyAdapter.add(getContext().getString(R.string.all));
            difficultyAdapter.addAll(Stream
                    .stream(difficultyCategories)
                    .map(category -> category.name)
                    .collect(ToArrayList.toArrayList()));
            difficultySpinner.setSelection(0);

            // Colours the three difficulty icons to match the selection: position n lights the
            // first n icons and greys the rest, so position 2 lights icons 1 and 2. Position 0
            // ("all") and any position above 3 grey all three.
            difficultySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                    switch (position) {
                        case 1:


                            SearchRecipesFilterView.this.difficultyImge1.setColorFilter(ContextCompat.getColor(context, R.color.yellow_ffb643));
                            SearchRecipesFilterView.this.difficultyImge2.setColorFilter(ContextCompat.getColor(context, R.color.grey_8b8c8f));
                            SearchRecipesFilterView.this.difficultyImge3.setColorFilter(ContextCompat.getColor(context, R.color.grey_8b8c8f));

                            break;
                        case 2:


                            SearchRecipesFilterView.this.difficultyImge1.setColorFilter(ContextCompat.getColor(context, R.color.yellow_ffb643));
                            SearchRecipesFilterView.this.difficultyImge2.setColorFilter(ContextCompat.getColor(context, R.color.yellow_ffb643));
                            SearchRecipesFilterView.this.difficultyImge3.setColorFilter(ContextCompat.getColor(context, R.color.grey_8b8c8f));

                            break;
                        case 3:


                            SearchRecipesFilterView.this.difficultyImge1.setColorFilter(ContextCompat.getColor(context, R.color.yellow_ffb643));
                            SearchRecipesFilterView.this.difficultyImge2.setColorFilter(ContextCompat.getColor(context, R.color.yellow_ffb643));
                            SearchRecipesFilterView.this.difficultyImge3.setColorFilter(ContextCompat.getColor(context, R.color.yellow_ffb643));

                            break;
                        default:


                            SearchRecipesFilterView.this.difficultyImge1.setColorFilter(ContextCompat.getColor(context, R.color.grey_8b8c8f));
                            SearchRecipesFilterView.this.difficultyImge2.setColorFilter(ContextCompat.getColor(context, R.color.grey_8b8c8f));
                            SearchRecipesFilterView.this.difficultyImge3.setColorFilter(ContextCompat.getColor(context, R.color.grey_8b8c8f));

                            break;
                    }
                }

                @Override
                public void onNothingSelected(final AdapterView<?> parent) {

                }
            });
        }
    }

    /**
     * getSearchFilterData matches sort positions by number, so the order of the sort_values array
     * must follow its switch.
     */
    private void setupSort(final Context context) {
        sortAdapter = new ArrayAdapter<String>(context, R.layout.recipe_spinner_item_white, getResources().getStringArray(R.array.sort_values));
        sortSpinner.setAdapter(sortAdapter);
        sortSpinner.setSelection(0);
    }

    /**
     * Loads the featured categories through the injected repository and fills the spinner with
     * "all" followed by their names; it is skipped when context is null.
     */
    private void setupCategories(final Context context) {
        if (context != null) {
            categoryList = recipeDao.getFeaturedCategories();
            categoriesAdapter = new ArrayAdapter<String>(context, R.layout.recipe_spinner_item_white);
            categoriesSpinner.setAdapter(categoriesAdapter);
            categoriesAdapter.clear();
            categoriesAdapter.add(getContext().getString(R.string.all));
            categoriesAdapter.addAll(Stream.stream(categoryList).map(category -> category.name).collect(ToArrayList.toArrayList()));
            categoriesSpinner.setSelection(categoryIndex);
        }
    }


    /**
     * Saves the selected category and topic positions together with the superclass state in one
     * Bundle; the other controls are not saved here.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("SUPER_STATE", super.onSaveInstanceState());

        state.putInt("CATEGORY_INDEX", categoriesSpinner.getSelectedItemPosition());
        state.putInt("TOPICS_INDEX", topicsSpinner.getSelectedItemPosition());
        return state;
    }

    /**
     * Unwraps the Bundle written by onSaveInstanceState. It keeps the positions for the next
     * setupCategories or loadTopics call, such as through reload, and hands the inner superclass
     * state on; any other state object is passed on unchanged.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) { // implicit null check
            categoryIndex = ((Bundle) state).getInt("CATEGORY_INDEX",0);
            topicsIndex = ((Bundle) state).getInt("TOPICS_INDEX",0);

            state = ((Bundle) state).getParcelable("SUPER_STATE");
        }
        super.onRestoreInstanceState(state);
    }

    /**
     * Refills the three database-backed spinners. The category and topic spinners reselect
     * categoryIndex and topicsIndex, while the difficulty spinner returns to "all".
     */
    public void reload(final Context context) {
        setupCategories(context);
        setupDifficulty(context);
        loadTopics(context);
    }


    /**
     * Handles the registered taps. The text labels toggle their check boxes, so the whole row can
     * be tapped. The close and apply buttons post events rather than running the search here, and
     * the apply button also hides this panel.
     */
    @Override
    public void onClick(final View v) {
        if (v == searchFilterButton) {
            searchFilterButton.setContentDescription("Filter schließen");
            EventBus.postEvent("SHOW_SEARCH_RECIPE_FILTER", false);
        } else if (v == filterVideoTV) {
            filterVideoCB.setChecked(!filterVideoCB.isChecked());
        } else if (v == filterKidsTV) {
            filterKidsCB.setChecked(!filterKidsCB.isChecked());
        } else if (v == useFilterButton) {
            EventBus.postEvent("EXECUTE_SEARCH", true);
            this.setVisibility(GONE);
        } else if (v == resetFilterButton) {
            // Returns every control to its default; progress 0 makes the seek bar listener show
            // the "no matter" text again.
            categoriesSpinner.setSelection(0);
            sortSpinner.setSelection(0);
            preparationTimeSeekBar.setProgress(0);
            difficultySpinner.setSelection(0);
            topicsSpinner.setSelection(0);
            filterVideoCB.setChecked(false);
            filterKidsCB.setChecked(false);
        }
    }


    /**
     * Builds a new SearchFilter from the current selections. For each database spinner, position 0
     * ("all") and -1 (Spinner's value for no selection) add nothing. Position p adds element p -
     * 1, so category position 3 adds categoryList.get(2).
     */
    public SearchFilter getSearchFilterData() {

        final SearchFilter sf = new SearchFilter();

        if (categoriesSpinner.getSelectedItemPosition()>=0 && categoriesSpinner.getSelectedItemPosition() != 0) {

            sf.categories.add(categoryList.get(categoriesSpinner.getSelectedItemPosition() - 1));
        }
        if (topicsSpinner.getSelectedItemPosition()>=0 && topicsSpinner.getSelectedItemPosition() != 0) {
            sf.topics.add(topicList.get(topicsSpinner.getSelectedItemPosition() - 1));
        }


        // The chosen difficulty goes into the same categories list as the chosen category, so one
        // filter can hold two categories.
        if (difficultySpinner.getSelectedItemPosition()>=0 && difficultySpinner.getSelectedItemPosition() != 0) {
            sf.categories.add(difficultyCategories.get(difficultySpinner.getSelectedItemPosition() - 1));
        }


        // Position 2 sets ascending name order, while position 3 sets only the name field and
        // leaves sortDirection as SearchFilter sets it. Any other position leaves sortField
        // unchanged.
        switch (sortSpinner.getSelectedItemPosition()) {
            case 0:
                sf.sortField = RecipeFilter.SortFieldEnum.RELEVANCY;
                break;
            case 1:
                sf.sortField = RecipeFilter.SortFieldEnum.CREATEDATE;
                break;
            case 2:
                sf.sortField = RecipeFilter.SortFieldEnum.NAME;
                sf.sortDirection = RecipeFilter.SortDirectionEnum.ASCENDING;

                break;
            case 3:
                sf.sortField = RecipeFilter.SortFieldEnum.NAME;
                break;
        }

        // Converts seek bar steps to minutes the same way as the label, so progress 4 gives 60;
        // progress 0 leaves maxResults at its default.
        if (preparationTimeSeekBar.getProgress() > 0) {
            sf.maxResults = preparationTimeSeekBar.getProgress() * 15;
        }

        return sf;
    }
}

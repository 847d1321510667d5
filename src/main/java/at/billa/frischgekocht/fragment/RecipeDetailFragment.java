/*
 * Shows one recipe in a fragment: a header image, a draggable bottom sheet with title, steps,
 * ingredients, rating, difficulty, favourite and share controls, and an optional YouTube player.
 * onCreateView inflates and injects the views and sets up the bottom sheet. It then loads the
 * recipe asynchronously by the id that newInstance stored in the arguments, and binds it on the UI
 * thread through bindRecipeDetails. The bottom sheet callback ties the sheet position to the
 * header tint, offset and scale and to the title's line count, and its state changes add or remove
 * the YouTube child fragment. Favourite and rating changes arrive through event bus receivers that
 * are active between onResume and onPause, and many methods read the recipe field, which stays
 * null until the load completes.
 */
package at.billa.frischgekocht.fragment;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.db.RecipeRepository;
import at.billa.frischgekocht.db.models.RecipeTopic;
import at.billa.frischgekocht.importer.FavouritesSynchronizer;
import at.billa.frischgekocht.model.IRecipe;
import at.billa.frischgekocht.service.webservices.app.RatingService;
import at.billa.frischgekocht.utils.AnalyticsTracker;
import at.billa.frischgekocht.utils.DeviceUtils;
import at.billa.frischgekocht.utils.LoginManager;
import at.billa.frischgekocht.utils.RecipeImageLoader;
import at.billa.frischgekocht.utils.ShareUtils;
import at.billa.frischgekocht.view.OverlayImageView;
import at.billa.frischgekocht.view.recipedetail.IngredientsContainer;
import at.billa.frischgekocht.view.recipedetail.RelatedRecipeView;
import at.billa.frischgekocht.widget.BlurTransformation;
import at.billa.frischgekocht.widget.DifficultyIndicator;
import at.billa.frischgekocht.widget.RecipeImageHolder;
import at.billa.frischgekocht.widget.RecipeRatingWidget;
import at.service.rewe.appapi.model.RatingResult;

import bolts.Continuation;
import bolts.Task;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.droidparts.Injector;
import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectDependency;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.bus.EventBus;
import org.droidparts.bus.EventReceiver;
import org.droidparts.util.L;
import org.droidparts.util.ui.ViewUtils;

/**
 * Acts as click listener for the two share buttons and as the ISendRating callback for submitted
 * ratings; its UpdateableFragment method is empty.
 */
public class RecipeDetailFragment extends Fragment implements View.OnClickListener, RatingDialogFragment.ISendRating, UpdateableFragment<Void> {
	/**
	 * Argument and saved-state key for whether the player should be added as soon as the recipe is
	 * bound; bindRecipeDetails removes it after use so later binds do not re-add the player.
	 */
	public static String shouldShowYoutubeKey = "SHOULD_SHOW_YOUTUBE";
    /**
     * Argument key under which newInstance stores the recipe id as a Serializable String;
     * onCreateView reads it back with a cast.
     */
    public static String recipeKey = "RECIPE";

    @InjectView(id = R.id.recipe_ingredients_container)
    private IngredientsContainer ingredientsContainer;
    @InjectView(id = R.id.progressBar)
    private ProgressBar progressBar;
    @InjectView(id = R.id.recipe_title_tv)
    private TextView recipeTitle;
    @InjectView(id = R.id.recipe_steps)
    private LinearLayout recipeStepsViewGroup;

    /**
     * Recreated on every initYoutubePlayer call, so it always refers to the most recently
     * initialized player fragment.
     */
    private YouTubePlayerSupportFragment youTubeFragment;
    /**
     * Set on every successful player initialization, even when the rest of that setup is skipped,
     * so the exit-fullscreen event can still reach the player.
     */
    private YouTubePlayer youTubePlayer;
    private OverlayImageView recipeImage;
    private View headerView;
    /**
     * The header view's own layout params object; onSlide mutates its top margin in place, and it
     * is only assigned once a recipe has been bound.
     */
    private ViewGroup.MarginLayoutParams headerMargins;

    @InjectDependency
    private RecipeImageLoader imageLoader;
    /**
     * Local favourites store, queried for whether this recipe is saved and for the total saved
     * count.
     */
    private RecipeRepository favoritesDb;
    private FavouritesSynchronizer importManager;
    private RecipeRatingWidget ratingWidget;
    private DifficultyIndicator difficultyWidget;

    @InjectView(id = R.id.recipe_details_difficulty_num_tv)
    private TextView difficultyNum;
    @InjectView(id = R.id.recipe_details_rating_num_tv)
    private TextView ratingNum;
    @InjectView(id = R.id.recipe_details_difficulty)
    private View recipeDetailsDifficulty;
    @InjectView(id = R.id.recipe_details_rating)
    private View recipedetailsrating;
    @InjectView(id = R.id.recipe_details_time)
    private TextView recipeDetailsTime;
    @InjectView(id = R.id.save_to_favorites_num_tv)
    private TextView saveToFavoritesCount;
    @InjectView(id = R.id.save_to_favorites)
    private TextView saveToFavorites;

    @InjectView(id = R.id.recipe_instructions_date_tv)
    private TextView recipeCreatedDate;
    @InjectView(id = R.id.recipe_instructions_line)
    private View recipeInstructionsLine;
    @InjectView(id = R.id.recipe_instructions_tv)
    private TextView recipeInstructions;

    /**
     * Set from DeviceUtils.isTablet in onCreateView; when true the title toggles between one line
     * and multiple lines and the player gets a fullscreen button once playing, otherwise the title
     * toggles between two lines and unlimited lines.
     */
    private boolean isLargeScreen = false;
    /**
     * Created with the fragment and used to defer title relayouts and YouTube starts to a later
     * pass of the UI message queue.
     */
    private Handler handler = new Handler();

    @InjectView(click = true, id = R.id.share_on_facebook)
    private ImageButton shareOnFacebook;
    @InjectView(click = true, id = R.id.share_on_pinterest)
    private ImageButton shareOnPinterest;

    @InjectView(id = R.id.reviews_wrapper)
    private View reviewsTV;
    @InjectView(id = R.id.favorites_wrapper)
    private View saveToFavoritesBTN;

    @InjectView(id = R.id.save_to_favorites_icon)
    private ImageView saveToFavoritesIcons;
    @InjectView(id = R.id.reviews_num_icon)
    private ImageView reviewsIcons;
    @InjectView(id = R.id.reviews_num_tv)
    private TextView reviewsNumTv;

    private CoordinatorLayout rootLayout;
    private IRecipe recipe;
    @InjectView(id = R.id.recipe_watch_video)
    private ImageView recipeVideoIndicator;
    /**
     * True after onCreateView and onResume and false from onSaveInstanceState on;
     * onBottomSheetExpanded commits no player removal while it is false.
     */
    private boolean isViewReady = false;
    /**
     * Set by any playback event and cleared on initialization failure, then written to the saved
     * state under shouldShowYoutubeKey so a recreated fragment re-adds the player right away.
     */
    private boolean youtubePlaybackStarted = false;

    @InjectView(id = R.id.recipe_detail_topic_date)
    private TextView topicInfo;
    @InjectView(id = R.id.recipe_detail_copyright)
    private TextView copyrightInfo;

    @InjectView(id = R.id.bottom_sheet_slider)
    private ImageView slider;
    @InjectView(id = R.id.recipe_bottom_sheet)
    private NestedScrollView bottomSheet;
    @InjectView(id = R.id.bottom_sheet_slider_arrows)
    private ImageView arrowsBottomSheetBar;
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Keeps header, title and player in step with the sheet: state changes start or remove the
     * video, and sliding drives the tint, arrow, margin and scale.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull final View bottomSheet, final int newState) {
            // Expanded calls onBottomSheetCollapsed(true), which posts startYoutube, and collapsed
            // calls onBottomSheetExpanded(true), which removes the player fragment; other states
            // such as dragging or settling change nothing here.
            switch (newState) {
                case BottomSheetBehavior.STATE_EXPANDED:
                    onBottomSheetCollapsed(true);
                    break;
                case BottomSheetBehavior.STATE_COLLAPSED:
                    onBottomSheetExpanded(true);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, final float slideOffset) {
            if (recipeImage != null) {
                // The offset sets the scrim alpha; an offset of 0.5 gives alpha 85 of 255 over the
                // image.
                recipeImage.setTintColor(getScrimColor(slideOffset));
            }

            // Beyond 90 % of the slide the title may wrap freely; below it returns to the same
            // line limits bindRecipeHeader sets, so a fully collapsed sheet always shows the
            // compact title.
            if (slideOffset > 0.9) {
                handler.post(() -> {
                    // expand text view
                    if (isLargeScreen) {
                        recipeTitle.setSingleLine(false);
                        recipeTitle.requestLayout();
                        rootLayout.requestLayout();
                    } else {
                        // On phones the title gets unlimited lines; invalidate and the two
                        // requestLayout calls let the coordinator re-measure the sheet around the
                        // taller title.
                        recipeTitle.setMaxLines(Integer.MAX_VALUE);
                        recipeTitle.invalidate();
                        recipeTitle.requestLayout();
                        rootLayout.requestLayout();
                    }
                });
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // minimize text view
                        if (isLargeScreen) {
                            recipeTitle.setSingleLine(true);
                            recipeTitle.requestLayout();
                            rootLayout.requestLayout();
                        } else {
                            recipeTitle.setLines(2);
                            recipeTitle.invalidate();
                            recipeTitle.requestLayout();
                            rootLayout.requestLayout();
                        }
                    }
                });
            }

            // Animate header
            if (getActivity() != null) {
                // The rotation, margin and scale changes are run on the UI thread via the
                // activity, which is why the activity must be non-null here.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The arrow turns from 180 degrees at offset 0 to 0 degrees at offset 1;
                        // at 0.5 it points sideways at 90 degrees.
                        arrowsBottomSheetBar.setRotation(180 - 180 * slideOffset);
                        if (recipeImage != null) {
                            // The header shifts up by at most a third of the image height; for a
                            // 300 px image at offset 0.5 the top margin becomes -50 px.
                            int h = recipeImage.getHeight() / 3;
                            double l = h * slideOffset;
                            headerMargins.setMargins(0, -(int) l, 0, 0);
                        }
                        if (headerView != null) {
                            // Scale grows linearly from 1 at offset 0 to 2 at offset 1, so at
                            // offset 0.5 the header is drawn at 1.5 times its size.
                            float scale = 1 + slideOffset;
                            headerView.setScaleX(scale);
                            headerView.setScaleY(scale);
                            headerView.requestLayout();
                        }
                    }
                });
            }
        }
    };

    /**
     * The id goes into the arguments rather than a field so the framework can restore it when it
     * recreates the fragment.
     */
    public static Fragment newInstance(final boolean showYoutube, final String recipeId) {
        final RecipeDetailFragment f = new RecipeDetailFragment();

        Bundle arguments = new Bundle();
        arguments.putBoolean(shouldShowYoutubeKey, showYoutube);
        arguments.putSerializable(recipeKey, recipeId);
        f.setArguments(arguments);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Injector.inject must run before anything touches the @InjectView fields, since all of
        // them are null until then.
        rootLayout = (CoordinatorLayout) inflater.inflate(R.layout.fragment_recipe_details, container, false);
        Injector.inject(rootLayout, this);

        // init and bind widgets
        importManager = new FavouritesSynchronizer(getContext());
        // The favourites store and both widgets are built on each view creation and bound to the
        // new root, so they never point at an old view hierarchy.
        favoritesDb = RecipeRepository.create();
        ratingWidget = new RecipeRatingWidget(getContext());
        ratingWidget.bind(rootLayout);
        difficultyWidget = new DifficultyIndicator(getContext());
        difficultyWidget.bind(rootLayout);

        // adjust ui
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // The behavior must exist before onResume and onPause read its state; the sheet then stays
        // hidden until the reveal runnable below shows it.
        setupBottomSheet();
        bottomSheet.setVisibility(View.GONE);
        isViewReady = true;

        // fixing keyboard focus
        rootLayout.setFocusable(false);
        rootLayout.setFocusableInTouchMode(false);

        // Must be known before the recipe is bound, because bindRecipeHeader and the slide
        // callback choose title line limits from it.
        isLargeScreen = DeviceUtils.isTablet(getActivity().getApplicationContext());

        shareOnPinterest.setOnClickListener(this);
        shareOnFacebook.setOnClickListener(this);

        // setup keyboard focus graph
        shareOnFacebook.setNextFocusDownId(R.id.view_ingredients_counter_iv_up);
        shareOnFacebook.setNextFocusRightId(R.id.view_ingredients_counter_iv_up);

        slider.setNextFocusDownId(R.id.recipe_title_tv);
        slider.setNextFocusRightId(R.id.recipe_title_tv);

        RecipeImageHolder imageHolder = new RecipeImageHolder(rootLayout);

        // load recipe and bind views
        String recipeId = (String) getArguments().getSerializable(recipeKey);
        new at.billa.frischgekocht.provider.RecipeRepository(getContext()).getRecipe(recipeId).onSuccess((task) ->{
             bindRecipeDetails(inflater, container, savedInstanceState, imageHolder, recipeId, task);
             return null;
        }, Task.UI_THREAD_EXECUTOR);

        // reveal the bottom sheet once laid out
        Runnable runnable = () -> {
            bottomSheet.postDelayed(() -> {
                bottomSheet.setVisibility(View.VISIBLE);
            }, 100);

            recipeTitle.requestLayout();
        };
        runnable.run();
        bottomSheet.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop1, oldRight, oldBottom1) -> {
            if (oldBottom1 == bottom) {
                Handler h = new Handler();
                h.removeCallbacks(runnable);
                h.postDelayed(runnable, 50);
            }
        });

        slider.setImageResource(R.drawable.flap_white);

        return rootLayout;
    }

    @VisibleForTesting
    public void bindRecipeDetails(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState, RecipeImageHolder imageHolder, String recipeId, Task<IRecipe> task) {
        // The recipe is stored even if the fragment is gone by now, so onDestroyView's prefetch
        // and the event handlers still see it.
        this.recipe = task.getResult();
        // The fragment may have been detached while the load ran; binding then would need a
        // missing context and activity.
        if (isDetached() || !isAdded() || getActivity() == null) {
            return;
        }

        AnalyticsTracker.getInstance(getContext()).trackScreen(recipeId);
        bindRecipeInfo(recipe);
        bindRecipeHeader(inflater, container);
        ((RelatedRecipeView) ViewUtils.findViewById(rootLayout, R.id.recipe_related_recipe)).setRecipe(recipe);

        headerView = imageHolder.getRecipeImageView(recipe);
        // Must be assigned before recipeImage below, because onSlide updates these margins only
        // once recipeImage is non-null.
        headerMargins = (ViewGroup.MarginLayoutParams) headerView.getLayoutParams();

        // Recipes not marked new get a blurred copy of their image as a large background behind
        // the header.
        if (!recipe.isNew()) {
            ImageView background = imageHolder.showLargeImage();
            imageLoader.getRequestCreator(recipe)
                    .transform(new BlurTransformation(getContext()))
                    .into(background);
        }

        rootLayout.findViewById(R.id.recipe_youtube_content).setContentDescription(getResources().getString(R.string.video_recipe) + " " + recipe.getName());

        // Assigning recipeImage also turns on the tinting and margin shifting in onSlide.
        recipeImage = (OverlayImageView) imageHolder.showImageFor(recipe);
        imageLoader.loadImageOrHide(recipe, recipeImage);

        // A non-empty video URL shows the play indicator and prepares a player; it is added to the
        // layout right away only if the caller's argument or the saved state asked for it.
        if (!TextUtils.isEmpty(recipe.getVideoUrl())) {
            recipeVideoIndicator.setVisibility(View.VISIBLE);
            initYoutubePlayer();
            if (getArguments().getBoolean(shouldShowYoutubeKey) || (savedInstanceState != null && savedInstanceState.getBoolean(shouldShowYoutubeKey))) {
                getChildFragmentManager().beginTransaction().replace(R.id.recipe_youtube_content, youTubeFragment).commit();
                // Both keys are dropped after use so a later bind on this fragment does not add
                // the player again by itself.
                getArguments().remove(shouldShowYoutubeKey);
                if (savedInstanceState != null) {
                    savedInstanceState.remove(shouldShowYoutubeKey);
                }
            }
        } else {
            recipeVideoIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Blocks player removal in onBottomSheetExpanded until onResume, and records whether
        // playback had begun so recreation can restore the player.
        isViewReady = false;
        outState.putBoolean(shouldShowYoutubeKey, youtubePlaybackStarted);
        super.onSaveInstanceState(outState);
    }

    /* MANDATORY LIFECYCLE METHODS */
    @Override
    public void onResume() {
        super.onResume();

        isViewReady = true;

        // A collapsed sheet is scrolled back to its top so the title is visible when the fragment
        // returns.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheet.smoothScrollTo(0, 0);
        }

        // Receivers registered here are unregistered in onPause(), so the two methods must stay paired.
        importManager.syncFavourites();

        // Any "UPDATE_FAVORITE_RECIPE_COUNT" event refreshes the favourite count and button text
        // for the current recipe.
        EventBus.registerReceiver(updateFavoritesReceiver, "UPDATE_FAVORITE_RECIPE_COUNT");

        // registers the @ReceiveEvents methods of this fragment
        EventBus.registerAnnotatedReceiver(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Posted so the collapse runs after the current pass; the next resume then starts from a
        // collapsed sheet.
        bottomSheet.post(() -> bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED));

        EventBus.unregisterAnnotatedReceiver(this);
        EventBus.unregisterReceiver(updateFavoritesReceiver);
    }

    private void setDifficulty(int difficulty) {
        // The description gets the level and the widget's count, read before the widget is
        // updated.
        recipeDetailsDifficulty.setContentDescription(getResources().getString(R.string.difficulty_content_description, difficulty, difficultyWidget.getCount()));
        difficultyWidget.setDifficulty(difficulty);
    }

    private void setRating(int rating) {
        recipedetailsrating.setContentDescription(getResources().getString(R.string.reviews_content_description, rating, ratingWidget.getCount()));
        ratingWidget.setRating(rating);
    }

    /**
     * Ignores the event name and body and re-binds the favourite state of the recipe currently
     * held in the field.
     */
    private EventReceiver updateFavoritesReceiver = new EventReceiver() {
        @Override
        public void onEvent(String eventName, Object body) {
            updateFavoriteState(recipe);
        }
    };

    /**
     * Binds title, steps, rating, difficulty, time and favourites, then sets up the reviews
     * control and tints the icons.
     */
    private void bindRecipeHeader(LayoutInflater inflater, @Nullable ViewGroup container) {
        // title, ingredients and instructions
        if (isLargeScreen) {
            recipeTitle.setSingleLine(true);
        } else {
            recipeTitle.setLines(2);
        }
        recipeTitle.setText(recipe.getName());

        bindSteps(inflater, container, recipe);

        bindRatingAndDifficulty(recipe);

        // time
        if (recipe.getPreparationTime() == null || recipe.getPreparationTime() == 0) {
            recipeDetailsTime.setText("n/a");

        } else {
            recipeDetailsTime.setText(recipe.getPreparationTime() + " min");
            recipeDetailsTime.setContentDescription(getResources().getString(R.string.preparation_time, recipe.getPreparationTime()));
        }

        // Runs after bindRatingAndDifficulty so the counts it writes are already in place.
        updateFavoriteState(recipe);

        // Uses the reviews count text that bindRatingAndDifficulty wrote just above, so this call
        // must stay after it.
        reviewsTV.setContentDescription(getResources().getString(R.string.recipe_reviews) + " " + reviewsNumTv.getText());
        reviewsTV.setOnClickListener(this::openRatingDialog);

        // tint icons
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.navi_double_arrow);
        drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.grey_454545), PorterDuff.Mode.SRC_ATOP);
        saveToFavoritesIcons.setImageDrawable(drawable);
        reviewsIcons.setImageDrawable(drawable);
    }

    @Override
    public void onSendRating(final View rating) {
        // Adds the rating, then fetches the updated result, then on the UI thread stores it,
        // re-binds rating and difficulty and shows a toast; if either request fails, the later
        // steps are skipped and nothing is shown.
        final float value = ((RatingBar) rating).getRating();
        RatingService ratingService = new RatingService(getContext());

        ratingService.addRating(recipe.getId(), value)
                .onSuccessTask(task -> {
                    return ratingService.fetchRating(recipe.getId());
                }).onSuccess(new Continuation<RatingResult, Void>() {
            @Override
            public Void then(Task<RatingResult> task) {
                recipe.setRating(task.getResult());
                bindRatingAndDifficulty(recipe);
                Toast.makeText(getContext(), R.string.recipe_rating_success, Toast.LENGTH_SHORT).show();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * The count text is set before setFavoriteText because that method appends the count to its
     * content description.
     */
    private void updateFavoriteState(IRecipe recipe) {
        saveToFavoritesCount.setText(getFavoriteCountText());

        setFavoriteText(isFavorite(recipe.getId()));

        // Signed-out users get a notice dialog; signed-in users get the favourite dialog for the
        // recipe held in the field, not the parameter.
        saveToFavoritesBTN.setOnClickListener(v -> {
            if (!LoginManager.getInstance().isLoggedIn(getContext())) {
                // show warning
                new FavouriteNotLogedinDialogFragment().show(getFragmentManager(), null);
            } else {
                RecipeFavouriteDialogFragment.newInstance(this.recipe).show(getFragmentManager(), "test");
            }
        });
    }

    private void setFavoriteText(boolean isFavorite) {
        if (isFavorite) {
            saveToFavorites.setText(R.string.remove_favorites);
            saveToFavorites.setContentDescription(getResources().getString(R.string.remove_favorites) + " " + saveToFavoritesCount.getText());
        } else {
            saveToFavorites.setText(R.string.save_to_favorites);
            saveToFavorites.setContentDescription(getResources().getString(R.string.save_to_favorites) + " " + saveToFavoritesCount.getText());
        }
    }

    private boolean isFavorite(String recipeId) {
        return favoritesDb.hasRecipe(recipeId);
    }

    /**
     * The stored count is narrowed to int and picks the plural form; a count of 1 selects the
     * singular text.
     */
    private String getFavoriteCountText() {
        int count = (int) favoritesDb.countRecipes();
        return getResources().getQuantityString(R.plurals.save_to_favorites_num, count, count);
    }

    /**
     * The body is a recipe id; only an event for this recipe reloads it and then re-enables the
     * favourite button and hides the progress bar, while the total count is refreshed for any
     * recipe.
     */
    @ReceiveEvents(name = {"RECIPE_SAVED_TO_FAVORITES_EVENT", "RECIPE_DELETED_FROM_FAVORITES_EVENT"})
    public void recipeFavoritesStateChanged(String event, String recipeId) {
        if (recipe != null && recipe.getId().equals(recipeId)) {
            new at.billa.frischgekocht.provider.RecipeRepository(getContext()).getRecipe(recipeId).onSuccess(task -> {
                recipe = task.getResult();
                if (recipe != null) {
                    setFavoriteText(isFavorite(recipe.getId()));
                    saveToFavoritesBTN.setEnabled(true);
                    progressBar.setVisibility(View.GONE);
                }
                return null;
            }, Task.UI_THREAD_EXECUTOR);
        }
        saveToFavoritesCount.setText(getFavoriteCountText());
    }

    /**
     * When the difficulty view or any widget view is missing, short texts are shown instead of the
     * widgets; the review count is set in both cases.
     */
    private void bindRatingAndDifficulty(IRecipe recipe) {
        // rating
        int difficulty = recipe.getDifficultyLevel();
        int rating = recipe.getRatingScore();
        if (recipeDetailsDifficulty == null || difficultyWidget == null || !difficultyWidget.hasAllViews()) {
            // short texts instead of the widgets
            if (rating == 0) {
                ratingNum.setContentDescription(getString(R.string.no_reviews_content_description));
                ratingNum.setText("NA");
            } else {
                ratingNum.setContentDescription(getResources().getString(R.string.reviews_content_description, rating, ratingWidget.getCount()));
                ratingNum.setText(rating + "/5");
            }

            // Difficulty is stored from 0, so the description always adds 1, even for a negative
            // level.
            difficultyNum.setContentDescription(getResources().getString(R.string.difficulty_content_description, difficulty + 1, difficultyWidget.getCount()));

            if (difficulty >= 0) {
                // The prefix increment changes the local copy only; level 0 shows "1/3" and level
                // 2 shows "3/3", while -1 shows "n/a".
                difficultyNum.setText(++difficulty + "/3");
            } else {
                difficultyNum.setText("n/a");
            }
        } else {
            setDifficulty(difficulty);
            setRating(rating);
        }

        reviewsNumTv.setText(getResources().getQuantityString(R.plurals.reviews_num, recipe.getRatingCount(), recipe.getRatingCount()));
    }

    /**
     * Without steps the recipe subtitle is shown as HTML instructions; otherwise one inflated row
     * per step is added, and both paths then set the date and ingredients.
     */
    private void bindSteps(LayoutInflater inflater, @Nullable ViewGroup container, IRecipe recipe) {
        if (recipe == null) {
            return;
        }
        // The step stream is collected into a list just to test for emptiness; a null or empty
        // result falls back to the subtitle.
        if (recipe.getSteps() == null || recipe.getSteps().collect(solid.collectors.ToArrayList.toArrayList()).isEmpty()) {
            recipeStepsViewGroup.setVisibility(View.GONE);
            recipeInstructionsLine.setVisibility(View.VISIBLE);
            recipeInstructions.setVisibility(View.VISIBLE);
            recipeInstructions.setText(Html.fromHtml(recipe.getSubtitle()));
            recipeInstructions.setNextFocusForwardId(R.id.recipe_instructions_date_tv);
        } else {
            recipeInstructionsLine.setVisibility(View.GONE);
            recipeInstructions.setVisibility(View.GONE);
            recipeStepsViewGroup.setVisibility(View.VISIBLE);
            // Indices start at 0, so the first step is labelled "1"; each row's instruction text
            // is parsed as HTML.
            recipe.getSteps().index().forEach((solid.functions.Action1<solid.collections.Indexed<String>>) step -> {
                PercentRelativeLayout view = (PercentRelativeLayout) inflater.inflate(R.layout.recipe_step, container, false);
                ((TextView) view.findViewById(R.id.recipe_step_tv)).setText(String.valueOf(step.index + 1));
                ((TextView) view.findViewById(R.id.recipe_step_instruction_tv)).setText(Html.fromHtml(step.value));
                recipeStepsViewGroup.addView(view);
            });
            recipeStepsViewGroup.requestLayout();
        }

        // The date is shown as day.month.year, e.g. 03.11.2016, with the default locale.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        recipeCreatedDate.setText(simpleDateFormat.format(recipe.getDate()));

        ingredientsContainer.setRecipe(recipe);
    }

    /**
     * Exits the Youtube full screen mode.
     */
    @ReceiveEvents(name = "EXIT_YOUTUBE_FULL_SCREEN")
    private void setExitYoutubeFullScreen() {
        // Check if the youtube player is still active
        if (youTubePlayer != null) {
            youTubePlayer.setFullscreen(false);
        }
    }

    /**
     * This method initializes and sets the youtube player to be ready to use
     * when a recipe has a video online.
     */
    private void initYoutubePlayer() {
        // A new player fragment is created each call and initialized with the key from resources;
        // the listener below runs asynchronously once the player service answers.
        youTubeFragment = YouTubePlayerSupportFragment.newInstance();

        youTubeFragment.initialize(getResources().getString(R.string.youtube_developer_key), new YouTubePlayer.OnInitializedListener() {

            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer player,
                          boolean wasRestored) {
                // Stored before the guard, so exiting fullscreen works even when the rest of the
                // setup below is skipped.
                youTubePlayer = player;

                /**
                 * DON'T PROCEED IF NOT IN THE CORRECT ACTIVITY ANYMORE!
                 */
                if (isDetached() || wasRestored || getActivity() == null ||
                        getActivity().findViewById(R.id.recipe_youtube_content) == null || getActivity()
                        .findViewById(R.id.recipe_youtube_content)
                        .getVisibility() != View.VISIBLE)
                    return;

                // This connects the youtube video with the recipe
                player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                // cueVideo prepares the video without playing it, and the player's own fullscreen
                // button stays hidden until playback starts.
                player.cueVideo(recipe.getVideoUrl());
                player.setShowFullscreenButton(false);

                // Seeking, buffering, pausing, stopping and playing all mark playback as started,
                // so any interaction makes the saved state request the player again.
                player.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {

                    @Override
                    public void onSeekTo(int arg0) {
                        youtubePlaybackStarted = true;
                    }

                    @Override
                    public void onBuffering(boolean arg0) {
                        youtubePlaybackStarted = true;
                    }

                    @Override
                    public void onPaused() {
                        youtubePlaybackStarted = true;
                    }

                    @Override
                    public void onStopped() {
                        youtubePlaybackStarted = true;
                    }

                    @Override
                    public void onPlaying() {
                        /**
                         * Scrolls the view to the YOUTUBE section, shifted by the top offset.
                         */
                        View container = ViewUtils.findViewById(rootLayout, R.id.recipe_youtube_content);

                        // Scrolls the sheet to the player's top plus a configured offset, so the
                        // video is in view once it plays.
                        int paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_recipedetail_youtube_top_offset);

                        bottomSheet.scrollTo(0, container.getTop() + paddingTop);

                        // tablets only
                        if (isLargeScreen) {
                            // Only tablets get a fullscreen button, and only after playback
                            // starts.
                            player.setShowFullscreenButton(true);
                        }

                        youtubePlaybackStarted = true;
                    }
                });

                // restore the default orientation when leaving full screen
                player.setOnFullscreenListener(isFullscreen -> {
                    // Leaving fullscreen releases any forced orientation; the state is then posted
                    // as "YOUTUBE_FULL_SCREEN" with the boolean as its body.
                    if (!isFullscreen) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                    EventBus.postEvent("YOUTUBE_FULL_SCREEN", isFullscreen);
                });
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider arg0, YouTubeInitializationResult arg1) {
                // A failed initialization clears the flag, so saved state will not request the
                // player; the error text is shown as a toast and logged.
                youtubePlaybackStarted = false;
                String errorMessage = arg1.toString();
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                L.d(errorMessage);
            }

        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Asks the image loader to prefetch this recipe's image when the view is destroyed.
        imageLoader.prefetch(recipe);
    }

    private void setupBottomSheet() {
        // The behavior is taken from the sheet's layout params, so the sheet must be a direct
        // child of the coordinator root.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);

        arrowsBottomSheetBar.setRotation(180);

        // Touching the sheet only updates the slider's spoken hint, since these calls pass false;
        // returning false lets the sheet still scroll and drag normally.
        bottomSheet.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onBottomSheetCollapsed(false);
                    break;
                case MotionEvent.ACTION_UP:
                    if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                        onBottomSheetExpanded(false);
                    } else {
                        onBottomSheetCollapsed(false);
                    }
                    break;
                default:
                    break;
            }
            return false;
        });
    }

    private int getScrimColor(float factor) {
        // Maps the slide fraction to a black overlay with alpha up to 170; factor 1 gives 170 and
        // 0.25 gives 42.
        return Color.argb((int) (170.0F * factor), 0, 0, 0);
    }

    /**
     * Records the requested state, then either posts a player start using a transaction created
     * now, if showing with an expanded sheet, or removes the current player fragment.
     */
    public void setYoutubeShown(boolean show) {
        if (isDetached() || !isAdded() || getActivity() == null) {
            return;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        youtubePlaybackStarted = show;
        // The posted start runs after this method, so the onBottomSheetExpanded(true) call below
        // removes the current fragment first and the start then adds a newly initialized one.
        if (show && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            handler.post(() -> startYoutube(ft));
        } else if (youTubeFragment != null) {
            ft.remove(youTubeFragment).commit();
        }
        if (bottomSheetBehavior != null) {
            onBottomSheetExpanded(true);
        } else {
            onBottomSheetCollapsed(true);
        }
    }

    /**
     * Not used by this fragment.
     */
    @Override
    public void update(List<Void> newData, Object... params) {
    }

    /**
     * Always updates the slider's spoken hint; when pushToStack is true, the view is ready and the
     * fragment is attached, it also removes the player fragment, ignoring any exception from the
     * commit.
     */
    private void onBottomSheetExpanded(boolean pushToStack) {
        if (getActivity() != null && recipeTitle != null && rootLayout != null) {
            slider.setContentDescription(getResources().getString(R.string.scroll_bottom_to_top));
        }
        if (isDetached() || !isAdded() || getActivity() == null || !isViewReady || !pushToStack) {
            return;
        }
        try {
            if (youTubeFragment != null) {
                getChildFragmentManager().beginTransaction().remove(youTubeFragment).commit();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Always updates the slider's spoken hint; with pushToStack it posts a player start on a fresh
     * child transaction.
     */
    private void onBottomSheetCollapsed(boolean pushToStack) {
        if (getActivity() != null && recipeTitle != null && rootLayout != null) {
            slider.setContentDescription(getResources().getString(R.string.scroll_top_to_bottom));
        }
        if (pushToStack) {
            handler.post(() -> startYoutube(getChildFragmentManager().beginTransaction()));
        }
    }

    /**
     * Does nothing without a recipe or with an empty video URL; otherwise it initializes a new
     * player and replaces whatever fragment the container holds, so at most one player is shown.
     */
    private void startYoutube(FragmentTransaction ft) {
        if (recipe != null && !TextUtils.isEmpty(recipe.getVideoUrl())) {
            initYoutubePlayer();
            ft.replace(R.id.recipe_youtube_content, youTubeFragment).commit();
        }
    }

    @Override
    public void onClick(View buttonView) {
        // Both share actions collapse the sheet afterwards; any other id is ignored.
        switch (buttonView.getId()) {
            case R.id.share_on_facebook:
                ShareUtils.shareRecipe(recipe, getActivity());
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
            case R.id.share_on_pinterest:
                ShareUtils.openPinterest(recipe, getActivity());
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
            default:
        }
    }

    public void bindRecipeInfo(IRecipe recipe) {
        // No locale is given here, so this date uses the default locale just like the one in
        // bindSteps.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

        RecipeTopic topic = recipe.getTopic();

        if (topic != null) {
            topicInfo.setText(topic.name + " - " + dateFormat.format(recipe.getDate()));
        }

        solid.optional.Optional.of(recipe.getCopyright()).ifPresent(owner ->
                copyrightInfo.setText(String.format(getString(R.string.general_copyright_prefix), owner))
        );
    }

    /**
     * The view that was clicked is not used; the dialog is shown on the child fragment manager
     * under the tag "rating".
     */
    private void openRatingDialog(final View sender) {
        RatingDialogFragment ratingDialogFragment = new RatingDialogFragment();
        ratingDialogFragment.show(getChildFragmentManager(), "rating");
    }
}

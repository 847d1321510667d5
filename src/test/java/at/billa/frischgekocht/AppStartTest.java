/*
 * Starts the launcher activity against the stub server and checks its first screen and its drawer.
 * The class-wide setup starts the server before any test runs. Each test builds and sets up its
 * own controller, and the after-hook pauses, stops and destroys it, so every test must set
 * controller before anything can fail. The first test checks the toolbar, the drawer and the home
 * fragment, prints the visible texts and saves a 1080 by 1920 PNG. The second clicks every drawer
 * entry and checks that it either swaps the content fragment or starts an activity.
 */
package at.billa.frischgekocht;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.billa.frischgekocht.activity.MainActivity;
import at.billa.frischgekocht.view.AppLinkView;
import at.billa.frischgekocht.fragment.HomeScreenFlapoutFragment;
import at.billa.frischgekocht.view.MenuItemView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The program's start: the real FGApplication and the launcher activity, driven to its first screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    /**
     * JUnit makes a new instance for each test, so this holds only the activity of the test that
     * is running.
     */
    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void server() {
        TestServer.up();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void startShowsToolbarDrawerAndHomeScreen() throws Exception {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views and fragments exist afterwards.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the quick bar's reveal

        assertNotNull(activity.findViewById(R.id.toolbar));
        assertNotNull(activity.findViewById(R.id.navigation_view_fragment));
        Fragment content = activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
        // The message is the fragment's string form, so a failure shows which fragment, or null,
        // holds content_main.
        assertTrue(String.valueOf(content), content instanceof HomeScreenFlapoutFragment);

        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Screen texts:\n" + texts);

        // A fixed measure and layout of the decor view gives every view a size that matches the
        // bitmap before it is drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream overwrites the file
        // on each run.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    @Test
    public void eachMenuEntryOpensItsScreen() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        List<MenuItemView> entries = new ArrayList<>();
        collectMenuItems(activity.findViewById(R.id.navigation_view_fragment), entries);
        // The check fails if the walk finds fewer than 15 entries; collectMenuItems leaves out
        // AppLinkView entries.
        assertTrue(entries.size() >= 15);

        for (int i = 0; i < entries.size(); i++) {
            MenuItemView entry = entries.get(i);
            Fragment before = activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
            ((ViewGroup) entry).getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity consumes the recorded intent, so each pass sees only the
            // activity started by its own click.
            Intent started = shadowOf(activity).getNextStartedActivity();
            Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
            String label = "menu entry " + i;
            // With no started activity, the entry must have put a new, added fragment into
            // content_main whose tag starts with the route scheme; otherwise the content must be
            // unchanged.
            if (started == null) {
                assertTrue(label, screen != before && screen.isAdded() && screen.getTag().startsWith("frischgekocht://"));
            } else {
                assertEquals(label, before, screen);
            }
        }
    }

    private static void collectMenuItems(View view, List<MenuItemView> entries) {
        // The walk stops at a collected entry and does not descend into it. An AppLinkView is not
        // collected, but its children are still searched if it is a ViewGroup.
        if (view instanceof MenuItemView && !(view instanceof AppLinkView)) {
            entries.add((MenuItemView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectMenuItems(((ViewGroup) view).getChildAt(i), entries);
            }
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Returning here also skips the whole subtree, so texts under hidden views are not
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, and each text gets its own line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

/*
 * Opens the glossary from the drawer and checks two results of loading the server's glossary
 * folder. The HTML handed to the page's WebView contains the expected headings and entries, and
 * the local glossary table holds five rows.
 */
package at.billa.frischgekocht.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import at.billa.frischgekocht.Await;
import at.billa.frischgekocht.TestServer;
import at.billa.frischgekocht.activity.MainActivity;
import at.billa.frischgekocht.db.CookbookRepository;
import at.billa.frischgekocht.fragment.GlossaryFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Glossary from the drawer: the CMS glossary folder lands in the Glossar table and on the HTML page. */
@RunWith(RobolectricTestRunner.class)
public class GlossaryTest {
    @BeforeClass
    public static void server() {
        TestServer.up();
    }

    @Test
    public void showsCmsGlossaryPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup container = (ViewGroup) SettingsTest.openFromDrawer(activity, "Glossar", GlossaryFragment.class).getView();
        // The WebView is added to the fragment's container only once the page is built, so the
        // test waits for exactly one child.
        Await.until("the glossary page", () -> container.getChildCount() == 1);

        // The HTML is taken from the shadow's last loadDataWithBaseURL call rather than from a
        // rendered page.
        String html = shadowOf((WebView) container.getChildAt(0)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h1>Glossar</h1>"));
        // Entries are grouped under a letter heading, here P, followed by each term and its
        // content block.
        assertTrue(html, html.contains("<h2><span>P</span></h2></div><h3>Passieren</h3>"
                + "<div class='content'>Eine Masse durch ein feines Sieb streichen.</div>"));
        // Five rows after the server's folder is loaded, more than the asset seed gives at first
        // start.
        assertEquals(5, new CookbookRepository().getAll().size());
    }
}

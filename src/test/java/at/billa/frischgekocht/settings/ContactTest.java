/*
 * Opens the contact screen from the drawer through SettingsTest's helper and compares each text
 * view with the contact content served by the test server. The test then clicks the mail and phone
 * buttons and checks the URIs of the activities they start.
 */
package at.billa.frischgekocht.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.TestServer;
import at.billa.frischgekocht.activity.MainActivity;
import at.billa.frischgekocht.fragment.ContactFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Contact from the drawer: the CMS "Kontakt" texts and the mail and phone buttons. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {
    @BeforeClass
    public static void server() {
        TestServer.up();
    }

    @Test
    public void showsCmsContactAndOpensMailAndPhone() {
        // The activity is built directly and not torn down afterwards, unlike the recipe tests.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View contact = SettingsTest.openFromDrawer(activity, "Kontakt", ContactFragment.class).getView();

        assertEquals("Wir sind für dich da", text(contact, R.id.contact_message));
        assertEquals("+43 1 234 56 78", text(contact, R.id.contact_tv_phone));
        assertEquals("kontakt@frischgekocht.example", text(contact, R.id.contact_tv_email));
        assertEquals("Mo–Fr 8:00–18:00", text(contact, R.id.contact_tv_openhours_details));
        assertEquals("Musterstraße 1, 1010 Wien", text(contact, R.id.contact_tv_address));

        contact.findViewById(R.id.contact_btn_email).performClick();
        // The mail intent's URI is the shown address with a mailto scheme. getNextStartedActivity
        // takes each started intent off the queue, so the next call sees only the phone intent.
        assertEquals("mailto:kontakt@frischgekocht.example", shadowOf(activity).getNextStartedActivity().getDataString());
        contact.findViewById(R.id.contact_btn_phone).performClick();
        // The phone intent's URI is the shown number, spaces kept, with a tel scheme.
        assertEquals("tel:+43 1 234 56 78", shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    /**
     * Returns the view's text as a String, whatever CharSequence type the TextView holds.
     */
    private static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }
}

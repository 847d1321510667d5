/*
 * Follows one item's photo from the camera icon to the full-size screen. The icon must start a
 * chooser for a result, and the test answers it with a 200×100 bitmap under the "data" extra. The
 * row must then show a thumbnail. Tapping it starts an intent that the test uses to build
 * ShopItemImageActivity, which must show the item's name and a picture and leave the stored list
 * unchanged.
 */
package at.billa.frischgekocht.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.TestServer;
import at.billa.frischgekocht.activity.MainActivity;
import at.billa.frischgekocht.activity.ShopItemImageActivity;
import at.billa.frischgekocht.db.RepositoryFactory;
import at.billa.frischgekocht.fragment.shoppinglist.ShoppingItemsFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Job 39: a photo for an item — camera icon, the picture kept with the item, a tap shows it large. */
@RunWith(RobolectricTestRunner.class)
public class ItemPhotoTest {
    @BeforeClass
    public static void server() {
        TestServer.up();
    }

    @After
    public void close() {
        // Tears down the activity and its EventBus receivers even when an assertion failed.
        Shop.close();
    }

    @Test
    public void photoIsStoredWithItemAndOpensLarge() {
        MainActivity activity = Shop.start();
        // Leaves the items screen of a new, empty list laid out, so its input row and rows exist.
        ShoppingItemsFragment items = Shop.createAndOpenList(activity, "Markt");
        Shop.typeItem(items, "Milch");
        RecyclerView rows = Shop.itemRows(items);

        Shop.row(rows, 0).findViewById(R.id.shopping_list_get_image_iv).performClick();
        // The request is only recorded on the activity's shadow and nothing answers it, so the
        // test supplies the result itself.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, request.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // Delivers the result to the activity with the intent it was started with, carrying the
        // bitmap under "data" in the way a camera returns a thumbnail.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        Shop.idle();

        // Still one row: adding a picture must not add another item.
        assertEquals(1, rows.getAdapter().getItemCount());
        ImageView thumb = Shop.row(rows, 0).findViewById(R.id.item_image_iv);
        assertEquals(View.VISIBLE, thumb.getVisibility());
        // The 200-pixel-wide bitmap comes back 512 pixels wide, so the kept picture is scaled to
        // that width rather than kept at its own size.
        assertEquals(512, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());

        thumb.performClick();
        Intent show = shadowOf(activity).getNextStartedActivity();
        // Robolectric does not run started intents, so the activity is built from the recorded
        // one. This checks that the intent carries what the screen needs.
        ShopItemImageActivity large = Robolectric.buildActivity(ShopItemImageActivity.class, show).setup().get();
        assertEquals("Milch", ((TextView) large.findViewById(R.id.activity_shopitem_tv_title)).getText().toString());
        assertNotNull(((ImageView) large.findViewById(R.id.activity_shopitem_iv_image)).getDrawable());
        // showing the picture leaves the list as it was
        assertEquals(1, RepositoryFactory.createShoppingRepository().getAllShoppingLists().get(0).getGroceries().size());
    }
}

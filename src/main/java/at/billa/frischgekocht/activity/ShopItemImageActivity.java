/*
 * Shows one shopping list grocery as a large image with its name, looked up in the shopping
 * repository by the id from the intent extra. Tapping the image closes the screen, reversing a
 * shared element transition if one was used to open it.
 */
package at.billa.frischgekocht.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.db.RepositoryFactory;
import at.billa.frischgekocht.db.models.shoppinglist.ShoppingListGrocery;

import org.droidparts.Injector;
import org.droidparts.annotation.inject.InjectView;

/**
 * Shows the enlarged image and title of a shopping list item.
 */
public class ShopItemImageActivity extends AppCompatActivity {
    @InjectView(id = R.id.activity_shopitem_iv_image)
    private ImageView image;
    @InjectView(id = R.id.activity_shopitem_tv_title)
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoppitemimage);
        Injector.inject(this);

        image.setOnClickListener(v -> supportFinishAfterTransition());

        // -1 is the fallback id when the extra is absent.
        long itemId = getIntent().getLongExtra("INTENT_EXTRA_SHOPPINGLIST_GROCERY", -1L);

        ShoppingListGrocery toShow = RepositoryFactory.createShoppingRepository().getGroceryById(itemId);

        image.setImageBitmap(toShow.getBitmap());
        title.setText(toShow.getGrocery().name);
    }
}

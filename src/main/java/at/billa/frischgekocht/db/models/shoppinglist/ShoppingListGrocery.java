/*
 * Links one Grocery to one ShoppingList with an amount, a 1-or-0 done state and optional image
 * bytes in imageBlob. The image bytes are what the adapter stores; the Bitmap is only a decoded
 * cache. save writes the grocery and the list before this row so their ids exist when the adapter
 * binds them as foreign keys.
 */
package at.billa.frischgekocht.db.models.shoppinglist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.raizlabs.android.dbflow.data.Blob;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

public class ShoppingListGrocery extends BaseModel implements Serializable {
    long id;

    Grocery grocery;

    ShoppingList shoppingList;

    public String amount;

    private transient Bitmap bitmap;

    public transient Blob imageBlob;

    /**
     * Starts at 0, unlike Grocery, whose state starts at 1.
     */
    public int state = 0;

    public ShoppingListGrocery() {
    }

    public ShoppingListGrocery(ShoppingList shoppingList, Grocery grocery, String amount, byte[] image, boolean state) {
        this.shoppingList = shoppingList;
        this.grocery = grocery;
        this.amount = amount;
        this.setImageBytes(image);
        this.setState(state);
    }

    public void setImageBytes(byte[] imageBytes)
    {
        this.imageBlob = new Blob(imageBytes);
    }

    /**
     * Encodes the bitmap as PNG bytes for storage and keeps the given bitmap, so getBitmap need
     * not decode it again.
     */
    public void setBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        this.imageBlob = new Blob(byteArray);
        this.bitmap = bitmap;
    }

    /**
     * Decodes only when nothing is cached and blob bytes exist; undecodable bytes leave the result
     * null, and the next call tries again.
     */
    public Bitmap getBitmap() {
        if (this.bitmap == null && this.imageBlob != null) {
            byte[] data = this.imageBlob.getBlob();
            if (data != null) {
                this.bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        }
        return this.bitmap;
    }

    public void setState(Boolean state) {
        this.state = state ? 1 : 0;
    }

    public boolean isDone() {
        return this.state == 1;
    }

    public final long getId() {
        return id;
    }

    public final Grocery getGrocery() {
        return grocery;
    }

    public final void setGrocery(Grocery grocery) {
        this.grocery = grocery;
    }

    public final void setShoppingList(ShoppingList shoppingList) {
        this.shoppingList = shoppingList;
    }

    @Override
    public void save()
    {
        //check if grocery already exists to prevent any duplicates
        Grocery foundGrocery = (Grocery)
                SQLite.select(new IProperty[0]).from(Grocery.class).
                        where(new SQLCondition[]{GroceryColumns.name.eq(grocery.name)}).querySingle();

        //set the identifier to the previous one
        if(foundGrocery != null)
            grocery.id = foundGrocery.id;

        // When the id was copied from a match by name, this save updates that row rather than
        // inserting a second one.
        grocery.save();
        shoppingList.save();

        super.save();
    }
}

/*
 * Loads grocery entries from the JSON array in the grocery.js app asset and keeps only those whose
 * flag is set. The list is built on the first getGroceries call and then reused by that instance.
 */
package at.billa.frischgekocht.provider;

import android.content.Context;

import at.billa.frischgekocht.db.models.shoppinglist.Grocery;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okio.Okio;
import okio.Source;

import org.droidparts.util.L;

import solid.stream.Stream;

public class GroceryLoader {

    private Context context;
    private List<Grocery> groceries;

    public GroceryLoader(Context context) {
        this.context = context;
    }

    public List<Grocery> getGroceries() {
        if (groceries == null) {
            try {
                groceries = Stream.of(readGroceriesFromAssets()).filter(g -> g.flag).collect(solid.collectors.ToArrayList.toArrayList());
            } catch (IOException e) {
                L.e(e);
                // After a read or parse failure an empty list is stored, so later calls on this
                // instance return it without trying the asset again.
                groceries = new ArrayList<>();
            }
        }
        return groceries;
    }

    private Grocery[] readGroceriesFromAssets() throws IOException {
        Source source = null;
        try {
            source = Okio.source(context.getAssets().open("grocery.js"));
            String content = Okio.buffer(source).readUtf8();
            return new Gson().fromJson(content, Grocery[].class);
        } finally {
            if (source != null) {
                source.close();
            }
        }
    }
}

/*
 * Lists the signed-in user's Pinterest boards and pins the recipe passed in the intent to
 * whichever board is tapped. onCreate configures the shared PDKClient, reads the recipe and two
 * base URLs, then requests the boards. On success the list is filled through BoardAdapter. An HTTP
 * 401, or an error without a readable status, starts PinterestLoginActivity. The login outcome
 * comes back through onActivityResult or, because of the single-top flag, through onNewIntent, and
 * a successful login reloads the boards. Tapping a board row hides the list, shows the progress
 * bar and creates the pin; success and failure both show a toast and close the activity.
 */
package at.billa.frischgekocht.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.model.IRecipe;
import at.billa.frischgekocht.service.properties.fg.FGPropertieLoader;

import com.android.volley.VolleyError;
import com.pinterest.android.pdk.PDKBoard;
import com.pinterest.android.pdk.PDKCallback;
import com.pinterest.android.pdk.PDKClient;
import com.pinterest.android.pdk.PDKException;
import com.pinterest.android.pdk.PDKResponse;

import java.util.List;

import org.droidparts.Injector;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

/**
 * Activity to pin a recipe to a pinterest board
 */
public class PinterestActivity extends AppCompatActivity {

    /**
     * Prefix for the pin image URL; the row click handler appends the recipe type and image name
     * to it.
     */
    private String imageBaseUrl;
    /**
     * Prefix for the pin's link; the recipe id with "BI-" removed is appended to it when a pin is
     * created.
     */
    private String linkBaseUrl;
    /**
     * Recipe read from the "receipt" extra; the row click handler dereferences it, so the starting
     * intent has to carry it.
     */
    private IRecipe recipe;

    @InjectView(id = R.id.listView, click = true)
    private ListView listView;
    @InjectView(id = R.id.progress_bar, click = true)
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pinterest_boards);
        // Runs after setContentView so the annotated views can be found in the inflated layout.
        Injector.inject(this);
        // The client is configured with the app id before any getInstance call below uses it.
        PDKClient.configureInstance(this, getResources().getString(R.string.pinterest_app_id));
        PDKClient.getInstance().onConnect(this);
        PDKClient.getInstance();
        PDKClient.setDebugMode(true);
        recipe = (IRecipe) getIntent().getSerializableExtra("receipt");
        imageBaseUrl = FGPropertieLoader.getInstance(this).getRecipeBaseUrlValue();
        linkBaseUrl = FGPropertieLoader.getInstance(this).getRecipeRedirectUrlValue();
        // Board fields requested from the API; reloadBoards sends the same list.
        final String fields = "name,description,creator,image,counts,created_at";
        PDKClient.getInstance().getMyBoards(fields, new PDKCallback() {
            @Override
            public void onSuccess(PDKResponse response) {
                BoardAdapter adapter = new BoardAdapter(PinterestActivity.this, response.getBoardList());
                listView.setAdapter(adapter);
            }

            @Override
            public void onFailure(PDKException exception) {
                // A failure closes the screen instead of leaving an empty list.
                PinterestActivity.this.finish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // When the error carries no network response, reading its status code throws, and
                // the catch branch also opens the login; any other status code leaves the screen
                // as it is.
                try {
                    if (error.networkResponse.statusCode == 401) { // auth problems
                        showLogin();
                    }
                } catch (Exception ex) {
                    showLogin();
                }
            }
        });
    }

    private void showLogin() {
        Intent intent = new Intent(PinterestActivity.this, PinterestLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 105 is not checked in onActivityResult, which reacts only to the result
        // code.
        startActivityForResult(intent, 105);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The extra is read as an int with -2 as fallback, so an intent without it never matches
        // RESULT_OK and triggers no reload.
        int result = intent.getIntExtra("RESULT_OK", -2);
        if (result == Activity.RESULT_OK) {
            reloadBoards();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK means the login succeeded, so the board request that failed before is
        // repeated.
        if (resultCode == Activity.RESULT_OK) {
            reloadBoards();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // After a cancelled login, a profile request is made; only its failure and error
            // callbacks are overridden here, and both close the activity.
            PDKClient.getInstance().getMe(new PDKCallback() {
                @Override
                public void onFailure(PDKException e) {
                    PinterestActivity.this.finish();
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    PinterestActivity.this.finish();
                }
            });
        }
    }

    /**
     * Same request as in onCreate, but any error, a 401 included, closes the activity instead of
     * asking for login again.
     */
    private void reloadBoards() {
        final String fields = "name,description,creator,image,counts,created_at";
        PDKClient.getInstance().getMyBoards(fields, new PDKCallback() {

            @Override
            public void onSuccess(PDKResponse response) {
                BoardAdapter adapter = new BoardAdapter(PinterestActivity.this, response.getBoardList());
                listView.setAdapter(adapter);
            }

            @Override
            public void onFailure(PDKException e) {
                PinterestActivity.this.finish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                PinterestActivity.this.finish();
            }
        });
    }

    /***
     * BoardAdapter
     */
    private class BoardAdapter extends BaseAdapter {
        private Context context;
        private List<PDKBoard> boards;

        public BoardAdapter(Context context, List<PDKBoard> boards) {
            this.context = context;
            this.boards = boards;
        }

        @Override
        public int getCount() {
            // A null board list is treated as empty, so the list view shows no rows.
            return (boards == null) ? 0 : boards.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the board; each row reads its board from the
            // label's tag.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BoardViewHolder holder;
            // Holder pattern: a new row inflates the built-in one-line layout and keeps its
            // TextView in the tag, and a recycled row reuses it.
            if (convertView == null) {
                convertView = ((Activity) context).getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
                holder = new BoardViewHolder();
                holder.label = ((TextView) convertView.findViewById(android.R.id.text1));
                convertView.setTag(holder);
            } else {
                holder = (BoardViewHolder) convertView.getTag();
            }

            PDKBoard board = boards.get(position);
            if (board != null) {
                holder.label.setText(board.getName());
                // The board is stored on the label under its own tag key so the click handler can
                // reach it without the position.
                holder.label.setTag(R.id.pinterest_board_id_tag, board);
            }

            // A new listener is attached on every bind and replaces the one from the row's earlier
            // use. Example: type "main" and image "soup.jpg" give imageBaseUrl +
            // "main/soup_g.jpg", and id "BI-42" gives linkBaseUrl + "42".
            holder.label.setOnClickListener((View.OnClickListener) v -> {
                String imageUrl = imageBaseUrl + recipe.getType() + "/" + recipe.getImageName().replace(".jpg", "_g.jpg");
                // Moves the bar above the list, which is hidden next, so it stays visible while
                // the pin is created.
                progressBar.bringToFront();
                listView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                PDKBoard tmpBoard = (PDKBoard) v.getTag(R.id.pinterest_board_id_tag);
                PDKClient.getInstance().createPin(recipe.getName(), tmpBoard.getUid(), imageUrl, linkBaseUrl + recipe.getId().replace("BI-", ""), new PDKCallback() {
                    @Override
                    public void onSuccess(PDKResponse pdkResponse) {
                        L.w("OK" + pdkResponse);
                        Toast.makeText(PinterestActivity.this, R.string.pinterest_pin_success, Toast.LENGTH_LONG).show();
                        // The activity closes after both success and failure, so each opening
                        // allows a single pin attempt.
                        PinterestActivity.this.finish();
                    }

                    @Override
                    public void onFailure(PDKException pdkException) {
                        L.e(pdkException);
                        Toast.makeText(PinterestActivity.this, R.string.pinterest_pin_error, Toast.LENGTH_LONG).show();
                        PinterestActivity.this.finish();
                    }
                });
            });
            return convertView;
        }

        private class BoardViewHolder {
            TextView label;

        }

    }
}

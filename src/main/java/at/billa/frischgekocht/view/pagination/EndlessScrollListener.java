/*
 * Checks the list size on every scroll and asks the subclass to load the next page number once the
 * last items come close. loading stays true until the item count grows past the size recorded at
 * the last request, so only one page is requested at a time; the first request passes the
 * constructor's page plus one.
 */
package at.billa.frischgekocht.view.pagination;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Base class for endless scrolling in a RecyclerView: requests the next page when the end of the list is near.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisibleItem;
    private int previousTotal = 0;
    private boolean loading = true;
    private int visibleThreshold = 5;
    private int currentPage = 0;

    private LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager, int page) {
        this.layoutManager = layoutManager;
        this.currentPage = page;
    }

    public abstract void onLoadMore(int page);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // With 20 items, 6 visible and item 9 first on screen, 20-6=14 <= 9+5=14, so the next page
        // is requested; firstVisibleItem > 0 skips the top of the list, and if a load adds no
        // items, loading stays true and no further pages are asked for.
        if (!loading && firstVisibleItem > 0 && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            // End has been reached
            currentPage++;

            onLoadMore(currentPage);

            loading = true;
        }
    }

}

package app.obdario.com.helpers;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * List Object loading state class used to load data async
 * when we scroll
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    public static String TAG = EndlessRecyclerOnScrollListener.class.getSimpleName();

    // The current offset index of data you have loaded
    private int previousTotal = 0;

    // Whether a load is currently in progress
    private boolean isLoading = false;

    // Threshold of last item before we schedule an async callback
    private int visibleThreshold = 5;
    /**
     * Refreshed on every scroll before the load check below.
     */
    int firstVisibleItem, visibleItemCount, totalItemCount;

    private LinearLayoutManager linearLayoutManager;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.linearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = linearLayoutManager.getItemCount();
        firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

        //First we set loading state to false when we are in loading state
        if (isLoading) {
            // A load counts as finished only once the item count has grown; if a load adds
            // nothing, isLoading stays true until setIsLoading(false).
            if (totalItemCount > previousTotal) {
                Log.d(TAG, "loading false");
                isLoading = false;
                previousTotal = totalItemCount;
            }
        }

        //if we are not loading and reach a point within our visible threshold
        //that it's time to load
        if (!isLoading && (totalItemCount - visibleItemCount)
                <= (firstVisibleItem + visibleThreshold)) {
            Log.d(TAG, "loading true");
            // Records the count before loading so the growth check above can see the new items
            // arrive.
            previousTotal = totalItemCount;
            isLoading = true;
            loadMore();
        }
    }

    /**
     * Lets callers reset the baseline, e.g. after clearing the list, so growth is measured from
     * the new size.
     */
    public void setPreviousTotal(int previousTotal) {
        this.previousTotal = previousTotal;
    }

    public void setIsLoading(Boolean loading) {
        isLoading = loading;
    }

    protected abstract void loadMore();
}

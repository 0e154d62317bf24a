package app.obdario.com.helpers;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Loads older items when the user scrolls near the top, as in a chat history.
 */
public abstract class EndlessReverseRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    public static String TAG = EndlessReverseRecyclerOnScrollListener.class.getSimpleName();

    // The current offset index of data you have loaded
    private int previousTotal = 0;

    // Whether a load is currently in progress
    private boolean isLoading = false;

    // Threshold of last item before we schedule an async callback
    private int visibleThreshold = 5;
    int firstVisibleItem, visibleItemCount, totalItemCount;

    private LinearLayoutManager linearLayoutManager;

    public EndlessReverseRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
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
            if (totalItemCount > previousTotal) {
                isLoading = false;
                previousTotal = totalItemCount;
            }
        }


        // Fires while the first visible item is within 5 of the top; the count before loading is
        // recorded so the growth check above can see the new items arrive.
        if (!isLoading && visibleThreshold >= firstVisibleItem) {
            previousTotal = totalItemCount;
            isLoading = true;
            loadMore();
        }

    }

    public void setPreviousTotal(int previousTotal) {
        this.previousTotal = previousTotal;
    }

    public void setIsLoadingState(boolean loading) {
        isLoading = loading;
    }

    protected abstract void loadMore();
}

/*
 * Builds the inclusive range start..to as a boxed Integer array, e.g. start 3, to 5 gives [3, 4,
 * 5].
 */
package app.obdario.com.helpers;

import android.support.v7.widget.RecyclerView;

public class ArrayHelper extends RecyclerView.ItemDecoration {

    public static Integer[] generateArray(Integer start, Integer to) {
        // Length is to - start + 1: to = start - 1 yields an empty array, a smaller to makes the
        // size negative and creation throws.
        Integer[] items = new Integer[to - start + 1];
        for (int i = start; i <= to; i++) {
            items[i - start] = i;
        }
        return items;
    }
}

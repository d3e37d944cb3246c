/*
 * Converts dp sizes to pixels using the screen density and applies them as spacing: item offsets
 * for a RecyclerView, the page margin for a ViewPager, and side padding for a horizontal scroll
 * view.
 */
package decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * Spacing between the items of lists, pages and button rows.
 */
public class RecyclerDivider {

    private static int dp(Context context, int value) {
        // The cast truncates: 4 dp at density 2.625 is 10.5, which becomes 10 px.
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Leaves 4 dp after each item: below it in vertical lists (orientation 0), right of it in
     * horizontal ones (1).
     */
    public static void attach(RecyclerView recyclerView, final int orientation) {
        // Worked out once when attaching, not once per item.
        final int space = dp(recyclerView.getContext(), 4);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Any orientation other than 1 gets bottom spacing. The last item gets its offset
                // too.
                if (orientation == 1) {
                    outRect.right = space;
                } else {
                    outRect.bottom = space;
                }
            }
        });
    }

    /**
     * Each call adds a further decoration, so calling it twice on the same list doubles the
     * spacing.
     */
    public static void apply(RecyclerView recyclerView, int orientation) {
        attach(recyclerView, orientation);
    }

    public static void applyToPager(ViewPager pager) {
        pager.setPageMargin(dp(pager.getContext(), 8));
    }

    public static void applyToScrollView(HorizontalScrollView scrollView) {
        int space = dp(scrollView.getContext(), 8);
        // Overwrites any existing padding and sets top and bottom to 0.
        scrollView.setPadding(space, 0, space, 0);
    }
}

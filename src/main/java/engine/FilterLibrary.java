/*
 * Lists the Filter constants and gives each one a display name, a thumbnail drawable and a
 * ColorMatrixColorFilter. Both createFilter's position argument and the THUMBNAILS table are
 * indexed by enum ordinal, so the enum order, the table and any list built from getFilters must
 * all stay in the same order.
 */
package engine;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import com.garrebex.beautymakeup.R;

/**
 * The editor's photo filters: colour matrices applied to the shown image.
 */
public class FilterLibrary {
    public enum Filter {
        NONE, WARM, COOL, MONO, SEPIA, VIVID
    }

    /**
     * One entry per Filter constant, in ordinal order. A constant added without an entry makes
     * getThumbnail throw.
     */
    private static final int[] THUMBNAILS = {R.drawable.filter_none, R.drawable.filter_warm, R.drawable.filter_cool,
            R.drawable.filter_mono, R.drawable.filter_sepia, R.drawable.filter_vivid};

    public static Filter[] getFilters() {
        return Filter.values();
    }

    /** "None", "Warm", ... */
    public static String getName(Filter filter) {
        return filter.name().charAt(0) + filter.name().substring(1).toLowerCase();
    }

    public static int getThumbnail(Filter filter) {
        return THUMBNAILS[filter.ordinal()];
    }

    public static int getSelectedBackground(Filter filter) {
        return R.drawable.filter_selected;
    }

    /** The colour filter of the filter at position (0: none, the identity). */
    public static ColorMatrixColorFilter createFilter(Context context, int position) {
        ColorMatrix matrix = new ColorMatrix();
        // NONE has no case of its own, so it keeps the new matrix, which is the identity.
        switch (Filter.values()[position]) {
            case WARM:
                // Red is scaled by 1.1 and blue by 0.85; green and alpha are unchanged.
                matrix.setScale(1.1f, 1f, 0.85f, 1f);
                break;
            case COOL:
                matrix.setScale(0.9f, 1f, 1.15f, 1f);
                break;
            case MONO:
                matrix.setSaturation(0);
                break;
            case SEPIA:
                // The colour is made grey first, and postConcat applies the tone afterwards, so
                // each grey level g becomes (g, 0.9g, 0.7g).
                matrix.setSaturation(0);
                ColorMatrix tone = new ColorMatrix();
                tone.setScale(1f, 0.9f, 0.7f, 1f);
                matrix.postConcat(tone);
                break;
            case VIVID:
                // A saturation above 1 pushes each colour further from its grey level.
                matrix.setSaturation(1.5f);
                break;
        }
        return new ColorMatrixColorFilter(matrix);
    }
}

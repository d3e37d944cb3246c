/*
 * Makeup choice holding either one value in resourceId, or parallel colors and drawableIds arrays,
 * plus thumbId; the array form leaves resourceId 0.
 */
package com.garrebex.beautymakeup.Helpermodel;

public class MakeupOption {
    public int resourceId;
    public int[] colors;
    public int[] drawableIds;
    public int thumbId;

    public MakeupOption(int resourceId, int thumbId) {
        this.resourceId = resourceId;
        this.thumbId = thumbId;
    }

    public MakeupOption(int[] colors, int[] drawableIds, int thumbId) {
        this(0, thumbId);
        this.colors = colors;
        this.drawableIds = drawableIds;
    }
}

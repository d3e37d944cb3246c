// Stand-in for the cloudream iShow face-landmark detector (native, not served): fits a frontal-face
// template of 68 points into the largest skin-coloured region of the photo.
package com.cloudream.ishow.algorithm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

public class Feature {
    /**
     * Face points in bitmap coordinates, in the common 68-point order: jaw 0-16 (image left to
     * right over the chin), brows 17-21 and 22-26, nose bridge 27-30 and base 31-35, eyes 36-41
     * and 42-47 (each: left corner, two upper-lid points, right corner, two lower-lid points),
     * outer lips 48-59 (left corner, upper lip, right corner, lower lip) and inner lips 60-67 in
     * the same turn. The face box is the bounding box of the largest 4-connected skin region (cut
     * to 1.4 times its width, so a neck is left out); the eyes and brows are moved to the dark
     * pixels and the lips fitted to the red pixels around their template places. Empty when that
     * region covers less than 1/30 of the image.
     */
    public static PointF[] detectFacePoints(Context context, Bitmap bitmap, String path) {
        float scale = Math.min(1f, 160f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        int[] px = new int[w * h];
        Bitmap.createScaledBitmap(bitmap, w, h, true).getPixels(px, 0, w, 0, 0, w, h);

        boolean[] seen = new boolean[w * h];
        int[] stack = new int[w * h];
        int best = 0, x0 = 0, y0 = 0, x1 = 0, y1 = 0;
        float skinLuma = 0;
        for (int start = 0; start < px.length; start++) {
            if (seen[start] || !isSkin(px[start])) continue;
            int n = 0, top = 0, ax = w, ay = h, bx = 0, by = 0;
            float luma = 0;
            stack[top++] = start;
            seen[start] = true;
            while (top > 0) {
                int i = stack[--top], x = i % w, y = i / w;
                n++;
                luma += luma(px[i]);
                ax = Math.min(ax, x); bx = Math.max(bx, x);
                ay = Math.min(ay, y); by = Math.max(by, y);
                int[] next = {x > 0 ? i - 1 : -1, x < w - 1 ? i + 1 : -1, y > 0 ? i - w : -1, y < h - 1 ? i + w : -1};
                for (int j : next) {
                    if (j >= 0 && !seen[j] && isSkin(px[j])) {
                        seen[j] = true;
                        stack[top++] = j;
                    }
                }
            }
            if (n > best) {
                best = n; x0 = ax; y0 = ay; x1 = bx; y1 = by; skinLuma = luma / n;
            }
        }
        if (best * 30 < w * h) return new PointF[0];

        float fw = x1 - x0 + 1, fh = Math.min(y1 - y0 + 1, 1.4f * fw);
        // Template eyes and mouth (fractions of the face box), refined from the pixels.
        float[] left = centroid(px, w, x0, y0, fw, fh, 0.30f, 0.45f, 0.12f, 0.05f, 0.6f * skinLuma, false);
        float[] right = centroid(px, w, x0, y0, fw, fh, 0.70f, 0.45f, 0.12f, 0.05f, 0.6f * skinLuma, false);
        float[] leftBrow = centroid(px, w, x0, y0, fw, fh, left[0], left[1] - 0.105f, 0.12f, 0.04f, 0.6f * skinLuma, false);
        float[] rightBrow = centroid(px, w, x0, y0, fw, fh, right[0], right[1] - 0.105f, 0.12f, 0.04f, 0.6f * skinLuma, false);
        float[] lips = centroid(px, w, x0, y0, fw, fh, 0.5f, 0.80f, 0.25f, 0.09f, 0, true);
        float mw = lips[2] > 0 ? lips[2] : 0.16f, mh = lips[3] > 0 ? lips[3] : 0.05f;

        PointF[] p = new PointF[68];
        double q = Math.PI / 16;
        for (int k = 0; k < 17; k++)
            p[k] = new PointF((float) (0.5 - 0.48 * Math.cos(q * k)), (float) (0.40 + 0.60 * Math.sin(q * k)));
        for (int k = 0; k < 5; k++) {
            float arch = (float) (0.03 * Math.sin(Math.PI * k / 4));
            p[17 + k] = new PointF(left[0] - 0.16f + 0.075f * k, leftBrow[1] + 0.015f - arch);
            p[22 + k] = new PointF(right[0] - 0.14f + 0.075f * k, rightBrow[1] + 0.015f - arch);
        }
        float mid = (left[0] + right[0]) / 2;
        for (int k = 0; k < 4; k++) p[27 + k] = new PointF(mid, 0.40f + 0.07f * k);
        for (int k = 0; k < 5; k++)
            p[31 + k] = new PointF(mid - 0.10f + 0.05f * k, (float) (0.66 + 0.02 * Math.sin(Math.PI * k / 4)));
        ring(p, 36, 6, left[0], left[1], 0.09f, 0.035f);
        ring(p, 42, 6, right[0], right[1], 0.09f, 0.035f);
        ring(p, 48, 12, lips[0], lips[1], mw, mh);
        ring(p, 60, 8, lips[0], lips[1], 0.7f * mw, 0.15f * mh);
        for (PointF pt : p) pt.set((x0 + pt.x * fw) / scale, (y0 + pt.y * fh) / scale);
        return p;
    }

    /** n points on an ellipse from its left end over the top (image y grows downwards). */
    private static void ring(PointF[] p, int from, int n, float cx, float cy, float rx, float ry) {
        for (int k = 0; k < n; k++) {
            double a = Math.PI - 2 * Math.PI * k / n;
            p[from + k] = new PointF(cx + rx * (float) Math.cos(a), cy - ry * (float) Math.sin(a));
        }
    }

    /**
     * Looks in the window (cx, cy) +- (rx, ry) of the face box for dark pixels (luma below dark)
     * or, with red set, for red ones. Returns {x, y, half width, half height} of what it found:
     * the centroid for dark pixels, the bounding box for red ones (sizes 0 when not measured), in
     * face box fractions; the window centre when fewer than 4 pixels match.
     */
    private static float[] centroid(int[] px, int w, int x0, int y0, float fw, float fh,
                                    float cx, float cy, float rx, float ry, float dark, boolean red) {
        int n = 0;
        float sx = 0, sy = 0, ax = 1, ay = 1, bx = 0, by = 0;
        for (float fy = cy - ry; fy <= cy + ry; fy += 1 / fh) {
            for (float fx = cx - rx; fx <= cx + rx; fx += 1 / fw) {
                int x = (int) (x0 + fx * fw), y = (int) (y0 + fy * fh);
                if (x < 0 || x >= w || y < 0 || y * w + x >= px.length) continue;
                int c = px[y * w + x];
                boolean hit = red ? Color.red(c) * 2 > Color.green(c) * 3 && Color.red(c) * 5 > Color.blue(c) * 6
                        : luma(c) < dark;
                if (!hit) continue;
                n++;
                sx += fx; sy += fy;
                ax = Math.min(ax, fx); bx = Math.max(bx, fx);
                ay = Math.min(ay, fy); by = Math.max(by, fy);
            }
        }
        if (n < 4) return new float[]{cx, cy, 0, 0};
        if (red) return new float[]{(ax + bx) / 2, (ay + by) / 2, (bx - ax) / 2, (by - ay) / 2};
        return new float[]{sx / n, sy / n, 0, 0};
    }

    private static float luma(int c) {
        return 0.299f * Color.red(c) + 0.587f * Color.green(c) + 0.114f * Color.blue(c);
    }

    /** Chai and Ngan's YCbCr skin rule. */
    private static boolean isSkin(int c) {
        int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
        float cb = 128 - 0.1687f * r - 0.3313f * g + 0.5f * b, cr = 128 + 0.5f * r - 0.4187f * g - 0.0813f * b;
        return cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173;
    }
}

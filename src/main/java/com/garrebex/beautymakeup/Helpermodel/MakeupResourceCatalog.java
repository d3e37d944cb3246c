/*
 * Builds and caches the option lists for six makeup categories: lips, blush, eye shadow, eye
 * overlays, brows and lashes. getInstance must run first, because it loads the three color arrays
 * that the lip, blush and eye-shadow getters index into. Each getter builds its array on the first
 * call and keeps it in a static field, so every later call returns that same array. Index 0 of
 * each list holds resourceId 0, with null arrays for eye shadow, and the other entries follow
 * resource order.
 */
package com.garrebex.beautymakeup.Helpermodel;

import android.content.res.Resources;

import com.garrebex.beautymakeup.R;

/**
 * Only getInstance can create the object, and all state lives in static fields, so it is shared
 * across the whole process rather than held per instance.
 */
public class MakeupResourceCatalog {
    /**
     * Set once by the first successful getInstance; while it is null, the color arrays below may
     * still be unloaded.
     */
    private static MakeupResourceCatalog instance;
    /**
     * Lazily built option lists, one per category; each stays null until its getter first runs and
     * is then reused.
     */
    private static MakeupOption[] lipOptions;
    private static MakeupOption[] blushOptions;
    private static MakeupOption[] eyeShadowOptions;
    private static MakeupOption[] eyeOptions;
    private static MakeupOption[] browOptions;
    private static MakeupOption[] lashOptions;

    /**
     * Int arrays read from the lip_colors, blush_colors and eye_shadow_colors array resources;
     * they are filled only inside the first getInstance call.
     */
    private static int[] lipColors;
    private static int[] blushColors;
    private static int[] eyeShadowColors;

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private MakeupResourceCatalog() {
    }

    /**
     * Loads the colors and creates the instance on the first call only; later calls skip the
     * block, so passing a different Resources object then does not reload anything. A null
     * Resources on the first call throws NullPointerException at the first getIntArray.
     */
    public static MakeupResourceCatalog getInstance(Resources resources) {
        if (instance == null) {
            // The arrays are loaded before instance is assigned. If any getIntArray throws,
            // instance stays null and the next call retries the whole load.
            lipColors = resources.getIntArray(R.array.lip_colors);
            blushColors = resources.getIntArray(R.array.blush_colors);
            eyeShadowColors = resources.getIntArray(R.array.eye_shadow_colors);

            instance = new MakeupResourceCatalog();
        }
        return instance;
    }

    /**
     * Returns 36 options. Option 0 has resourceId 0 and thumbId 5, and option i (1 to 35) stores
     * lipColors[i-1] in resourceId with thumbId 0. The color therefore sits in resourceId, not in
     * colors; for example, option 3 holds lipColors[2].
     */
    public MakeupOption[] getLipOptions() {
        if (lipOptions == null) {
            // Reads lipColors[0] through lipColors[34], so lip_colors needs at least 35 entries or
            // the first call throws ArrayIndexOutOfBoundsException; any extra entries are ignored.
            // If it throws, lipOptions stays null and the next call tries again.
            lipOptions = new MakeupOption[]{
                    new MakeupOption(0, 5),
                    new MakeupOption(lipColors[0], 0),
                    new MakeupOption(lipColors[1], 0),
                    new MakeupOption(lipColors[2], 0),
                    new MakeupOption(lipColors[3], 0),
                    new MakeupOption(lipColors[4], 0),
                    new MakeupOption(lipColors[5], 0),
                    new MakeupOption(lipColors[6], 0),
                    new MakeupOption(lipColors[7], 0),
                    new MakeupOption(lipColors[8], 0),
                    new MakeupOption(lipColors[9], 0),
                    new MakeupOption(lipColors[10], 0),
                    new MakeupOption(lipColors[11], 0),
                    new MakeupOption(lipColors[12], 0),
                    new MakeupOption(lipColors[13], 0),
                    new MakeupOption(lipColors[14], 0),
                    new MakeupOption(lipColors[15], 0),
                    new MakeupOption(lipColors[16], 0),
                    new MakeupOption(lipColors[17], 0),
                    new MakeupOption(lipColors[18], 0),
                    new MakeupOption(lipColors[19], 0),
                    new MakeupOption(lipColors[20], 0),
                    new MakeupOption(lipColors[21], 0),
                    new MakeupOption(lipColors[22], 0),
                    new MakeupOption(lipColors[23], 0),
                    new MakeupOption(lipColors[24], 0),
                    new MakeupOption(lipColors[25], 0),
                    new MakeupOption(lipColors[26], 0),
                    new MakeupOption(lipColors[27], 0),
                    new MakeupOption(lipColors[28], 0),
                    new MakeupOption(lipColors[29], 0),
                    new MakeupOption(lipColors[30], 0),
                    new MakeupOption(lipColors[31], 0),
                    new MakeupOption(lipColors[32], 0),
                    new MakeupOption(lipColors[33], 0),
                    new MakeupOption(lipColors[34], 0)
            };
        }
        // The same array object is returned on every call, and MakeupOption fields are public, so
        // a caller that changes an element or its fields changes it for every other caller.
        return lipOptions;
    }

    /**
     * Same layout as the lip list but 37 long: option 0 has resourceId 0 and thumbId 5, then
     * option i holds blushColors[i-1] for i from 1 to 36, each with thumbId 0.
     */
    public MakeupOption[] getBlushOptions() {
        if (blushOptions == null) {
            // Indexes blushColors[0] through blushColors[35], so blush_colors needs at least 36
            // entries. The trailing comma after the last element is legal Java and adds no extra
            // slot.
            blushOptions = new MakeupOption[]{
                    new MakeupOption(0, 5),
                    new MakeupOption(blushColors[0], 0),
                    new MakeupOption(blushColors[1], 0),
                    new MakeupOption(blushColors[2], 0),
                    new MakeupOption(blushColors[3], 0),
                    new MakeupOption(blushColors[4], 0),
                    new MakeupOption(blushColors[5], 0),
                    new MakeupOption(blushColors[6], 0),
                    new MakeupOption(blushColors[7], 0),
                    new MakeupOption(blushColors[8], 0),
                    new MakeupOption(blushColors[9], 0),
                    new MakeupOption(blushColors[10], 0),
                    new MakeupOption(blushColors[11], 0),

                    new MakeupOption(blushColors[12], 0),
                    new MakeupOption(blushColors[13], 0),
                    new MakeupOption(blushColors[14], 0),
                    new MakeupOption(blushColors[15], 0),
                    new MakeupOption(blushColors[16], 0),
                    new MakeupOption(blushColors[17], 0),
                    new MakeupOption(blushColors[18], 0),
                    new MakeupOption(blushColors[19], 0),
                    new MakeupOption(blushColors[20], 0),
                    new MakeupOption(blushColors[21], 0),
                    new MakeupOption(blushColors[22], 0),
                    new MakeupOption(blushColors[23], 0),

                    new MakeupOption(blushColors[24], 0),
                    new MakeupOption(blushColors[25], 0),
                    new MakeupOption(blushColors[26], 0),
                    new MakeupOption(blushColors[27], 0),
                    new MakeupOption(blushColors[28], 0),
                    new MakeupOption(blushColors[29], 0),
                    new MakeupOption(blushColors[30], 0),
                    new MakeupOption(blushColors[31], 0),
                    new MakeupOption(blushColors[32], 0),
                    new MakeupOption(blushColors[33], 0),
                    new MakeupOption(blushColors[34], 0),
                    new MakeupOption(blushColors[35], 0),


            };
        }
        // Cached array shared by all callers, as with the lip list.
        return blushOptions;
    }

    /**
     * Returns 21 options built with the three-array constructor, so resourceId is 0 in every one.
     * Option 0 has null colors and drawableIds and thumbId 0. Option k from 1 to 19 takes colors
     * 3*(k-1) to 3*(k-1)+2; for example, option 4 gets eyeShadowColors[9], [10] and [11] with
     * thumb_4. Option 20 reuses colors 0 to 2 with the e_shadow_091 to 093 drawables and thumb_20.
     */
    public MakeupOption[] getEyeShadowOptions() {
        if (eyeShadowOptions == null) {
            // Each option holds three colors and three drawables. Options 11 to 19 repeat the
            // drawables of options 1 to 9 with different colors and thumbnails; for example,
            // option 11 uses e_shadow_001 to 003 like option 1. The highest index read is 56, so
            // eye_shadow_colors needs at least 57 entries.
            eyeShadowOptions = new MakeupOption[]{
                    new MakeupOption(null, null, 0),
                    new MakeupOption(
                            new int[]{
                                    eyeShadowColors[0],
                                    eyeShadowColors[1],
                                    eyeShadowColors[2]},
                            new int[]{
                                    R.drawable.e_shadow_001,
                                    R.drawable.e_shadow_002,
                                    R.drawable.e_shadow_003
                            },
                            R.drawable.thumb_1
                    ),
                    new MakeupOption(
                            new int[]{
                                    eyeShadowColors[3],
                                    eyeShadowColors[4],
                                    eyeShadowColors[5]},
                            new int[]{
                                    R.drawable.e_shadow_011,
                                    R.drawable.e_shadow_012,
                                    R.drawable.e_shadow_013
                            },
                            R.drawable.thumb_2
                    ),
                    new MakeupOption(
                            new int[]{
                                    eyeShadowColors[6],
                                    eyeShadowColors[7],
                                    eyeShadowColors[8]},
                            new int[]{
                                    R.drawable.e_shadow_021,
                                    R.drawable.e_shadow_022,
                                    R.drawable.e_shadow_023
                            },
                            R.drawable.thumb_3
                    ),
                    new MakeupOption(
                            new int[]{
                                    eyeShadowColors[9],
                                    eyeShadowColors[10],
                                    eyeShadowColors[11]},
                            new int[]{
                                    R.drawable.e_shadow_031,
                                    R.drawable.e_shadow_032,
                                    R.drawable.e_shadow_033
                            },
                            R.drawable.thumb_4
                    ),
                    new MakeupOption(
                            new int[]{
                                    eyeShadowColors[12],
                                    eyeShadowColors[13],
                                    eyeShadowColors[14]},
                            new int[]{
                                    R.drawable.e_shadow_041,
                                    R.drawable.e_shadow_042,
                                    R.drawable.e_shadow_043
                            },
                            R.drawable.thumb_5
                    ),
                    new MakeupOption(
                            new int[]{
                                    eyeShadowColors[15],
                                    eyeShadowColors[16],
                                    eyeShadowColors[17]},
                            new int[]{
                                    R.drawable.e_shadow_051,
                                    R.drawable.e_shadow_052,
                                    R.drawable.e_shadow_053
                            },
                            R.drawable.thumb_6
                    ),
                    new MakeupOption(
                            new int[]{
                                    eyeShadowColors[18],
                                    eyeShadowColors[19],
                                    eyeShadowColors[20]},
                            new int[]{
                                    R.drawable.e_shadow_061,
                                    R.drawable.e_shadow_062,
                                    R.drawable.e_shadow_063
                            },
                            R.drawable.thumb_7
                    ),
                    new MakeupOption(
                            new int[]{
                                    eyeShadowColors[21],
                                    eyeShadowColors[22],
                                    eyeShadowColors[23]},
                            new int[]{
                                    R.drawable.e_shadow_071,
                                    R.drawable.e_shadow_072,
                                    R.drawable.e_shadow_073
                            },
                            R.drawable.thumb_8
                    ),
                    new MakeupOption(
                            new int[]{
                                    eyeShadowColors[24],
                                    eyeShadowColors[25],
                                    eyeShadowColors[26]},
                            new int[]{
                                    R.drawable.e_shadow_081,
                                    R.drawable.e_shadow_082,
                                    R.drawable.e_shadow_083
                            },
                            R.drawable.thumb_9
                    ),
                    new MakeupOption(
                            new int[]{
                                    eyeShadowColors[27],
                                    eyeShadowColors[28],
                                    eyeShadowColors[29]},
                            new int[]{
                                    R.drawable.e_shadow_091,
                                    R.drawable.e_shadow_092,
                                    R.drawable.e_shadow_093
                            },
                            R.drawable.thumb_10
                    )
                    ,new MakeupOption(
                    new int[]{
                            eyeShadowColors[30],
                            eyeShadowColors[31],
                            eyeShadowColors[32]},
                    new int[]{
                            R.drawable.e_shadow_001,
                            R.drawable.e_shadow_002,
                            R.drawable.e_shadow_003
                    },
                    R.drawable.thumb_11
            ),
                    new MakeupOption(
                            new int[]{
                                    eyeShadowColors[33],
                                    eyeShadowColors[34],
                                    eyeShadowColors[35]},
                            new int[]{
                                    R.drawable.e_shadow_011,
                                    R.drawable.e_shadow_012,
                                    R.drawable.e_shadow_013
                            },
                            R.drawable.thumb_12
                    ),
                    new MakeupOption(
                            new int[]{
                                    eyeShadowColors[36],
                                    eyeShadowColors[37],
                                    eyeShadowColors[38]},
                            new int[]{
                                    R.drawable.e_shadow_021,
                                    R.drawable.e_shadow_022,
                                    R.drawable.e_shadow_023
                            },
                            R.drawable.thumb_13
                    ),
                    new MakeupOption(
                            new int[]{
                                    eyeShadowColors[39],
                                    eyeShadowColors[40],
                                    eyeShadowColors[41]},
                            new int[]{
                                    R.drawable.e_shadow_031,
                                    R.drawable.e_shadow_032,
                                    R.drawable.e_shadow_033
                            },
                            R.drawable.thumb_14
                    ),
                    new MakeupOption(
                            new int[]{
                                    eyeShadowColors[42],
                                    eyeShadowColors[43],
                                    eyeShadowColors[44]},
                            new int[]{
                                    R.drawable.e_shadow_041,
                                    R.drawable.e_shadow_042,
                                    R.drawable.e_shadow_043
                            },
                            R.drawable.thumb_15
                    ),
                    new MakeupOption(
                            new int[]{
                                    eyeShadowColors[45],
                                    eyeShadowColors[46],
                                    eyeShadowColors[47]},
                            new int[]{
                                    R.drawable.e_shadow_051,
                                    R.drawable.e_shadow_052,
                                    R.drawable.e_shadow_053
                            },
                            R.drawable.thumb_16
                    ),
                    new MakeupOption(
                            new int[]{
                                    eyeShadowColors[48],
                                    eyeShadowColors[49],
                                    eyeShadowColors[50]},
                            new int[]{
                                    R.drawable.e_shadow_061,
                                    R.drawable.e_shadow_062,
                                    R.drawable.e_shadow_063
                            },
                            R.drawable.thumb_17
                    ),
                    new MakeupOption(
                            new int[]{
                                    eyeShadowColors[51],
                                    eyeShadowColors[52],
                                    eyeShadowColors[53]},
                            new int[]{
                                    R.drawable.e_shadow_071,
                                    R.drawable.e_shadow_072,
                                    R.drawable.e_shadow_073
                            },
                            R.drawable.thumb_18
                    ),
                    new MakeupOption(
                            new int[]{
                                    eyeShadowColors[54],
                                    eyeShadowColors[55],
                                    eyeShadowColors[56]},
                            new int[]{
                                    R.drawable.e_shadow_081,
                                    R.drawable.e_shadow_082,
                                    R.drawable.e_shadow_083
                            },
                            R.drawable.thumb_19
                    ),
                    new MakeupOption(
                            new int[]{
                                    eyeShadowColors[0],
                                    eyeShadowColors[1],
                                    eyeShadowColors[2]},
                            new int[]{
                                    R.drawable.e_shadow_091,
                                    R.drawable.e_shadow_092,
                                    R.drawable.e_shadow_093
                            },
                            R.drawable.thumb_20
                    )
            };

        }
        // Cached and shared like the other lists; reading colors or drawableIds from option 0
        // gives null.
        return eyeShadowOptions;
    }

    /**
     * Returns 37 options and reads no color array. Option 0 has resourceId 0 and thumbId 0, and
     * option i (1 to 36) uses R.drawable.eye_i as both resourceId and thumbId, so the overlay
     * drawable doubles as its own thumbnail.
     */
    public MakeupOption[] getEyeOptions() {

        if (eyeOptions == null) {
            // Order here is the order of the returned list; inserting an entry shifts every later
            // index by one. The trailing comma after eye_36 adds no element.
            eyeOptions = new MakeupOption[]{
                    new MakeupOption(0, 0),
                    new MakeupOption(R.drawable.eye_1, R.drawable.eye_1),
                    new MakeupOption(R.drawable.eye_2, R.drawable.eye_2),
                    new MakeupOption(R.drawable.eye_3, R.drawable.eye_3),
                    new MakeupOption(R.drawable.eye_4, R.drawable.eye_4),
                    new MakeupOption(R.drawable.eye_5, R.drawable.eye_5),
                    new MakeupOption(R.drawable.eye_6, R.drawable.eye_6),
                    new MakeupOption(R.drawable.eye_7, R.drawable.eye_7),
                    new MakeupOption(R.drawable.eye_8, R.drawable.eye_8),
                    new MakeupOption(R.drawable.eye_9, R.drawable.eye_9),
                    new MakeupOption(R.drawable.eye_10, R.drawable.eye_10),

                    new MakeupOption(R.drawable.eye_11, R.drawable.eye_11),
                    new MakeupOption(R.drawable.eye_12, R.drawable.eye_12),
                    new MakeupOption(R.drawable.eye_13, R.drawable.eye_13),
                    new MakeupOption(R.drawable.eye_14, R.drawable.eye_14),
                    new MakeupOption(R.drawable.eye_15, R.drawable.eye_15),
                    new MakeupOption(R.drawable.eye_16, R.drawable.eye_16),
                    new MakeupOption(R.drawable.eye_17, R.drawable.eye_17),
                    new MakeupOption(R.drawable.eye_18, R.drawable.eye_18),
                    new MakeupOption(R.drawable.eye_19, R.drawable.eye_19),
                    new MakeupOption(R.drawable.eye_20, R.drawable.eye_20),
                    new MakeupOption(R.drawable.eye_21, R.drawable.eye_21),
                    new MakeupOption(R.drawable.eye_22, R.drawable.eye_22),
                    new MakeupOption(R.drawable.eye_23, R.drawable.eye_23),
                    new MakeupOption(R.drawable.eye_24, R.drawable.eye_24),
                    new MakeupOption(R.drawable.eye_25, R.drawable.eye_25),
                    new MakeupOption(R.drawable.eye_26, R.drawable.eye_26),
                    new MakeupOption(R.drawable.eye_27, R.drawable.eye_27),
                    new MakeupOption(R.drawable.eye_28, R.drawable.eye_28),
                    new MakeupOption(R.drawable.eye_29, R.drawable.eye_29),
                    new MakeupOption(R.drawable.eye_30, R.drawable.eye_30),
                    new MakeupOption(R.drawable.eye_31, R.drawable.eye_31),
                    new MakeupOption(R.drawable.eye_32, R.drawable.eye_32),
                    new MakeupOption(R.drawable.eye_33, R.drawable.eye_33),
                    new MakeupOption(R.drawable.eye_34, R.drawable.eye_34),
                    new MakeupOption(R.drawable.eye_35, R.drawable.eye_35),
                    new MakeupOption(R.drawable.eye_36, R.drawable.eye_36),
            };
        }

        return eyeOptions;
    }

    /**
     * Returns 29 options. Option 0 has resourceId 0 and thumbId 0, and option i (1 to 28) pairs
     * the eye_brow drawable numbered i-1 with the thumb_eyebrow drawable numbered i, because the
     * overlays are numbered from 00 and the thumbnails from 1. For example, option 1 is
     * eye_brow_00 with thumb_eyebrow_1, and option 28 is eye_brow_27 with thumb_eyebrow_28.
     */
    public MakeupOption[] getBrowOptions() {
        if (browOptions == null) {
            // Keep overlay and thumbnail on the same line when editing, since the two numbering
            // schemes are offset by one; inserting an entry shifts every later index.
            browOptions = new MakeupOption[]{
                    new MakeupOption(0, 0),
                    new MakeupOption(R.drawable.eye_brow_00, R.drawable.thumb_eyebrow_1),
                    new MakeupOption(R.drawable.eye_brow_01, R.drawable.thumb_eyebrow_2),
                    new MakeupOption(R.drawable.eye_brow_02, R.drawable.thumb_eyebrow_3),
                    new MakeupOption(R.drawable.eye_brow_03, R.drawable.thumb_eyebrow_4),
                    new MakeupOption(R.drawable.eye_brow_04, R.drawable.thumb_eyebrow_5),
                    new MakeupOption(R.drawable.eye_brow_05, R.drawable.thumb_eyebrow_6),
                    new MakeupOption(R.drawable.eye_brow_06, R.drawable.thumb_eyebrow_7),
                    new MakeupOption(R.drawable.eye_brow_07, R.drawable.thumb_eyebrow_8),
                    new MakeupOption(R.drawable.eye_brow_08, R.drawable.thumb_eyebrow_9),
                    new MakeupOption(R.drawable.eye_brow_09, R.drawable.thumb_eyebrow_10),
                    new MakeupOption(R.drawable.eye_brow_10, R.drawable.thumb_eyebrow_11),
                    new MakeupOption(R.drawable.eye_brow_11, R.drawable.thumb_eyebrow_12),
                    new MakeupOption(R.drawable.eye_brow_12, R.drawable.thumb_eyebrow_13),
                    new MakeupOption(R.drawable.eye_brow_13, R.drawable.thumb_eyebrow_14),
                    new MakeupOption(R.drawable.eye_brow_14, R.drawable.thumb_eyebrow_15),
                    new MakeupOption(R.drawable.eye_brow_15, R.drawable.thumb_eyebrow_16),
                    new MakeupOption(R.drawable.eye_brow_16, R.drawable.thumb_eyebrow_17),
                    new MakeupOption(R.drawable.eye_brow_17, R.drawable.thumb_eyebrow_18),
                    new MakeupOption(R.drawable.eye_brow_18, R.drawable.thumb_eyebrow_19),
                    new MakeupOption(R.drawable.eye_brow_19, R.drawable.thumb_eyebrow_20),
                    new MakeupOption(R.drawable.eye_brow_20, R.drawable.thumb_eyebrow_21),
                    new MakeupOption(R.drawable.eye_brow_21, R.drawable.thumb_eyebrow_22),
                    new MakeupOption(R.drawable.eye_brow_22, R.drawable.thumb_eyebrow_23),
                    new MakeupOption(R.drawable.eye_brow_23, R.drawable.thumb_eyebrow_24),
                    new MakeupOption(R.drawable.eye_brow_24, R.drawable.thumb_eyebrow_25),
                    new MakeupOption(R.drawable.eye_brow_25, R.drawable.thumb_eyebrow_26),
                    new MakeupOption(R.drawable.eye_brow_26, R.drawable.thumb_eyebrow_27),
                    new MakeupOption(R.drawable.eye_brow_27, R.drawable.thumb_eyebrow_28),
            };
        }

        // The same cached array is returned on every call.
        return browOptions;
    }

    /**
     * Returns 11 options with the same offset of one as the brows. Option i (1 to 10) is the
     * e_lash drawable numbered i-1 with the thumb_eyelas drawable numbered i; for example, option
     * 10 is e_lash_09 with thumb_eyelas_10. Option 0 has resourceId 0 and thumbId 0.
     */
    public MakeupOption[] getLashOptions() {
        if (lashOptions == null) {
            lashOptions = new MakeupOption[]{
                    new MakeupOption(0, 0),
                    new MakeupOption(R.drawable.e_lash_00, R.drawable.thumb_eyelas_1),
                    new MakeupOption(R.drawable.e_lash_01, R.drawable.thumb_eyelas_2),
                    new MakeupOption(R.drawable.e_lash_02, R.drawable.thumb_eyelas_3),
                    new MakeupOption(R.drawable.e_lash_03, R.drawable.thumb_eyelas_4),
                    new MakeupOption(R.drawable.e_lash_04, R.drawable.thumb_eyelas_5),
                    new MakeupOption(R.drawable.e_lash_05, R.drawable.thumb_eyelas_6),
                    new MakeupOption(R.drawable.e_lash_06, R.drawable.thumb_eyelas_7),
                    new MakeupOption(R.drawable.e_lash_07, R.drawable.thumb_eyelas_8),
                    new MakeupOption(R.drawable.e_lash_08, R.drawable.thumb_eyelas_9),
                    new MakeupOption(R.drawable.e_lash_09, R.drawable.thumb_eyelas_10),
            };
        }

        // Shared cached array, like the other getters.
        return lashOptions;
    }
}

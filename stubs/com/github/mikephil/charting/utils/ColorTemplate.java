// Stand-in for MPAndroidChart's ColorTemplate (com.github.mikephil.charting.utils), which no
// registry here serves: a plain replacement written from the app's callers.
package com.github.mikephil.charting.utils;

/**
 * Slice colours, light enough for black labels: green, yellow, red, blue, violet.
 */
public class ColorTemplate {
    /**
     * These colours differ from MPAndroidChart's VORDIPLOM_COLORS.
     */
    public static final int[] VORDIPLOM_COLORS = {
            0xFFA8E4A0, 0xFFFFEB8A, 0xFFF4A8A0, 0xFFA8D4F4, 0xFFD8B8F0
    };
}

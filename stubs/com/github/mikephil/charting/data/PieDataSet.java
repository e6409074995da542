// Stand-in for MPAndroidChart's PieDataSet (com.github.mikephil.charting.data), which no registry
// here serves: a plain replacement written from the app's callers.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.List;

/**
 * The slices of a pie: their values, colours (slice i takes colours[i % length]), the gap between
 * slices in degrees, and the colour and size (sp) of the value labels.
 */
public class PieDataSet {
    private final List<Entry> entries;
    private int[] colors = ColorTemplate.VORDIPLOM_COLORS;
    private float sliceSpace = 0f;
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 12f;

    /**
     * The label is dropped here, unlike MPAndroidChart's PieDataSet, which keeps it for getLabel.
     */
    public PieDataSet(List<Entry> entries, String label) {
        this.entries = entries;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public int getColor(int index) {
        return colors[index % colors.length];
    }

    public void setSliceSpace(float degrees) {
        sliceSpace = degrees;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }
}

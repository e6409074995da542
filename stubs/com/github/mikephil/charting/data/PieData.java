// Stand-in for MPAndroidChart's PieData (com.github.mikephil.charting.data), which no registry here
// serves: a plain replacement written from the app's callers.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.List;

/**
 * The x labels and the one data set of a pie, with the typeface and formatter of its value labels.
 * With no formatter the values are printed as they are.
 */
public class PieData {
    private final List<String> xVals;
    private final PieDataSet dataSet;
    private Typeface valueTypeface;
    private ValueFormatter valueFormatter;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public void setValueTypeface(Typeface typeface) {
        valueTypeface = typeface;
    }

    public Typeface getValueTypeface() {
        return valueTypeface;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public String getFormattedValue(float value) {
        // With no formatter this prints String.valueOf (3 as 3.0), unlike MPAndroidChart's default
        // formatter.
        return valueFormatter != null ? valueFormatter.getFormattedValue(value) : String.valueOf(value);
    }
}

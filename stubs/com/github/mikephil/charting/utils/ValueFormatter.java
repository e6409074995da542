// Stand-in for MPAndroidChart's value formatter type (com.github.mikephil.charting.utils), which
// no registry here serves: a plain replacement written from the app's callers.
package com.github.mikephil.charting.utils;

/**
 * Turns a slice's value into the label drawn on it.
 */
public interface ValueFormatter {
    String getFormattedValue(float value);
}

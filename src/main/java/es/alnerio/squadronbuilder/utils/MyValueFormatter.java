package es.alnerio.squadronbuilder.utils;

import com.github.mikephil.charting.utils.ValueFormatter;

/**
 * The pie values are counts of wins, draws and losses, so they are printed as whole numbers.
 */
public class MyValueFormatter implements ValueFormatter {

    /**
     * Math.round rounds to the nearest whole number, so a float such as 2.9999 still prints 3, not
     * 2.
     */
    @Override
    public String getFormattedValue(float value) {
        return Integer.toString(Math.round(value));
    }
}

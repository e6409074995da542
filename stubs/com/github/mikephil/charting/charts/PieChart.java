// Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting.charts), which no registry
// here serves: a plain replacement written from the app's callers, with only the members they call.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

/**
 * Draws the pie of its PieData, starting at the top and going clockwise: each entry's value is a
 * slice of its share of the sum, with its value label on the slice. Data whose values sum to 0
 * draws no slice. Offsets are in dp, the hole and transparent circle radii in percent of the pie's
 * radius. This chart has no touch gestures, so setTouchEnabled changes nothing.
 */
public class PieChart extends View {
    private PieData data;
    private final float[] offsets = new float[4];
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private boolean drawSliceText = true;
    private String description = "";
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    /**
     * With the legend on, the x labels and their colours are drawn along the bottom left.
     */
    public static class Legend {
        private boolean enabled = true;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        float d = getResources().getDisplayMetrics().density;
        offsets[0] = left * d;
        offsets[1] = top * d;
        offsets[2] = right * d;
        offsets[3] = bottom * d;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * The body is empty, so this stub ignores the flag; MPAndroidChart's setTouchEnabled switches
     * the chart's touch handling, such as rotating and highlighting slices, on or off.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDrawSliceText(boolean enabled) {
        drawSliceText = enabled;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data this stub draws nothing, while MPAndroidChart's Chart draws its no-data
        // message instead.
        if (data == null)
            return;
        PieDataSet set = data.getDataSet();
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, set.getValueTextSize(),
                getResources().getDisplayMetrics());
        float left = getPaddingLeft() + offsets[0], top = getPaddingTop() + offsets[1];
        float w = getWidth() - getPaddingRight() - offsets[2] - left;
        float h = getHeight() - getPaddingBottom() - offsets[3] - top;
        float r = Math.min(w, h) / 2;
        float cx = left + w / 2, cy = top + h / 2;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        float sum = 0;
        for (int i = 0; i < set.getEntries().size(); i++)
            sum += set.getEntries().get(i).getVal();
        if (sum > 0 && r > 0) {
            paint.setStyle(Paint.Style.FILL);
            float angle = -90f;
            for (int i = 0; i < set.getEntries().size(); i++) {
                float sweep = set.getEntries().get(i).getVal() / sum * 360f;
                paint.setColor(set.getColor(i));
                if (sweep > set.getSliceSpace())
                    canvas.drawArc(oval, angle + set.getSliceSpace() / 2, sweep - set.getSliceSpace(), true, paint);
                angle += sweep;
            }
            if (transparentCircleRadius > holeRadius) {
                paint.setColor(0x60FFFFFF);
                canvas.drawCircle(cx, cy, r * transparentCircleRadius / 100f, paint);
            }
            if (holeRadius > 0) {
                paint.setColor(Color.WHITE);
                canvas.drawCircle(cx, cy, r * holeRadius / 100f, paint);
            }
            paint.setColor(set.getValueTextColor());
            paint.setTextSize(textSize);
            paint.setTypeface(data.getValueTypeface());
            paint.setTextAlign(Paint.Align.CENTER);
            float labelRadius = holeRadius > 0 ? r * (1 + holeRadius / 100f) / 2 : r * 0.65f;
            angle = -90f;
            for (int i = 0; i < set.getEntries().size(); i++) {
                float value = set.getEntries().get(i).getVal();
                float sweep = value / sum * 360f;
                if (sweep > 0) {
                    double mid = Math.toRadians(angle + sweep / 2);
                    float x = cx + labelRadius * (float) Math.cos(mid);
                    float y = cy + labelRadius * (float) Math.sin(mid);
                    canvas.drawText(data.getFormattedValue(value), x, y + textSize / 3, paint);
                    int xIndex = set.getEntries().get(i).getXIndex();
                    if (drawSliceText && xIndex < data.getXVals().size())
                        canvas.drawText(data.getXVals().get(xIndex), x, y + textSize * 4 / 3, paint);
                }
                angle += sweep;
            }
        }
        paint.setColor(Color.BLACK);
        paint.setTypeface(null);
        paint.setTextSize(textSize);
        if (description != null && description.length() > 0) {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), paint);
        }
        if (legend.enabled) {
            paint.setTextAlign(Paint.Align.LEFT);
            float x = getPaddingLeft();
            float y = getHeight() - getPaddingBottom();
            for (int i = 0; i < data.getXVals().size(); i++) {
                paint.setColor(set.getColor(i));
                canvas.drawRect(x, y - textSize, x + textSize, y, paint);
                paint.setColor(Color.BLACK);
                canvas.drawText(data.getXVals().get(i), x + textSize * 1.3f, y, paint);
                x += textSize * 1.6f + paint.measureText(data.getXVals().get(i));
            }
        }
    }
}

/*
 * Draws a centred, circular gauge: a faint full 270° track, a green arc over it whose length is
 * current divided by max clamped to 0..1, the value text, and a smaller unit line below it. Each
 * setter stores its value and invalidates, and onDraw works out the geometry again from the fields
 * and the view size on every frame.
 */
package com.obralix.fast.charger.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obralix.fastcharger.pro.R;

import java.util.Locale;

/**
 * A 270° arc filled to current / max, with the current value and the unit written inside it. The
 * layout may set both with app:max_value and app:unit.
 */
public class ColorArcProgressBar extends View {

    /**
     * Canvas angles run clockwise from three o'clock, so 135° starts at the lower left. Adding the
     * 270° sweep ends at 405°, which is 45° at the lower right, leaving a 90° gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private float maxValues;
    private float currentValues;
    private String unit;

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorArcProgressBar);
        // Without the attributes, max is 100 and unit is an empty string, so onDraw always has a
        // string to draw.
        maxValues = a.getFloat(R.styleable.ColorArcProgressBar_max_value, 100f);
        unit = a.hasValue(R.styleable.ColorArcProgressBar_unit) ? a.getString(R.styleable.ColorArcProgressBar_unit) : "";
        a.recycle();
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 8 dp in pixels, e.g. density 3 gives 24 px.
        trackPaint.setStrokeWidth(8 * density);
        trackPaint.setColor(0x33FFFFFF);
        // Copies style, round cap and width from the track, so only the colour differs and the two
        // arcs line up exactly.
        progressPaint.set(trackPaint);
        progressPaint.setColor(Color.GREEN);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMaxValues(float maxValues) {
        this.maxValues = maxValues;
        invalidate();
    }

    public void setCurrentValues(float currentValues) {
        this.currentValues = currentValues;
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The smaller side is used so the arc stays circular in a view that is not square.
        float size = Math.min(getWidth(), getHeight());
        // Insetting by half the stroke keeps the stroke inside the view, e.g. size 300 and stroke
        // 24 give bounds 12 to 288.
        float inset = trackPaint.getStrokeWidth() / 2;
        arcBounds.set(inset, inset, size - inset, size - inset);
        // Centres the square in the view, e.g. a 400 x 300 view gets size 300, shifted 50 px right
        // and 0 px down.
        arcBounds.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        // The fill stays within the arc for values below zero or above the maximum.
        float fraction = maxValues > 0 ? Math.max(0f, Math.min(1f, currentValues / maxValues)) : 0f;
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        // With current 50 and max 200 the fraction is 0.25, so the green sweep is 67.5°.
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE * fraction, false, progressPaint);

        // Whole values without decimals (e.g. 2000 mAh), others with one (e.g. 4.2 V).
        String value = currentValues == Math.round(currentValues)
                ? String.valueOf(Math.round(currentValues))
                : String.format(Locale.getDefault(), "%.1f", currentValues);
        // The text sizes scale with the gauge: size 300 gives a 60 px value with its baseline at
        // the centre, and a 30 px unit 50 px below it.
        textPaint.setTextSize(size / 5);
        canvas.drawText(value, arcBounds.centerX(), arcBounds.centerY(), textPaint);
        textPaint.setTextSize(size / 10);
        canvas.drawText(unit, arcBounds.centerX(), arcBounds.centerY() + size / 6, textPaint);
    }
}

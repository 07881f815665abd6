// Stand-in for HTextView's RainbowTextView (com.hanks:htextview-rainbow, not served by the
// registries here): a TextView whose text is painted with a gradient of the given colours.
package com.hanks.htextview.rainbow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class RainbowTextView extends TextView {
    private int[] colors;

    public RainbowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int... colors) {
        this.colors = colors;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (colors != null) {
            // Spans the view's width from the first colour to the last.
            getPaint().setShader(new LinearGradient(0, 0, getWidth(), 0, colors, null, Shader.TileMode.CLAMP));
        }
        super.onDraw(canvas);
    }
}

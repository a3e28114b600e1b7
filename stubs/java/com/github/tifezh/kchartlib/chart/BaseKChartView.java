/*
 * Unlike the library's chart base, this is a plain View with no scrolling or scaling, drawing only
 * a grid, a loading text and line series.
 */
package com.github.tifezh.kchartlib.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for kchartlib's chart base (not served): keeps its grid and listener, shows a loading
 * text until refreshEnd, and draws series as plain lines scaled to the view.
 */
public abstract class BaseKChartView extends View {

    public interface OnSelectedChangedListener {
        void onSelectedChanged(BaseKChartView view, Object point, int index);
    }

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected OnSelectedChangedListener selectedChangedListener;
    private int gridRows = 4, gridColumns = 4;
    private boolean loading;

    public BaseKChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2);
        paint.setTextSize(28);
    }

    public void setGridRows(int gridRows) {
        this.gridRows = gridRows;
    }

    public void setGridColumns(int gridColumns) {
        this.gridColumns = gridColumns;
    }

    public void setOnSelectedChangedListener(OnSelectedChangedListener listener) {
        selectedChangedListener = listener;
    }

    public void showLoading() {
        loading = true;
        invalidate();
    }

    public void refreshEnd() {
        loading = false;
        invalidate();
    }

    /**
     * Only redraws here; the library's version runs a value animator.
     */
    public void startAnimation() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.LTGRAY);
        for (int i = 0; i <= gridRows; i++) {
            float y = getHeight() * i / (float) gridRows;
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        for (int i = 0; i <= gridColumns; i++) {
            float x = getWidth() * i / (float) gridColumns;
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        if (loading) {
            paint.setColor(Color.GRAY);
            canvas.drawText("加载中...", getWidth() / 2f, getHeight() / 2f, paint);
        }
    }

    /**
     * Draws each series as a polyline over the view, all scaled between min and max.
     */
    protected void drawSeries(Canvas canvas, float[][] series, int[] colors) {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (float[] values : series) {
            for (float v : values) {
                if (v == 0 || Float.isNaN(v) || Float.isInfinite(v)) continue;
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
        }
        if (min > max) return;
        float range = max > min ? max - min : 1;
        for (int s = 0; s < series.length; s++) {
            paint.setColor(colors[s]);
            float[] values = series[s];
            float step = values.length > 1 ? getWidth() / (float) (values.length - 1) : 0;
            for (int i = 1; i < values.length; i++) {
                if (values[i - 1] == 0 || values[i] == 0) continue;
                canvas.drawLine(step * (i - 1), getHeight() * (max - values[i - 1]) / range,
                        step * i, getHeight() * (max - values[i]) / range, paint);
            }
        }
    }
}

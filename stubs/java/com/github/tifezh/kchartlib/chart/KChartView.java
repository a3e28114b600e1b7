/*
 * Unlike the library's K-line chart, no candles or indicator panes are drawn, only the close price
 * and three averages as lines.
 */
package com.github.tifezh.kchartlib.chart;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.tifezh.kchartlib.chart.entity.IKLine;
import com.github.tifezh.kchartlib.chart.formatter.DateFormatter;

/**
 * Stand-in for kchartlib's K-line chart (not served): draws the close price and its MA5, MA10 and
 * MA20 as lines; a tap selects the nearest entry and tells the listener.
 */
public class KChartView extends BaseKChartView {
    private BaseKChartAdapter adapter;
    private DateFormatter dateTimeFormatter;

    public KChartView(Context context) {
        this(context, null);
    }

    public KChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseKChartAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                invalidate();
            }
        });
    }

    public BaseKChartAdapter getAdapter() {
        return adapter;
    }

    public void setDateTimeFormatter(DateFormatter formatter) {
        dateTimeFormatter = formatter;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null) return;
        int count = adapter.getCount();
        float[][] series = new float[4][count];
        for (int i = 0; i < count; i++) {
            IKLine line = adapter.getItem(i);
            series[0][i] = line.getClosePrice();
            series[1][i] = line.getMA5Price();
            series[2][i] = line.getMA10Price();
            series[3][i] = line.getMA20Price();
        }
        drawSeries(canvas, series, new int[]{Color.BLACK, Color.YELLOW, Color.MAGENTA, Color.BLUE});
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Here any finger lift selects the entry nearest by x; there is no scrolling or scaling.
        if (event.getAction() == MotionEvent.ACTION_UP && adapter != null && adapter.getCount() > 0
                && selectedChangedListener != null) {
            int index = Math.round(event.getX() / Math.max(getWidth(), 1) * (adapter.getCount() - 1));
            index = Math.max(0, Math.min(index, adapter.getCount() - 1));
            selectedChangedListener.onSelectedChanged(this, adapter.getItem(index), index);
        }
        return true;
    }
}

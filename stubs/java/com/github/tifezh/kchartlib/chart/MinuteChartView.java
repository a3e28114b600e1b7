/*
 * A minute chart that ignores initData's four time arguments, which the library uses to place
 * entries on its time axis; entries are spread evenly instead.
 */
package com.github.tifezh.kchartlib.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.tifezh.kchartlib.chart.entity.IMinuteLine;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for kchartlib's minute chart (not served): keeps the day's entries and draws the price
 * and its average as lines, with the previous close as a flat line.
 */
public class MinuteChartView extends BaseKChartView {
    private List<IMinuteLine> points = new ArrayList<>();
    private float yesClosePrice;

    public MinuteChartView(Context context) {
        this(context, null);
    }

    public MinuteChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initData(List datas, Date startTime, Date endTime, Date firstEndTime, Date secondStartTime,
                         float yesClosePrice) {
        points = new ArrayList<IMinuteLine>(datas);
        this.yesClosePrice = yesClosePrice;
        invalidate();
    }

    public List<IMinuteLine> getPoints() {
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = points.size();
        float[][] series = new float[3][count];
        for (int i = 0; i < count; i++) {
            series[0][i] = points.get(i).getPrice();
            series[1][i] = points.get(i).getAvgPrice();
            series[2][i] = yesClosePrice;
        }
        drawSeries(canvas, series, new int[]{Color.BLUE, Color.YELLOW, Color.GRAY});
    }
}

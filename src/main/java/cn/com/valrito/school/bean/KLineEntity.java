/*
 * Represents one candle for the chart library. Public fields hold the raw values, and the four
 * IKLine getters expose the close price and the moving-average prices.
 */
package cn.com.valrito.school.bean;

import com.github.tifezh.kchartlib.chart.entity.IKLine;

/**
 * K线的一根: 日期、开高低收、成交量，以及 DataHelper 算出的均线
 */
public class KLineEntity implements IKLine {
    public String Date;
    public float Open;
    public float High;
    public float Low;
    public float Close;
    public float Volume;
    /**
     * These stay 0 until something assigns them.
     */
    public float MA5Price;
    public float MA10Price;
    public float MA20Price;

    @Override
    public float getClosePrice() {
        return Close;
    }

    @Override
    public float getMA5Price() {
        return MA5Price;
    }

    @Override
    public float getMA10Price() {
        return MA10Price;
    }

    @Override
    public float getMA20Price() {
        return MA20Price;
    }
}

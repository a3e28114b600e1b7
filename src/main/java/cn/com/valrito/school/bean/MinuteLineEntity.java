/*
 * Represents one intraday point: the IMinuteLine getters expose price and average price, while
 * time and volume are read as public fields.
 */
package cn.com.valrito.school.bean;

import com.github.tifezh.kchartlib.chart.entity.IMinuteLine;

import java.util.Date;

/**
 * 分时图的一个点
 */
public class MinuteLineEntity implements IMinuteLine {
    public Date time;
    public float price;
    public float avg;
    public float volume;

    @Override
    public float getPrice() {
        return price;
    }

    @Override
    public float getAvgPrice() {
        return avg;
    }
}

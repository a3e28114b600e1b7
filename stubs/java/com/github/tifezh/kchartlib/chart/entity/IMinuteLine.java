package com.github.tifezh.kchartlib.chart.entity;

/**
 * Stand-in for kchartlib (not served): what the minute chart draws of one entry.
 */
public interface IMinuteLine {
    float getPrice();

    float getAvgPrice();
}

package com.github.tifezh.kchartlib.chart.entity;

/**
 * Stand-in for kchartlib (not served): what the K-line chart draws of one entry.
 */
public interface IKLine {
    float getClosePrice();

    float getMA5Price();

    float getMA10Price();

    float getMA20Price();
}

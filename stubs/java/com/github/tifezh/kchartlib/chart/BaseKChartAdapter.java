package com.github.tifezh.kchartlib.chart;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import com.github.tifezh.kchartlib.chart.entity.IKLine;

/**
 * Stand-in for kchartlib's chart adapter (not served): the entries a KChartView draws, and the
 * observers it tells when they change.
 */
public abstract class BaseKChartAdapter {
    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract IKLine getItem(int position);

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }
}

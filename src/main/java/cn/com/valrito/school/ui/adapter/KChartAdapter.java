/*
 * Holds the candles for the K-line chart in an internal list that only grows. addFooterData
 * appends a batch and notifies the chart, and getCount and getItem read by position, with index 0
 * being the first candle added.
 */
package cn.com.valrito.school.ui.adapter;

import cn.com.valrito.school.bean.KLineEntity;

import com.github.tifezh.kchartlib.chart.BaseKChartAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * K线图的数据
 */
public class KChartAdapter extends BaseKChartAdapter {

    private List<KLineEntity> datas = new ArrayList<>();

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public KLineEntity getItem(int position) {
        return datas.get(position);
    }

    /**
     * 把数据加到最后并刷新图表
     */
    public void addFooterData(List<KLineEntity> data) {
        datas.addAll(data);
        notifyDataSetChanged();
    }
}

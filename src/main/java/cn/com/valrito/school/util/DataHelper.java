/*
 * Fills the 5, 10 and 20 period moving averages of closing prices into each K-line entity in
 * place: calculate walks the list once, and ma averages one window for each point.
 */
package cn.com.valrito.school.util;

import cn.com.valrito.school.bean.KLineEntity;

import java.util.List;

/**
 * K线数据的计算
 */
public class DataHelper {

    /**
     * 按收盘价算出每一根的 MA5、MA10、MA20，存到各自的字段里
     */
    public static void calculate(List<KLineEntity> datas) {
        for (int i = 0; i < datas.size(); i++) {
            KLineEntity point = datas.get(i);
            point.MA5Price = ma(datas, i, 5);
            point.MA10Price = ma(datas, i, 10);
            point.MA20Price = ma(datas, i, 20);
        }
    }

    /**
     * 第 index 根往前 window 根收盘价的平均；
     * 前面不满一个窗口时(index < window-1)，取已有各根(0..index)的平均
     */
    private static float ma(List<KLineEntity> datas, int index, int window) {
        // Example: for index 2 and window 5, start is 0, so closes of 10, 12 and 14 average to 36
        // / 3 = 12.
        int start = Math.max(0, index - window + 1);
        double sum = 0;
        for (int i = start; i <= index; i++) {
            sum += datas.get(i).getClosePrice();
        }
        return (float) (sum / (index - start + 1));
    }
}

/*
 * Shows a weekly candlestick chart for the stock code from the fragment arguments. loadView gives
 * KChartView a KChartAdapter, a date formatter and a 4 by 4 grid, then puts the chart into its
 * loading state; loadData requests the "week" K-line through HttpModel. doResult turns each
 * comma-separated row into a KLineEntity, passes the list to DataHelper.calculate, appends it to
 * the adapter and ends the loading state. onErr and parse failures also end the loading state and
 * show a toast.
 */
package cn.com.valrito.school.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.valrito.school.R;
import cn.com.valrito.school.bean.KLineEntity;
import cn.com.valrito.school.ui.adapter.KChartAdapter;
import cn.com.valrito.school.ui.base.BaseFragment;
import cn.com.valrito.school.util.DataHelper;
import cn.com.valrito.school.util.http.HttpModel;

import com.github.tifezh.kchartlib.chart.BaseKChartView;
import com.github.tifezh.kchartlib.chart.KChartView;
import com.github.tifezh.kchartlib.chart.formatter.DateFormatter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeekFragment extends BaseFragment implements RequestCallbackListener {
    View contentView;

    @BindView(R.id.kchart_view)
    KChartView mKChartView;
    /**
     * Holds the chart's rows; doResult appends to it with addFooterData.
     */
    private KChartAdapter mAdapter;
    Unbinder unbinder;
    String code;
    HttpModel httpModel = new HttpModel(this);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_week, null);
        unbinder = ButterKnife.bind(this, contentView);
        loadView();
        loadData();
        return contentView;
    }

    @Override
    protected void loadView() {
        code = getArguments().getString("code");
        mAdapter = new KChartAdapter();
        mKChartView.setAdapter(mAdapter);
        mKChartView.setDateTimeFormatter(new DateFormatter());
        mKChartView.setGridRows(4);
        mKChartView.setGridColumns(4);
        mKChartView.setOnSelectedChangedListener(new BaseKChartView.OnSelectedChangedListener() {
            @Override
            public void onSelectedChanged(BaseKChartView view, Object point, int index) {
                // The cast relies on the adapter supplying KLineEntity points; the listener only
                // logs the selection.
                KLineEntity data = (KLineEntity) point;
                Log.i("onSelectedChanged", "index:" + index + " closePrice:" + data.getClosePrice());
            }
        });
        // The loading state stays until a reply or an error calls refreshEnd.
        mKChartView.showLoading();

    }

    @Override
    protected void loadData() {
        httpModel.getKLine(code, "week", 10001);
    }

    @Override
    public void doResult(String result, int requestCode) {
        try {
            dismissProgressDialog();
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            List<KLineEntity> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // Row fields by index: 0 date, 1 open, 2 high, 3 low, 4 close, 6 volume; field 5
                // is not read. A row with fewer than seven fields throws and ends the parse.
                String[] split = jsonArray.getString(i).split(",");
                KLineEntity entity = new KLineEntity();
                entity.Close = Float.valueOf(split[4]);
                entity.Date = split[0];
                entity.High = Float.valueOf(split[2]);
                entity.Low = Float.valueOf(split[3]);
                entity.Open = Float.valueOf(split[1]);
                entity.Volume = Float.valueOf(split[6]);

                list.add(entity);

            }
            // Runs on the complete list before addFooterData, so the adapter receives the rows
            // after calculate has processed them.
            DataHelper.calculate(list);
            mAdapter.addFooterData(list);
            mKChartView.startAnimation();
            // Ends the loading state started in loadView; it is also called on parse failure and
            // in onErr.
            mKChartView.refreshEnd();

        } catch (Exception e) {
            // The null check covers a reply arriving after onDestroyView has unbound the chart.
            if (mKChartView != null) {
                mKChartView.refreshEnd();
            }
            showToast("连接服务器数据错误");
        }
    }

    @Override
    public void onErr(String result) {
        if (mKChartView != null) {
            mKChartView.refreshEnd();
        }
        showToast("网络不给力哦");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}

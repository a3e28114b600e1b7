/*
 * Shows a daily candlestick chart for the value passed in the arguments under "code". loadView
 * sets up the chart and shows its loading state, and loadData asks HttpModel for the "day" series.
 * The reply comes back to this fragment, as the HttpModel's listener, through doResult or onErr.
 * doResult splits each reply row into a KLineEntity, passes the list through DataHelper.calculate
 * and hands it to the chart's adapter. Both reply paths end the chart's loading state.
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

public class DayFragment extends BaseFragment implements RequestCallbackListener {
    View contentView;
    Unbinder unbinder;
    String code;

    @BindView(R.id.kchart_view)
    KChartView mKChartView;
    private KChartAdapter mAdapter;

    /**
     * Created with this fragment as its callback listener, so replies come back through doResult
     * and onErr.
     */
    HttpModel httpModel = new HttpModel(this);

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_day, null);
        unbinder = ButterKnife.bind(this, contentView);
        loadView();
        // loadData reads code, which loadView sets, so the two calls must stay in this order.
        loadData();
        return contentView;
    }

    @Override
    protected void loadView() {
        // The fragment must be created with arguments; if getArguments returns null, this line
        // throws.
        code = getArguments().getString("code");

        mAdapter = new KChartAdapter();
        mKChartView.setAdapter(mAdapter);
        mKChartView.setDateTimeFormatter(new DateFormatter());
        mKChartView.setGridRows(4);
        mKChartView.setGridColumns(4);

        mKChartView.setOnSelectedChangedListener(new BaseKChartView.OnSelectedChangedListener() {
            @Override
            public void onSelectedChanged(BaseKChartView view, Object point, int index) {
                KLineEntity data = (KLineEntity) point;
                Log.i("onSelectedChanged", "index:" + index + " closePrice:" + data.getClosePrice());
            }
        });

        // The loading state stays until refreshEnd in doResult or onErr.
        mKChartView.showLoading();
    }

    @Override
    protected void loadData() {
        // 10001 comes back to doResult as requestCode, which this fragment does not check.
        httpModel.getKLine(code, "day", 10001);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void doResult(String result, int requestCode) {
        try {
            dismissProgressDialog();

            JSONArray array = new JSONObject(result).getJSONArray("data");
            List<KLineEntity> datas = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Each element is a comma-separated row read by position: 0 date, 1 open, 2 high,
                // 3 low, 4 close, 6 volume, with field 5 skipped. For example,
                // "d,10,12,9,11,x,500" gives open 10, high 12, low 9, close 11 and volume 500. A
                // row with fewer than seven fields, or a field that is not a number, throws and
                // lands in the catch block.
                String[] split = array.getString(i).split(",");
                KLineEntity entity = new KLineEntity();
                entity.Close = Float.valueOf(split[4]);
                entity.Date = split[0];
                entity.High = Float.valueOf(split[2]);
                entity.Low = Float.valueOf(split[3]);
                entity.Open = Float.valueOf(split[1]);
                entity.Volume = Float.valueOf(split[6]);
                datas.add(entity);
            }
            DataHelper.calculate(datas);

            mAdapter.addFooterData(datas);
            mKChartView.startAnimation();
            mKChartView.refreshEnd();
        } catch (Exception e) {
            // The bound chart is null after onDestroyView, so a reply that arrives late must check
            // before touching it.
            if (mKChartView != null) {
                mKChartView.refreshEnd();
            }
            showToast("连接服务器数据错误");
        }
    }

    @Override
    public void onErr(String err) {
        if (mKChartView != null) {
            mKChartView.refreshEnd();
        }
        showToast("网络不给力哦");
    }
}

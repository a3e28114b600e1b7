/*
 * Shows an intraday minute chart for the stock code passed in the fragment arguments under "code".
 * onCreateView binds the chart, reads the code in loadView and then requests the minute line
 * through HttpModel, whose reply reaches doResult. doResult splits each comma-separated row into a
 * MinuteLineEntity and hands the list, its first and last times and the first price to
 * MinuteChartView.initData.
 */
package cn.com.valrito.school.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.valrito.school.R;
import cn.com.valrito.school.bean.MinuteLineEntity;
import cn.com.valrito.school.ui.base.BaseFragment;
import cn.com.valrito.school.util.http.HttpModel;

import com.github.tifezh.kchartlib.chart.MinuteChartView;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeFragment extends BaseFragment implements RequestCallbackListener {


    View contentView;
    @BindView(R.id.minuteChartView)
    MinuteChartView mMinuteChartView;
    Unbinder unbinder;
    String code;
    HttpModel httpModel = new HttpModel(this);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_time, null);
        unbinder = ButterKnife.bind(this, contentView);
        loadView();
        loadData();
        return contentView;
    }

    @Override
    protected void loadView() {
        // The arguments must hold a "code" string; this runs before loadData, which sends it.
        code = getArguments().getString("code");
    }

    @Override
    protected void loadData() {
        httpModel.getTimeKLine(code, 10001);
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
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            List<MinuteLineEntity> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                MinuteLineEntity entity = new MinuteLineEntity();
                String[] split = jsonArray.getString(i).split(",");
                // avg is field 4 divided by field 3: for row "x,0930,10.5,200,5000" that is 5000 /
                // 200 = 25, and volume is also 5000. A zero in field 3 yields Infinity or NaN
                // rather than an exception.
                entity.avg = Float.valueOf(split[4]) / Float.valueOf(split[3]);
                entity.price = Float.valueOf(split[2]);
                entity.time = strToDate(split[1]);
                entity.volume = Float.valueOf(split[4]);
                list.add(entity);
            }
            // An empty data array makes list.get(0) throw, and the catch turns that into the
            // server-data toast.
            mMinuteChartView.initData(list, list.get(0).time,
                    list.get(list.size() - 1).time, null, null,
                    list.get(0).price);
        } catch (Exception e) {
            showToast("连接服务器数据错误");
        }
    }

    @Override
    public void onErr(String result) {
        showToast("网络不给力哦");
    }

    public Date strToDate(String dateStr) {

        // Only hours and minutes are parsed, so the Date falls on 1 January 1970 in the default
        // time zone; text that does not parse returns null instead of throwing.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HHmm");
        return simpleDateFormat.parse(dateStr, new ParsePosition(0));
    }
}

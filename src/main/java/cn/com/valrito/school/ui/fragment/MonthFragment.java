package cn.com.valrito.school.ui.fragment;

/**
 * 月K线: 与 WeekFragment 同一个页面，只是周期换成 "month"
 */
public class MonthFragment extends WeekFragment {

    @Override
    protected void loadData() {
        httpModel.getKLine(code, "month", 10001);
    }
}

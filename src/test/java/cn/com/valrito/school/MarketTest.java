/*
 * Checks the market screens against the stub server's stock TSV files, which the seed helper reads
 * directly. openMarket finds the QuotationFragment's section list and fills the shared main,
 * sections and market fields that the other helpers use. The tests cover the section rows and
 * their colours, search, the four chart periods of LineChatActivity with its minute and K-line
 * values, DataHelper's moving averages, and how the back controls behave by orientation.
 */
package cn.com.valrito.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valrito.school.bean.GainBean;
import cn.com.valrito.school.bean.KLineEntity;
import cn.com.valrito.school.bean.QuotationBean;
import cn.com.valrito.school.ui.activity.LineChatActivity;
import cn.com.valrito.school.ui.activity.MainActivity;
import cn.com.valrito.school.ui.activity.SearchQuotationListActivity;
import cn.com.valrito.school.ui.fragment.DayFragment;
import cn.com.valrito.school.ui.fragment.MonthFragment;
import cn.com.valrito.school.ui.fragment.QuotationFragment;
import cn.com.valrito.school.ui.fragment.TimeFragment;
import cn.com.valrito.school.ui.fragment.WeekFragment;
import cn.com.valrito.school.util.DataHelper;

import com.github.tifezh.kchartlib.chart.KChartView;
import com.github.tifezh.kchartlib.chart.MinuteChartView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MarketTest extends TestSupport {
    private MainActivity main;
    private ListView sections;
    private View market;

    private static List<String[]> seed(String file, String code) throws Exception {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/server/data/" + file))) {
            // With no -1 limit, split drops trailing empty fields. A null code keeps every row
            // except the header, whose first field is "code"; any other value keeps only that
            // stock's rows.
            String[] f = line.split("\t");
            if (code == null ? !f[0].equals("code") : f[0].equals(code)) rows.add(f);
        }
        return rows;
    }

    private void openMarket() {
        main = start(MainActivity.class, null);
        main.findViewById(R.id.main_quotation).performClick();
        waitFor(() -> {
            // The fragment's view may not exist on early checks, so each check looks for it again
            // until the section list shows all 6 sections.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof QuotationFragment) market = f.getView();
            sections = market == null ? null : market.findViewById(R.id.listview);
            return sections != null && sections.getAdapter().getCount() == 6;
        });
    }

    private View gainRow(int section, int row) {
        ListView rows = sections.getAdapter().getView(section, null, sections).findViewById(R.id.item_quotation_list);
        // A gain row's inner list must be visible before its row view is built.
        assertEquals(View.VISIBLE, rows.getVisibility());
        return rows.getAdapter().getView(row, null, rows);
    }

    private static void assertRate(View row, String text, int background) {
        TextView rate = row.findViewById(R.id.percentage);
        assertEquals(text, rate.getText().toString());
        // Checks the rate text and the drawable resource its background was built from.
        assertEquals(background, shadowOf(rate.getBackground()).getCreatedFromResId());
    }

    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(((GainBean) list.getAdapter().getItem(i)).getName());
        return out;
    }

    private static <T extends View> T chart(Fragment page, int id) {
        waitFor(() -> page.getView() != null);
        return page.getView().findViewById(id);
    }

    private static LineChatActivity startChart() {
        return start(LineChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), LineChatActivity.class)
                .putExtra("code", "600101").putExtra("title", "华信科技"));
    }

    /** Section titles map to types, and GainAdapter shows rises red "+x%", falls green, market values red "亿". */
    @Test
    public void sectionsGetTypesAndGainRowsTheirColours() {
        openMarket();
        String[][] want = {{"行业涨幅榜", "0"}, {"概念涨幅榜", "0"}, {"地域涨幅榜", "0"}, {"涨幅榜", "2"}, {"跌幅榜", "3"}, {"市值榜", "3"}};
        for (int i = 0; i < want.length; i++) {
            QuotationBean bean = (QuotationBean) sections.getAdapter().getItem(i);
            assertEquals(want[i][0], bean.getTitle());
            assertEquals(want[i][1], bean.getType());
            // The first three sections are type "0" and each holds 2 hot-industry entries; the
            // last three each hold 6 gain entries.
            assertEquals(i < 3 ? 2 : 6, i < 3 ? bean.getHotindustryBeans().size() : bean.getGainBeans().size());
        }
        assertRate(gainRow(3, 0), "+7.38%", R.drawable.gain_red);
        assertRate(gainRow(4, 0), "-3.40%", R.drawable.gain_green);
        assertRate(gainRow(5, 0), "192.09亿", R.drawable.gain_red);
    }

    /** The search button opens the search; a name and a code list the seed's matches, an empty keyword is refused. */
    @Test
    public void searchFindsByNameAndCodeAndOpensChart() throws Exception {
        openMarket();
        market.findViewById(R.id.shearch).performClick();
        Intent intent = nextStarted(main);
        assertEquals(SearchQuotationListActivity.class.getName(), intent.getComponent().getClassName());
        SearchQuotationListActivity search = start(SearchQuotationListActivity.class, intent);
        EditText input = search.findViewById(R.id.search_input);
        ListView results = search.findViewById(R.id.search_listview);
        View go = search.findViewById(R.id.search_btn);

        // A keyword of spaces only counts as empty and is refused with a toast.
        input.setText("  ");
        go.performClick();
        assertEquals("请输入股票代码或名称", lastToast());
        for (String keyword : new String[]{"电", "0105"}) {
            List<String> want = new ArrayList<>();
            // Expected matches are the names whose name (column 1) or code (column 0) contains the
            // keyword, kept in file order.
            for (String[] s : seed("stocks.tsv", null)) if (s[1].contains(keyword) || s[0].contains(keyword)) want.add(s[1]);
            input.setText(keyword);
            go.performClick();
            waitFor(() -> names(results).equals(want));
        }
        results.getAdapter().getView(0, null, results).performClick();
        Intent chart = nextStarted(search);
        assertEquals(LineChatActivity.class.getName(), chart.getComponent().getClassName());
        // The first result for "0105" is stock 600105, whose code and name go to the chart.
        assertEquals("600105", chart.getStringExtra("code"));
        assertEquals("康泽医药", chart.getStringExtra("title"));
    }

    /** A gain row opens the chart: title, four tabs and fragments, and the minute, day, week and month rows. */
    @Test
    public void chartFromGainRowLoadsEveryPeriod() throws Exception {
        openMarket();
        gainRow(3, 0).performClick();
        LineChatActivity activity = start(LineChatActivity.class, nextStarted(main));
        // The chart title is the name followed by the code in parentheses, for the first row of
        // the 涨幅榜 section.
        assertEquals("启辰光电(600103)", ((TextView) activity.findViewById(R.id.tv_title_name)).getText().toString());
        ViewGroup tabs = activity.findViewById(R.id.slidingtabLayout);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter();
        String[] titles = {"分时", "日K", "周K", "月K"};
        Class<?>[] types = {TimeFragment.class, DayFragment.class, WeekFragment.class, MonthFragment.class};
        assertEquals(4, tabs.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
            assertEquals(types[i], pages.getItem(i).getClass());
        }

        List<String[]> days = seed("daily.tsv", "600103"), minutes = seed("minute.tsv", "600103");
        // Column 5 of the last daily row is the latest close, used below as the last close of both
        // the day and the month charts.
        float lastClose = Float.parseFloat(days.get(days.size() - 1)[5]);
        MinuteChartView time = chart(pages.getItem(0), R.id.minuteChartView);
        KChartView day = chart(pages.getItem(1), R.id.kchart_view);
        waitFor(() -> time.getPoints().size() == minutes.size() && day.getAdapter().getCount() == days.size());
        assertEquals(lastClose, day.getAdapter().getItem(days.size() - 1).getClosePrice(), 1e-4);
        double amount = 0, volume = 0;
        // The expected average price is weighted by volume, with price in column 3 and volume in
        // column 4: for prices 10 and 12 with volumes 1 and 3, it is (10 + 36) / 4 = 11.5.
        for (String[] m : minutes) {
            amount += Double.parseDouble(m[3]) * Double.parseDouble(m[4]);
            volume += Double.parseDouble(m[4]);
        }
        assertEquals(Float.parseFloat(minutes.get(0)[3]), time.getPoints().get(0).getPrice(), 1e-4);
        assertEquals(amount / volume, time.getPoints().get(minutes.size() - 1).getAvgPrice(), 1e-3);

        // Selecting the month tab is what brings the week and month pages up, so their views and
        // data can be awaited.
        tabs.getChildAt(3).performClick();
        KChartView week = chart(pages.getItem(2), R.id.kchart_view), month = chart(pages.getItem(3), R.id.kchart_view);
        waitFor(() -> week.getAdapter().getCount() > 0 && month.getAdapter().getCount() > 0);
        int months = month.getAdapter().getCount();
        // Grouping the same daily rows gives fewer months than weeks, and fewer weeks than days.
        assertTrue(months < week.getAdapter().getCount() && week.getAdapter().getCount() < days.size());
        assertEquals(lastClose, month.getAdapter().getItem(months - 1).getClosePrice(), 1e-4);
    }

    /** MA5, MA10 and MA20 over closes 1..25, and the mean of what exists before a full window. */
    @Test
    public void movingAveragesOverKnownSeries() {
        List<KLineEntity> rows = new ArrayList<>();
        for (int i = 1; i <= 25; i++) {
            rows.add(new KLineEntity());
            // Closes run 1 to 25, so each moving average is a mean of consecutive integers.
            rows.get(i - 1).Close = i;
        }
        DataHelper.calculate(rows);
        KLineEntity third = rows.get(2), last = rows.get(24);
        // MA5 at index 4 is mean(1..5) = 3, MA10 at index 9 is mean(1..10) = 5.5, and MA20 at
        // index 19 is mean(1..20) = 10.5.
        assertEquals(3f, rows.get(4).getMA5Price(), 0);
        assertEquals(5.5f, rows.get(9).getMA10Price(), 0);
        assertEquals(10.5f, rows.get(19).getMA20Price(), 0);
        // At the last row, MA5 is mean(21..25) = 23 and MA20 is mean(6..25) = 15.5.
        assertEquals(23f, last.getMA5Price(), 0);
        assertEquals(15.5f, last.getMA20Price(), 0);
        // Index 2 has only closes 1, 2 and 3, so MA5, MA10 and MA20 all fall back to their mean,
        // 2.
        assertEquals(2f, third.getMA5Price(), 0);
        assertEquals(2f, third.getMA10Price(), 0);
        assertEquals(2f, third.getMA20Price(), 0);
    }

    /** The back view and back key close the chart in portrait; in landscape both only ask for portrait. */
    @Test
    public void backClosesInPortraitAndAsksPortraitInLandscape() {
        LineChatActivity chart = startChart();
        chart.findViewById(R.id.back).performClick();
        assertTrue(chart.isFinishing());

        chart = startChart();
        chart.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(chart.isFinishing());

        // The landscape qualifier is set before the next chart starts, so that activity is created
        // in landscape.
        RuntimeEnvironment.setQualifiers("+land");
        chart = startChart();
        chart.findViewById(R.id.back).performClick();
        assertFalse(chart.isFinishing());
        // In landscape the back view only asks for sensor portrait. The back key's down and up
        // events that follow do not finish the activity either.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, chart.getRequestedOrientation());
        chart.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        chart.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(chart.isFinishing());
    }
}

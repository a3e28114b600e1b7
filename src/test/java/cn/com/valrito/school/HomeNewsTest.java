/*
 * Drives the home screen's news list in Robolectric and checks it against the stub server's
 * article table, read straight from the TSV file. The seed and titles helpers build the expected
 * titles, newest first, for one category. The shown helper reads back what the list actually
 * renders. The open, rowsBecome and pull helpers make the fragment load, page and refresh, using
 * the shared activity and list fields. Every test calls open first, because the other helpers read
 * those fields.
 */
package cn.com.valrito.school;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.valrito.school.ui.activity.MainActivity;
import cn.com.valrito.school.ui.activity.WebDetailsActivity;
import cn.com.valrito.school.ui.fragment.HomeFragment;
import cn.com.valrito.school.util.Constants;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeNewsTest extends TestSupport {
    private MainActivity activity;
    private ListView list;

    /**
     * Keeps the rows whose column 1 equals the category and sorts them by column 2 as text,
     * descending. Column 0 is the article id and column 4 the title. The -1 limit keeps trailing
     * empty fields, so indexes up to 4 stay valid even when later columns are blank.
     */
    private static List<String[]> seed(String type) throws Exception {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/server/data/articles.tsv"))) {
            String[] f = line.split("\t", -1);
            if (f[1].equals(type)) rows.add(f);
        }
        rows.sort((a, b) -> b[2].compareTo(a[2]));
        return rows;
    }

    private static List<String> titles(List<String[]> rows, int n) {
        List<String> out = new ArrayList<>();
        // Math.min keeps subList in range when a category has fewer than n rows; for example 13
        // rows and n = 20 gives all 13.
        for (String[] f : rows.subList(0, Math.min(n, rows.size()))) out.add(f[4]);
        return out;
    }

    private List<String> shown() {
        List<String> out = new ArrayList<>();
        // Starts at 1 because position 0 is the header view; each later row is inflated fresh and
        // only its title text is kept.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_home_title)).getText().toString());
        }
        return out;
    }

    private void open() {
        activity = start(MainActivity.class, null);
        list = activity.findViewById(R.id.home_listview);
        // 21 means the header plus a full first page of 20 rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21);
    }

    private void rowsBecome(int count) {
        // The +1 accounts for the header row, so rowsBecome(20) waits for a count of 21.
        waitFor(() -> list.getAdapter().getCount() == count + 1);
    }

    /**
     * Pulls at the list edge: up means load more from the bottom, down means refresh from the top.
     */
    private void pull(boolean up) {
        list.setSelection(up ? list.getAdapter().getCount() - 1 : 0);
        // Idling the main looper lets the new selection lay out, so the assertFalse checks that
        // the list really sits at the edge and the drag goes to the refresh layout, not into
        // scrolling.
        shadowOf(getMainLooper()).idle();
        assertFalse(list.canScrollVertically(up ? 1 : -1));
        // The drag runs from 250 to 50 when pulling up and from 50 to 250 when pulling down, on
        // the refresh layout rather than the list.
        drag(activity.findViewById(R.id.refreshLayout), up ? 250 : 50, up ? 50 : 250);
    }

    private static int res(View head, int id) {
        // Returns the resource id the ImageView's drawable was built from, via its Robolectric
        // shadow, so icon states can be compared as R.drawable ids.
        return shadowOf(((ImageView) head.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The first category's first page, newest first, follows the header row, also when the view is made again. */
    @Test
    public void firstCategoryPageFollowsTheHeader() throws Exception {
        open();
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(titles(seed("1"), 20), shown());

        ((ViewGroup) activity.findViewById(R.id.slidingTabLayout)).getChildAt(2).performClick();
        // Tab index 2 loads category "3"; waiting for its row count proves the switch finished
        // before the fragment is rebuilt.
        rowsBecome(seed("3").size());
        HomeFragment home = fragment(activity, HomeFragment.class, null);
        activity.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        list = activity.findViewById(R.id.home_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21);
        // After the view is rebuilt, the list shows category "1" again, not the category that was
        // last selected.
        assertEquals(titles(seed("1"), 20), shown());
    }

    /** The tab strip and the header buttons switch the category, its rows, markers and icons. */
    @Test
    public void tabStripAndHeaderButtonsSwitchCategory() throws Exception {
        open();
        // Position 0 of the adapter is the header holding the category buttons; this one view is
        // reused for every icon check below.
        View head = list.getAdapter().getView(0, null, list);
        // Scrolling to row 5 takes the header off screen, which is when the floating category bar
        // must be visible.
        list.setSelection(5);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.float_bar).getVisibility());

        ((ViewGroup) activity.findViewById(R.id.slidingTabLayout)).getChildAt(2).performClick();
        rowsBecome(seed("3").size());
        assertEquals(titles(seed("3"), 20), shown());
        // The selected category gets the selectyes marker, the sjline underline and its "_no"
        // detail icon, while the one it replaced goes back to selectno, line and its plain icon.
        assertEquals(R.drawable.home_selectyes, res(head, R.id.home_button_technology_image));
        assertEquals(R.drawable.home_selectno, res(head, R.id.home_button_newpeople_image));
        assertEquals(R.drawable.sjline, res(head, R.id.home_button_technology_line));
        assertEquals(R.drawable.line, res(head, R.id.home_button_newpeople_line));
        assertEquals(R.drawable.home_technology_no, res(head, R.id.home_button_technology_dimage));
        assertEquals(R.drawable.home_people, res(head, R.id.home_button_newpeople_dimage));

        head.findViewById(R.id.home_button_cost).performClick();
        rowsBecome(seed("2").size());
        assertEquals(titles(seed("2"), 20), shown());
        // The cost button selects category "2" and also moves the ViewPager to page 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(R.drawable.home_selectyes, res(head, R.id.home_button_cost_image));
        assertEquals(R.drawable.home_selectno, res(head, R.id.home_button_technology_image));
        assertEquals(R.drawable.sjline, res(head, R.id.home_button_cost_line));
        assertEquals(R.drawable.line, res(head, R.id.home_button_technology_line));
        assertEquals(R.drawable.home_cost_no, res(head, R.id.home_button_cost_dimage));
        assertEquals(R.drawable.home_technology, res(head, R.id.home_button_technology_dimage));
    }

    /** Load more adds the next page until a short one, then toasts; a refresh starts over at page 1. */
    @Test
    public void loadMorePagesUntilShortPageAndRefreshStartsOver() throws Exception {
        List<String[]> all = seed("1");
        open();
        pull(true);
        // One load-more brings in every category "1" row, so that category fits in two pages and
        // the second page is short.
        rowsBecome(all.size());
        assertEquals(titles(all, all.size()), shown());

        // Pulling again after a short page adds nothing: the toast appears and the count stays at
        // all rows plus the header.
        pull(true);
        settle();
        assertEquals("没有更多数据了", lastToast());
        assertEquals(all.size() + 1, list.getAdapter().getCount());

        // A refresh drops back to page 1 (20 rows), and the next load-more reaches the full count
        // again, so the page counter was reset.
        pull(false);
        rowsBecome(20);
        assertEquals(titles(all, 20), shown());
        pull(true);
        rowsBecome(all.size());
    }

    /** A row opens the article page with its address and title; the page loads it and tracks progress. */
    @Test
    public void rowOpensArticlePage() throws Exception {
        String[] newest = seed("1").get(0);
        // The article address is HOST + "/article/" + id + ".html", using the newest row's column
        // 0.
        String url = Constants.HOST + "/article/" + newest[0] + ".html";
        open();
        // Adapter position 1 is the first data row, which is the newest article, since position 0
        // is the header.
        list.getAdapter().getView(1, null, list).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(WebDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
        assertEquals(newest[4], intent.getStringExtra("title"));

        WebDetailsActivity page = start(WebDetailsActivity.class, intent);
        assertEquals(newest[4], ((TextView) page.findViewById(R.id.tv_title_name)).getText().toString());
        WebView web = page.findViewById(R.id.newsweb);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        ProgressBar bar = page.findViewById(R.id.progressbar);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // Progress events are sent straight to the WebView's chrome client: 40 sets the bar and
        // keeps it shown, and 100 hides it with GONE.
        chrome.onProgressChanged(web, 40);
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        chrome.onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }
}

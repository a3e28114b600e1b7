/*
 * Robolectric tests of the community tabs, post details, user pages and the follow list, run
 * against a stub server seeded with fixed users, posts and follows. Each test logs in or stays a
 * guest, opens a screen and waits for the asynchronous lists to fill. It then checks rows, labels
 * and started screens, and uses data queries to the server to confirm that likes and follows
 * really changed there. Helpers read texts and like icons, open a given community tab, and pull
 * the refresh layout up to load the next page or down to reload the first.
 */
package cn.com.valrito.school;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.valrito.school.bean.CircleBean;
import cn.com.valrito.school.bean.CommunityChildrenBean;
import cn.com.valrito.school.ui.activity.ArticleDetailsActivity;
import cn.com.valrito.school.ui.activity.FeedBackActvity;
import cn.com.valrito.school.ui.activity.FollowListActivity;
import cn.com.valrito.school.ui.activity.LoadingActivity;
import cn.com.valrito.school.ui.activity.MainActivity;
import cn.com.valrito.school.ui.activity.OtherPeopleActivity;
import cn.com.valrito.school.ui.fragment.ArticleFragment;
import cn.com.valrito.school.ui.fragment.CommunityChildrenFragment;
import cn.com.valrito.school.ui.fragment.CommunityFragment;
import cn.com.valrito.school.util.Constants;
import cn.com.valrito.school.util.http.HttpModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest extends TestSupport {

    /**
     * Opens the main screen, switches to the community section, then clicks the tab header at the
     * given index; these tests use 0 for the hot tab and 2 for the followed tab.
     */
    private static MainActivity community(int tab) {
        MainActivity a = start(MainActivity.class, null);
        a.findViewById(R.id.main_community).performClick();
        settle();
        View tabs = fragment(a, CommunityFragment.class, null).getView().findViewById(R.id.slidingTabLayout);
        ((ViewGroup) tabs).getChildAt(tab).performClick();
        settle();
        return a;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Compares drawable resource ids, so a like icon is checked by the image it was made from.
     */
    private static int icon(View v) {
        return shadowOf(((ImageView) v.findViewById(R.id.like)).getDrawable()).getCreatedFromResId();
    }

    private static String id(ListView list, int i) {
        return ((CircleBean) list.getAdapter().getItem(i)).getId();
    }

    private static void pull(Activity a, boolean up) {
        View refresh = a.findViewById(R.id.refreshLayout);
        shadowOf(Looper.getMainLooper()).idle();
        ScrollView content = (ScrollView) ((ViewGroup) refresh).getChildAt(0);
        // Pulling up first scrolls the inner ScrollView to its bottom and drags from y 400 to 100;
        // pulling down scrolls to the top and drags from 100 to 400.
        content.scrollTo(0, up ? content.getChildAt(0).getHeight() : 0);
        drag(refresh, up ? 400 : 100, up ? 100 : 400);
    }

    /** Hot tab: newest 10 posts, the post button, a row's like through the EventBus to the server, a row opens the post and its author, a guest sent to login; topics tab; the hot list made again starts at page 1. */
    @Test
    public void hotTabLikesAndTopics() throws Exception {
        login("1", "13800000001");
        MainActivity a = community(0);
        View hot = fragment(a, ArticleFragment.class, "4").getView();
        ListView list = hot.findViewById(R.id.circle_list);
        waitFor(() -> list.getAdapter().getCount() == 10);
        // Posts come newest first, so the first page holds posts 16 down to 7.
        for (int i = 0; i < 10; i++) assertEquals("" + (16 - i), id(list, i));
        assertEquals(View.VISIBLE, hot.findViewById(R.id.circle_edit).getVisibility());
        assertEquals("点赞1", text(row(list, 0), R.id.likenum));

        row(list, 0).findViewById(R.id.item_like).performClick();
        // The count and icon change right away on the client; the server's like flag is checked
        // afterwards by waiting.
        assertEquals("点赞2", text(row(list, 0), R.id.likenum));
        assertEquals(R.drawable.like_yes, icon(row(list, 0)));
        waitFor(() -> data(m -> m.getCommentList("16", 1)).getString("isGiveLike").equals("1"));

        row(list, 0).performClick();
        assertEquals("16", nextStarted(a).getStringExtra("id"));
        row(list, 0).findViewById(R.id.item_circle_head).performClick();
        Intent author = nextStarted(a);
        assertEquals(OtherPeopleActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("2", author.getStringExtra("id"));

        // Clearing the user makes the next like a guest action: it opens the login screen and
        // leaves the count at zero.
        Constants.user = null;
        row(list, 1).findViewById(R.id.item_like).performClick();
        assertEquals(LoadingActivity.class.getName(), started(a));
        assertEquals("点赞0", text(row(list, 1), R.id.likenum));

        ListView topics = fragment(a, CommunityChildrenFragment.class, null).getView().findViewById(R.id.communitychildren_listview);
        waitFor(() -> topics.getAdapter().getCount() == 4);
        String[] titles = {"新手入门", "价值投资", "技术分析", "市场热点"};
        for (int i = 0; i < 4; i++) assertEquals(titles[i], ((CommunityChildrenBean) topics.getAdapter().getItem(i)).getTitle());

        ViewPager pages = fragment(a, CommunityFragment.class, null).getView().findViewById(R.id.community_viewPager);
        // Moving two pages away and back gives a new list view, which loads page 1 again with post
        // 16 first.
        pages.setCurrentItem(2, false);
        settle();
        pages.setCurrentItem(0, false);
        ListView again = fragment(a, ArticleFragment.class, "4").getView().findViewById(R.id.circle_list);
        waitFor(() -> again != list && again.getAdapter().getCount() == 10);
        assertEquals("16", id(again, 0));
    }

    /** Followed tab: a guest sees the "no data" text, and three pages when the community view is made again; user 1 sees the posts of user 2, whom he follows. */
    @Test
    public void followedTab() {
        MainActivity main = community(2);
        View guest = fragment(main, ArticleFragment.class, "3").getView();
        assertEquals(View.VISIBLE, guest.findViewById(R.id.nodate).getVisibility());
        assertEquals(View.GONE, guest.findViewById(R.id.circle_list).getVisibility());
        CommunityFragment community = fragment(main, CommunityFragment.class, null);
        // Detaching and attaching the community fragment rebuilds its view, and the pager still
        // has three pages, not more.
        main.getSupportFragmentManager().beginTransaction().detach(community).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(community).commitNow();
        assertEquals(3, ((ViewPager) community.getView().findViewById(R.id.community_viewPager)).getAdapter().getCount());

        login("1", "13800000001");
        View mine = fragment(community(2), ArticleFragment.class, "3").getView();
        ListView list = mine.findViewById(R.id.circle_list);
        assertEquals(View.GONE, mine.findViewById(R.id.nodate).getVisibility());
        waitFor(() -> list.getAdapter().getCount() == 10);
        // User 1 follows only user 2, so every row in the followed list belongs to user 2.
        for (int i = 0; i < 10; i++) assertEquals("2", ((CircleBean) list.getAdapter().getItem(i)).getUserId());
    }

    /** Post details: header; empty comment refused, a comment posted restarts the list; paged to the end; like, follow, report; a guest sent to login; without the header like and follow wait, a comment goes. */
    @Test
    public void postDetails() throws Exception {
        login("3", "13800000003");
        ArticleDetailsActivity a = start(ArticleDetailsActivity.class, new Intent().putExtra("id", "1"));
        ListView comments = a.findViewById(R.id.listview);
        // Both the header and the first page of comments are awaited, since they arrive from
        // separate requests.
        waitFor(() -> text(a, R.id.item_circle_name).equals("李思琪") && comments.getAdapter().getCount() == 10);
        assertEquals("新手开户后第一步该做什么？我的建议是先用模拟盘练手一个月。", text(a, R.id.item_circle_content));
        assertEquals("点赞2", text(a, R.id.like_num));
        assertEquals("说得很对，模拟盘很有用。", text(row(comments, 0), R.id.item_comment_content));

        a.findViewById(R.id.submit).performClick();
        assertEquals("请输入评论", lastToast());
        settle();
        ((TextView) a.findViewById(R.id.edittext)).setText("已经开始练了");
        a.findViewById(R.id.submit).performClick();
        // After posting, the list reloads from page 1, so it again holds 10 comments.
        waitFor(() -> "评论成功".equals(lastToast()) && comments.getAdapter().getCount() == 10);
        pull(a, true);
        waitFor(() -> comments.getAdapter().getCount() == 13);
        // The new comment is the 13th and last, so comments are listed oldest first.
        assertEquals("已经开始练了", text(row(comments, 12), R.id.item_comment_content));
        // A further pull past the end leaves the count at 13.
        pull(a, true);
        settle();
        assertEquals(13, comments.getAdapter().getCount());

        a.findViewById(R.id.item_like).performClick();
        assertEquals("点赞1", text(a, R.id.like_num));
        // User 3 had already liked post 1, so this click unlikes it: the count goes from 2 to 1
        // and the icon switches to the unliked image.
        assertEquals(R.drawable.like_no, icon(a.getWindow().getDecorView()));
        settle();
        assertEquals("关注", text(a, R.id.follow));
        a.findViewById(R.id.follow).performClick();
        assertEquals("已关注", text(a, R.id.follow));
        settle();
        a.findViewById(R.id.report).performClick();
        assertEquals(FeedBackActvity.class.getName(), started(a));
        settle();

        // As a guest, submitting a comment opens the login screen instead of posting.
        Constants.user = null;
        ((TextView) a.findViewById(R.id.edittext)).setText("游客评论");
        a.findViewById(R.id.submit).performClick();
        assertEquals(LoadingActivity.class.getName(), started(a));
        // After logging back in, the server shows the like removed and the follow of user 2
        // recorded.
        login("3", "13800000003");
        waitFor(() -> data(m -> m.getCommentList("1", 1)).getString("isGiveLike").equals("0")
                && data(m -> m.getFocusbyid("2", 1)).getString("isFocus").equals("1"));

        // With the server stopped, the header request fails and the screen shows the network error
        // toast.
        server.stop();
        ArticleDetailsActivity failed = start(ArticleDetailsActivity.class, new Intent().putExtra("id", "1"));
        waitFor(() -> "网络不给力啊".equals(lastToast()));
        // The server restarts on the same port, so the open screen can reach it again.
        server = SchoolServer.start(server.port());
        // Like and follow are clicked without a loaded header; the test only settles, then checks
        // that a comment still posts.
        failed.findViewById(R.id.item_like).performClick();
        settle();
        failed.findViewById(R.id.follow).performClick();
        settle();
        ((TextView) failed.findViewById(R.id.edittext)).setText("头部没来也能评论");
        failed.findViewById(R.id.submit).performClick();
        waitFor(() -> "评论成功".equals(lastToast()));
    }

    /** A user's page: profile, 12 posts over two pages, a refresh back to page 1, unfollow on the server. */
    @Test
    public void userPage() throws Exception {
        login("1", "13800000001");
        OtherPeopleActivity a = start(OtherPeopleActivity.class, new Intent().putExtra("id", "2"));
        ListView posts = a.findViewById(R.id.listview);
        waitFor(() -> text(a, R.id.name).equals("李思琪") && posts.getAdapter().getCount() == 10);
        assertEquals("专注科技成长股", text(a, R.id.phone));
        assertEquals("未认证", text(a, R.id.authentication));
        // Viewed by user 1, user 2's signature appears in the phone field and the follow count
        // reads 2.
        assertEquals("2", text(a, R.id.follownum));
        assertEquals("已关注", text(a, R.id.follow));

        // Pulling up loads the second page, which adds the last 2 of 12 posts and ends with post
        // 1.
        pull(a, true);
        waitFor(() -> posts.getAdapter().getCount() == 12);
        assertEquals("1", id(posts, 11));
        // Pulling down reloads page 1, so the list drops back to 10 posts starting at post 16.
        pull(a, false);
        waitFor(() -> posts.getAdapter().getCount() == 10);
        settle();
        assertEquals(10, posts.getAdapter().getCount());
        assertEquals("16", id(posts, 0));

        a.findViewById(R.id.follow).performClick();
        assertEquals("+关注", text(a, R.id.follow));
        // The count only drops from 2 to 1 after the server answers, hence the wait.
        waitFor(() -> text(a, R.id.follownum).equals("1"));
        assertEquals("0", data(m -> m.getFocusbyid("2", 1)).getString("isFocus"));
    }

    /** Own page hides follow; a verified user and an empty signature show their texts. */
    @Test
    public void userPageOwnAndPlaceholders() {
        login("1", "13800000001");
        OtherPeopleActivity own = start(OtherPeopleActivity.class, new Intent().putExtra("id", "1"));
        waitFor(() -> text(own, R.id.name).equals("张明远"));
        // On the viewer's own page the follow button is hidden.
        assertEquals(View.GONE, own.findViewById(R.id.follow).getVisibility());
        assertEquals("已实名认证", text(own, R.id.authentication));

        OtherPeopleActivity other = start(OtherPeopleActivity.class, new Intent().putExtra("id", "3"));
        waitFor(() -> text(other, R.id.name).equals("王浩然"));
        // An empty signature is replaced by a placeholder text.
        assertEquals("这家伙很懒,什么都没有留下!", text(other, R.id.phone));
    }

    /** My follows: the seed follow, a row opens that user's page, its button unfollows on the server. */
    @Test
    public void myFollows() throws Exception {
        login("1", "13800000001");
        FollowListActivity a = start(FollowListActivity.class, null);
        ListView list = a.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = row(list, 0);
        assertEquals("李思琪", text(row, R.id.title));
        // The row shows user 2's post count of 12, matching the user page.
        assertEquals("发帖12条", text(row, R.id.comment));
        assertEquals("已关注", text(row, R.id.follow));

        row.performClick();
        Intent open = nextStarted(a);
        assertEquals(OtherPeopleActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("id"));

        row.findViewById(R.id.follow).performClick();
        assertEquals("关注", text(row(list, 0), R.id.follow));
        // The unfollow empties user 1's follow list on the server and clears the follow flag.
        waitFor(() -> data(m -> m.getFollow("1", 1)).getJSONArray("list").length() == 0);
        assertEquals("0", data(m -> m.getFocusbyid("2", 1)).getString("isFocus"));
    }
}

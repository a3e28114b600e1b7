/*
 * Drives four screens end to end under Robolectric against the in-process server from TestSupport:
 * posting from the hot tab, refused posts, feedback and the customer-service chat. Each test logs
 * in or stays a guest, starts an activity and clicks its views. It then runs the main looper with
 * waitFor or settle until server answers are applied. Only then does it check toasts, started
 * intents, adapter contents or what the server recorded. setUpServer reseeds the server before
 * every test, so the ids and counts checked here ("16", "17", ten rows) hold within each test.
 */
package cn.com.valrito.school;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valrito.school.bean.CircleBean;
import cn.com.valrito.school.ui.activity.ConversationActivity;
import cn.com.valrito.school.ui.activity.FeedBackActvity;
import cn.com.valrito.school.ui.activity.LoadingActivity;
import cn.com.valrito.school.ui.activity.MainActivity;
import cn.com.valrito.school.ui.activity.PostActivity;
import cn.com.valrito.school.ui.fragment.ArticleFragment;

import io.rong.imkit.fragment.ConversationFragment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PostFeedbackChatTest extends TestSupport {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Encodes a 2×2 RGB PNG whose top-left pixel is rgb while the rest stay black, so the two
     * colours used below give different byte arrays and a swapped upload fails the byte
     * comparison.
     */
    private static byte[] png(int rgb) throws Exception {
        BufferedImage image = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** From the hot tab's post button: topic picked, two images picked and uploaded, posted; the hot tab shows it first with the uploaded bytes, and a picture opens for viewing. */
    @Test
    public void postWithTopicAndTwoImages() throws Exception {
        login("1", "13800000001");
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.main_community).performClick();
        settle();
        // The hot tab is the ArticleFragment whose "type" argument is "4".
        ArticleFragment hot = fragment(main, ArticleFragment.class, "4");
        ListView list = hot.getView().findViewById(R.id.circle_list);
        // The first page of ten rows must be loaded first, because the new post is later awaited
        // in a reloaded page of the same size.
        waitFor(() -> list.getAdapter().getCount() == 10);
        hot.getView().findViewById(R.id.circle_edit).performClick();
        // The intent the post button fired from MainActivity is replayed so PostActivity starts
        // with the same extras.
        PostActivity a = start(PostActivity.class, nextStarted(main));

        TextView topic = a.findViewById(R.id.post_type);
        // The click sits inside the loop, so a click that opens no dialog yet is retried after the
        // next looper run.
        waitFor(() -> {
            topic.performClick();
            return ShadowDialog.getLatestDialog() instanceof AlertDialog;
        });
        ListView topics = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicks the third topic (position 2, id 2), and the label must then show its text.
        topics.performItemClick(topics.getAdapter().getView(2, null, topics), 2, 2);
        assertEquals("技术分析", topic.getText().toString());

        GridView grid = a.findViewById(R.id.publish_gridview);
        // Cell 0 of the still empty picture grid opens the picker for a result with request code
        // 188.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(188, pick.requestCode);
        byte[][] pngs = {png(0xff0000), png(0x00ff00)};
        ClipData clip = null;
        // The picks are written as real files and packed into one ClipData, the first through
        // newRawUri and the second as an added item, so the result carries two URIs in order.
        for (int i = 0; i < 2; i++) {
            File file = new File(tmp.getRoot(), i + ".png");
            Files.write(file.toPath(), pngs[i]);
            if (clip == null) clip = ClipData.newRawUri("", Uri.fromFile(file));
            else clip.addItem(new ClipData.Item(Uri.fromFile(file)));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, data);
        // Two picked pictures plus one more cell: 2 + 1 = 3.
        assertEquals(3, grid.getAdapter().getCount());

        ((TextView) a.findViewById(R.id.publish_context)).setText("两张K线图，大家看看");
        settle();
        a.findViewById(R.id.publish_submit).performClick();
        // The activity finishing marks the upload and the post as done.
        waitFor(a::isFinishing);
        assertEquals("发布成功", lastToast());
        // The new post is first only after the list reloads; the seeded top id is "16" (see
        // postRefusals), so the new post is "17".
        waitFor(() -> list.getAdapter().getCount() == 10 && ((CircleBean) list.getAdapter().getItem(0)).getId().equals("17"));
        CircleBean post = (CircleBean) list.getAdapter().getItem(0);
        assertEquals("两张K线图，大家看看", post.getContent());
        assertEquals(2, post.getImgUrl().size());
        OkHttpClient http = new OkHttpClient();
        for (int i = 0; i < 2; i++) {
            Request get = new Request.Builder().url(post.getImgUrl().get(i)).build();
            // Each uploaded URL must serve exactly the bytes written for that position, so both
            // order and content are checked.
            assertArrayEquals(pngs[i], http.newCall(get).execute().body().bytes());
        }
        GridView pictures = row(list, 0).findViewById(R.id.item_circle_grid);
        // Tapping row 0's second picture must open an ACTION_VIEW intent for that URL, started
        // from MainActivity, which hosts the fragment.
        pictures.getAdapter().getView(1, null, pictures).performClick();
        Intent look = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, look.getAction());
        assertEquals(post.getImgUrl().get(1), look.getDataString());
    }

    /** A guest is sent to login; empty text and a missing topic are refused; no post reaches the server. */
    @Test
    public void postRefusals() throws Exception {
        // No login yet, because setUpServer clears Constants.user, so submitting sends the guest
        // to LoadingActivity.
        PostActivity a = start(PostActivity.class, null);
        TextView text = a.findViewById(R.id.publish_context);
        text.setText("游客的帖子");
        a.findViewById(R.id.publish_submit).performClick();
        assertEquals(LoadingActivity.class.getName(), started(a));

        // Logging in after the screen started still counts, so the login check runs at submit
        // time.
        login("1", "13800000001");
        text.setText("");
        settle();
        // Text is empty and no topic is chosen, yet the content message wins, so content is
        // checked before the topic.
        a.findViewById(R.id.publish_submit).performClick();
        assertEquals("请输入发帖内容", lastToast());
        text.setText("没有选话题");
        settle();
        a.findViewById(R.id.publish_submit).performClick();
        assertEquals("请选择分类", lastToast());
        // After pending requests finish, the hot list's first id is still the seeded "16", so no
        // refused attempt posted anything.
        settle();
        assertEquals("16", data(m -> m.getListhot("0", "1", 1)).getJSONArray("list").getJSONObject(0).getString("id"));
    }

    /** Feedback: empty content refused; content and QQ reach the server, then the screen closes. */
    @Test
    public void feedback() {
        login("1", "13800000001");
        FeedBackActvity a = start(FeedBackActvity.class, null);
        // Empty content is refused with a toast, and the single recorded feedback below proves
        // this click sent nothing.
        a.findViewById(R.id.question_submit).performClick();
        assertEquals("请输入反馈内容", lastToast());
        settle();
        ((TextView) a.findViewById(R.id.question_content)).setText("希望增加港股行情");
        ((TextView) a.findViewById(R.id.question_qq)).setText("123456");
        a.findViewById(R.id.question_submit).performClick();
        waitFor(a::isFinishing);
        assertEquals("提交成功", lastToast());
        assertEquals(1, server.feedbacks().size());
        Map<String, String> sent = server.feedbacks().get(0);
        assertEquals("希望增加港股行情", sent.get("content"));
        assertEquals("123456", sent.get("qq"));
        // userId comes from the login above, not from the form.
        assertEquals("1", sent.get("userId"));
    }

    /** Customer service: titled, the chat fragment in place, back closes the screen. */
    @Test
    public void chat() {
        ConversationActivity a = start(ConversationActivity.class, null);
        assertEquals("在线客服", ((TextView) a.findViewById(R.id.tv_title_name)).getText().toString());
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.conversation) instanceof ConversationFragment);
        // Back finishes the screen at once, since isFinishing is checked without running the
        // looper.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}

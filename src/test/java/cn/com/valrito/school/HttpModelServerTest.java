/*
 * Calls HttpModel and TaskUtil against the stub server and checks the decoded JSON answers. One
 * listener serves every request. doResult stores each raw answer under its request code, and onErr
 * records the error text along with whether it arrived on the main looper. The answer helper waits
 * for a given code and parses it, so each test gives every call a distinct code and reads the
 * answers by that code.
 */
package cn.com.valrito.school;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.imageselect.util.http.TaskUtil;
import cn.com.valrito.school.util.Constants;
import cn.com.valrito.school.util.http.HttpModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpModelServerTest extends TestSupport {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Keyed by request code. A second answer with the same code would overwrite the first, so the
     * codes within a test stay distinct.
     */
    private final Map<Integer, String> results = new HashMap<>();
    private final List<String> errors = new ArrayList<>();
    /**
     * Starts true and is ANDed on every onErr, so it stays true only if every error callback ran
     * on the main looper.
     */
    private boolean errorsOnMain = true;
    private final RequestCallbackListener listener = new RequestCallbackListener() {
        @Override
        public void doResult(String result, int requestCode) {
            results.put(requestCode, result);
        }

        @Override
        public void onErr(String err) {
            errorsOnMain &= Looper.myLooper() == Looper.getMainLooper();
            errors.add(err);
        }
    };
    private final HttpModel http = new HttpModel(listener);

    private JSONObject answer(int requestCode) {
        // Waits until an answer for this request code has been stored, then parses it; it does not
        // look at the answer's own status field.
        waitFor(() -> results.containsKey(requestCode));
        return JSON.parseObject(results.get(requestCode));
    }

    private List<Object> column(JSONArray list, String key) {
        List<Object> out = new ArrayList<>();
        // Collects one field from each object in order, so a test can compare a whole column with
        // a single list.
        for (int i = 0; i < list.size(); i++) out.add(list.getJSONObject(i).get(key));
        return out;
    }

    private JSONArray list(int requestCode) {
        // The list answers nest their rows under data.list.
        return answer(requestCode).getJSONObject("data").getJSONArray("list");
    }

    /** Sign-up with a password, password change with a fresh code, login with the new password only. */
    @Test
    public void registerChangePasswordAndLogin() {
        String phone = "13900000009";
        http.getSMS(phone, 1);
        assertEquals("1", answer(1).getString("code"));
        // The SMS code is read from the stub server's record for this phone instead of being
        // received.
        String used = server.smsCode(phone);
        http.passRegister(phone, "old111", used, 2);
        JSONObject user = answer(2);
        assertEquals("1", user.getString("code"));
        assertEquals(phone, user.getJSONObject("data").getString("userPhone"));

        http.updatePass(phone, "old111", "new222", used, 3);
        // The code already used for sign-up is refused for the password change, so a fresh SMS is
        // needed.
        assertEquals("the used code no longer counts", "0", answer(3).getString("code"));
        http.getSMS(phone, 4);
        // The answer is awaited so the new code exists on the server before smsCode reads it.
        answer(4);
        http.updatePass(phone, "old111", "new222", server.smsCode(phone), 5);
        assertEquals("1", answer(5).getString("code"));

        http.passLoading(phone, "new222", 6);
        JSONObject in = answer(6);
        assertEquals("1", in.getString("code"));
        // Logging in with the new password returns the same user id as sign-up, and the old
        // password then gets code "0".
        assertEquals(user.getJSONObject("data").getString("id"), in.getJSONObject("data").getString("id"));
        http.passLoading(phone, "old111", 7);
        assertEquals("0", answer(7).getString("code"));
    }

    /** The profile update answers and keeps the new name and signature. */
    @Test
    public void userInformationUpdatesProfile() {
        login("3", "13800000003");
        http.userInformation("王新", "稳健为上", "", 1);
        JSONObject data = answer(1).getJSONObject("data");
        assertEquals(Arrays.asList("王新", "稳健为上"), Arrays.asList(data.get("userName"), data.get("signature")));
        http.getFocusbyid("3", 2);
        data = answer(2).getJSONObject("data");
        assertEquals(Arrays.asList("王新", "稳健为上"), Arrays.asList(data.get("userName"), data.get("signature")));
    }

    /** Blog types, a type's blogs newest first, a type's comments of everyone or of one user. */
    @Test
    public void blogsTypesAndComments() {
        http.getBlogtype(1);
        assertEquals(Arrays.asList("股票入门", "基金理财"), column(list(1), "name"));
        http.getBlogList("2", "1", 2);
        assertEquals(Arrays.asList("定投的好处", "基金的分类"), column(list(2), "title"));
        // With an empty user argument, the comments of every user for type "1" come back; with
        // user "1", only that user's two comments do.
        http.getTypeCommentList("1", "", "1", 3);
        assertEquals(Arrays.asList("1", "2", "3", "3"), column(list(3), "blogId"));
        http.getTypeCommentList("1", "1", "1", 4);
        assertEquals(Arrays.asList("原来黄线是均价，学到了。", "对，创业板和科创板是百分之二十。"), column(list(4), "content"));
    }

    /** A topic's posts only, newest first, liked flag for the asking user. */
    @Test
    public void topicPosts() {
        login("2", "13800000002");
        http.getGiveandcommentByType("1", "2", 1);
        JSONArray posts = list(1);
        assertEquals(Arrays.asList("15", "8", "4", "2"), column(posts, "id"));
        // The liked flags are computed for the logged-in user "2", and the posts come ordered by
        // id, descending.
        assertEquals(Arrays.asList("0", "0", "1", "0"), column(posts, "isGiveLike"));
    }

    /** A sector's stocks by code, the next page after start. */
    @Test
    public void sectorStocksPagedByStart() {
        http.getUpdowListForId("201", "0", 1);
        assertEquals(Arrays.asList("600101", "600103", "600104"), column(answer(1).getJSONArray("data"), "code"));
        // Passing a code as the start returns only the stocks after it; "0" returns the sector
        // from the first stock.
        http.getUpdowListForId("201", "600101", 2);
        assertEquals(Arrays.asList("600103", "600104"), column(answer(2).getJSONArray("data"), "code"));
    }

    /** The payment is refused as unpaid. */
    @Test
    public void recordRefusedUnpaid() {
        login("1", "13800000001");
        http.record("3", "9.9", 1);
        JSONObject a = answer(1);
        assertEquals(Arrays.asList("0", "未支付"), Arrays.asList(a.get("code"), a.get("msg")));
    }

    /** Two files in one upload come back at their paths byte for byte. */
    @Test
    public void uploadTwoFilesAndFetchThemBack() throws Exception {
        // The two payloads are compared byte for byte after the round trip. The second holds CR LF
        // and dashes as text, so any re-encoding or cut inside the body would fail the check.
        byte[][] bytes = {{(byte) 0xFF, (byte) 0xD8, 0, 13, 10, 45, 45, (byte) 0xFF, (byte) 0xD9}, "\r\n--x\r\n\u0089PNG".getBytes("UTF-8")};
        List<File> files = Arrays.asList(tmp.newFile("a.jpg"), tmp.newFile("b.png"));
        for (int i = 0; i < 2; i++) Files.write(files.get(i).toPath(), bytes[i]);
        http.imgFile(files, 1);
        JSONObject a = answer(1);
        assertEquals("0", a.getString("status"));
        // The upload answer gives both stored paths in one comma-separated string, in upload
        // order.
        String[] paths = a.getString("uploadPath").split(",");
        assertEquals(Arrays.asList("up/1.jpg", "up/2.png"), Arrays.asList(paths));
        for (int i = 0; i < 2; i++) {
            HttpURLConnection c = (HttpURLConnection) new URL(Constants.IMAGEURL + paths[i]).openConnection();
            assertEquals(200, c.getResponseCode());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                // The body is copied one byte at a time up to end of stream, for the exact-bytes
                // comparison.
                for (int b; (b = in.read()) >= 0; ) out.write(b);
            }
            assertArrayEquals(bytes[i], out.toByteArray());
        }
    }

    /** No listener at the port, or a non-2xx answer, reach onErr on the main thread, never doResult. */
    @Test
    public void failuresReachOnErrOnMainThread() throws Exception {
        int free;
        // Port 0 lets the system pick a free port; the socket closes at once, so nothing is
        // listening on it when the request is made.
        try (ServerSocket s = new ServerSocket(0)) {
            free = s.getLocalPort();
        }
        TaskUtil task = new TaskUtil(listener);
        // Swapping the stub server's port in HOST for the free one makes the connection fail,
        // which must end in onErr.
        task.doRequest(Constants.HOST.replace(":" + server.port(), ":" + free) + "/capital/user/sms", new HashMap<>(), null, 1);
        waitFor(() -> errors.size() == 1);
        task.doRequest(Constants.BASE_URL + "/no/such", new HashMap<>(), null, 2);
        waitFor(() -> errors.size() == 2);
        // Settling after both errors lets any late callback arrive before the final checks. An
        // empty results map shows that doResult never ran.
        settle();
        assertTrue(errorsOnMain);
        assertTrue(errors.get(1), errors.get(1).startsWith("404"));
        assertTrue(results.isEmpty());
    }
}

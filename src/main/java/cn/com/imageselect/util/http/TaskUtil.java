/*
 * Builds form or multipart POST bodies from string parameters and files and sends them through one
 * OkHttp client shared by all instances. Each outcome reaches the listener on the main thread
 * through a shared main-looper Handler. doRequest and doImgRequest differ only in how files are
 * grouped; both end in post, which enqueues the call so the caller never blocks. Success goes to
 * doResult with the caller's request code, while bad URLs, network errors and non-2xx replies go
 * to onErr with a message only.
 */
package cn.com.imageselect.util.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 以表单 POST 请求，在后台线程发出，结果回到主线程的 RequestCallbackListener
 */
public class TaskUtil {
    private static final OkHttpClient client = new OkHttpClient();
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private RequestCallbackListener listener;

    public TaskUtil(RequestCallbackListener listener) {
        this.listener = listener;
    }

    /**
     * files 为 null 时发普通表单，否则发 multipart
     */
    public void doRequest(String url, Map<String, String> params, Map<String, File> files, int requestCode) {
        if (files == null) {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null values are sent as empty strings rather than dropped, so every key in
                // params reaches the server.
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            post(url, builder.build(), requestCode);
            return;
        }
        // With files, the text parameters come first in the multipart body, then one part per
        // file.
        MultipartBody.Builder builder = multipart(params);
        for (Map.Entry<String, File> entry : files.entrySet()) {
            addFile(builder, entry.getKey(), entry.getValue());
        }
        post(url, builder.build(), requestCode);
    }

    /**
     * 每个 key 下的所有文件都以同一个名字上传
     */
    public void doImgRequest(String url, Map<String, String> params, Map<String, List<File>> files, int requestCode) {
        // A null file map still sends a multipart request carrying only the text parameters.
        MultipartBody.Builder builder = multipart(params);
        if (files != null) {
            for (Map.Entry<String, List<File>> entry : files.entrySet()) {
                for (File file : entry.getValue()) {
                    addFile(builder, entry.getKey(), file);
                }
            }
        }
        post(url, builder.build(), requestCode);
    }

    private MultipartBody.Builder multipart(Map<String, String> params) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return builder;
    }

    private void addFile(MultipartBody.Builder builder, String key, File file) {
        // The part's filename is the file's own name, and the content type is always
        // application/octet-stream whatever the image format.
        builder.addFormDataPart(key, file.getName(), RequestBody.create(FILE_TYPE, file));
    }

    private void post(String url, RequestBody body, final int requestCode) {
        Request request;
        try {
            // An invalid or non-http URL makes the builder throw; the exception is turned into an
            // onErr call instead of escaping to the caller.
            request = new Request.Builder().url(url).post(body).build();
        } catch (IllegalArgumentException e) {
            fail(e.getMessage());
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on an OkHttp worker thread, so fail hops to the main thread.
                fail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The whole body is read on the OkHttp thread, and only the finished String is
                    // handed to the main thread; the finally block closes the response on every
                    // path.
                    final String result = response.body().string();
                    if (!response.isSuccessful()) {
                        // Reports text such as "404 Not Found" when the server sends that reason
                        // phrase.
                        fail(response.code() + " " + response.message());
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.doResult(result, requestCode);
                        }
                    });
                } finally {
                    response.close();
                }
            }
        });
    }

    private void fail(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onErr(message);
            }
        });
    }
}

/*
 * Turns the Intent returned by the system picker into LocalMedia items with local file paths. init
 * stores the limit and the application context in static fields shared by every caller, and it
 * must run before obtainMultipleResult. Without it, content URIs yield no path and the limit stays
 * unlimited. obtainMultipleResult gathers URIs from the clip data or from the single data URI,
 * then toPath resolves each one, copying content URIs into the cache directory.
 */
package cn.com.imageselect.picture;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import cn.com.imageselect.picture.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取系统图片选择器的结果: 每张图片一个 LocalMedia，路径都是能直接上传的本地文件
 */
public class PictureSelector {
    private static final String TAG = "PictureSelector";

    /**
     * 最多取几张，未设置时不限
     */
    private static int maxCount = Integer.MAX_VALUE;
    /**
     * 用来读取 content:// 图片并拷贝到缓存目录
     */
    private static Context appContext;

    /**
     * 打开选择器前由 ImageSelectUtil 调用
     */
    public static void init(Context context, int max) {
        appContext = context.getApplicationContext();
        maxCount = max;
    }

    /**
     * @param data 选择器返回的 Intent，可为 null
     * @return 选中的图片，最多 max 张；读不到的图片跳过
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> medias = new ArrayList<>();
        if (data == null) {
            return medias;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // The limit counts only images that resolved: with max 2 and three URIs whose first fails,
        // the second and third are returned.
        for (int i = 0; i < uris.size() && medias.size() < maxCount; i++) {
            // The index is the URI's position, not the count of successes, so copies made in one
            // call get distinct names.
            String path = toPath(uris.get(i), i);
            if (path != null) {
                medias.add(new LocalMedia(path));
            }
        }
        return medias;
    }

    /**
     * file:// 直接取路径，content:// 拷贝到缓存目录后取拷贝的路径
     */
    private static String toPath(Uri uri, int index) {
        String scheme = uri.getScheme();
        // A URI with no scheme is treated as a plain path.
        if (scheme == null || "file".equals(scheme)) {
            return uri.getPath();
        }
        // Other schemes, or content URIs before init has run, give null, and the caller skips that
        // image.
        if (!"content".equals(scheme) || appContext == null) {
            return null;
        }
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(appContext.getContentResolver().getType(uri));
        if (ext == null) {
            ext = "jpg";
        }
        // Time plus index keeps the names apart within one call, for example select_<ms>_0.jpg and
        // select_<ms>_1.png.
        File file = new File(appContext.getCacheDir(), "select_" + System.currentTimeMillis() + "_" + index + "." + ext);
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "读取图片失败: " + uri, e);
            return null;
        }
    }
}

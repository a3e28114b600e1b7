/*
 * Wraps three image tasks for a screen. selectImage primes PictureSelector with the limit and
 * launches the system content picker under REQUEST_CODE, so the hosting Activity must pass the
 * returned Intent to PictureSelector.obtainMultipleResult. lookImage hands one address to an
 * external viewer, and showImg loads an address into an ImageView through Picasso or falls back to
 * a bundled drawable. The two instance methods use the stored context, and selectImage casts it to
 * Activity, so it must be one.
 */
package cn.com.imageselect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import cn.com.imageselect.picture.PictureSelector;
import cn.com.imageselect.picture.entity.LocalMedia;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图片、看大图、显示网络图片
 */
public class ImageSelectUtil {
    /**
     * 选图片的请求码，结果在 onActivityResult 里用 PictureSelector 读取
     */
    public static final int REQUEST_CODE = 188;

    private Context context;

    /**
     * 页面的字段初始化时就会创建，这时 context 还不能用，所以只保存引用
     */
    public ImageSelectUtil(Context context) {
        this.context = context;
    }

    /**
     * 打开系统图片选择器(可多选)，结果回到 context 这个 Activity 的 onActivityResult
     *
     * @param max      最多几张
     * @param selected 已选的图片；系统选择器不能预先勾选，每次返回的是新的全部选择
     */
    public void selectImage(int max, List<LocalMedia> selected) {
        // Must run before the picker opens, since obtainMultipleResult later reads the limit and
        // the application context that init stores.
        PictureSelector.init(context, max);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 查看第 index 张图片
     */
    public void lookImage(int index, ArrayList<String> urls) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(urls.get(index)), "image/*");
        context.startActivity(intent);
    }

    /**
     * 地址为空时显示默认图，否则按控件大小居中裁剪显示
     */
    public static void showImg(ImageView imageView, String url) {
        if (url == null || url.equals("")) {
            imageView.setImageResource(R.drawable.allbg);
            return;
        }
        Picasso.get().load(url).fit().centerCrop().into(imageView);
    }

    public static void showImg(ImageView imageView, String url, Context context) {
        showImg(imageView, url);
    }
}

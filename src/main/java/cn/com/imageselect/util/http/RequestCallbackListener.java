package cn.com.imageselect.util.http;

/**
 * 网络请求的回调，两个方法都在主线程调用
 */
public interface RequestCallbackListener {

    /**
     * @param result      2xx 应答的内容
     * @param requestCode 请求时传入的请求码
     */
    void doResult(String result, int requestCode);

    void onErr(String err);
}

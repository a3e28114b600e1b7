/*
 * Keeps the first child of the activity's content frame sized to the visible window. A layout
 * listener calls resize on each global layout, which shrinks the child while the keyboard covers
 * over a quarter of the root and restores MATCH_PARENT otherwise. Call it after setContentView,
 * because the child is read once in the constructor.
 */
package cn.com.valrito.school.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 透明状态栏下 adjustResize 不起作用: 软键盘弹出时按可见区域调整内容高度，让输入框不被挡住
 */
public class AndroidBug5497Workaround {
    private final View content;
    private int lastHeight;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout frame = activity.findViewById(android.R.id.content);
        content = frame.getChildAt(0);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resize();
            }
        });
    }

    private void resize() {
        Rect rect = new Rect();
        content.getWindowVisibleDisplayFrame(rect);
        int visible = rect.bottom;
        // lastHeight keeps requestLayout, which itself triggers another global layout, from
        // repeating when nothing changed.
        if (visible != lastHeight && visible > 0) {
            // Example: with a 1920 pixel root, a visible bottom of 1100 differs by 820, which is
            // over 480, so the child gets height 1100.
            int full = content.getRootView().getHeight();
            ViewGroup.LayoutParams params = content.getLayoutParams();
            // 高度差超过四分之一时认为软键盘弹出
            params.height = full - visible > full / 4 ? visible : ViewGroup.LayoutParams.MATCH_PARENT;
            content.requestLayout();
            lastHeight = visible;
        }
    }
}

/*
 * Shows a list dialog of the given names and reports the tapped entry to a ResultHandler. The
 * names are copied into an array when show runs, but the name passed back is read from the list at
 * tap time, so the list should not change while the dialog is open.
 */
package cn.com.imageselect.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import java.util.List;

/**
 * 从一组名字里选一个的对话框
 */
public class CustomNamePicker {

    /**
     * 选中后先回调名字，再回调下标
     */
    public interface ResultHandler {
        void handle(String result);

        void handleindex(int index);
    }

    private Context context;
    private List<String> names;
    private ResultHandler handler;

    public CustomNamePicker(Context context, List<String> names, ResultHandler handler) {
        this.context = context;
        this.names = names;
        this.handler = handler;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's position, matching the list order.
                        handler.handle(names.get(which));
                        handler.handleindex(which);
                    }
                })
                .show();
    }
}

/*
 * Backs the image grid for a new post: one cell per local file path, plus a trailing add cell
 * while fewer than MAX are chosen. The paths list is held by reference. The page adds or removes
 * paths and notifies the adapter, and the grid regrows through getCount.
 */
package cn.com.valrito.school.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.imageselect.picture.entity.LocalMedia;
import cn.com.valrito.school.R;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * 发帖时选中的图片，不满 6 张时最后多一个 "+" 格子；点格子由页面打开选择器
 */
public class GridViewAddImgesAdpter extends BaseAdapter {
    //最多几张
    private static final int MAX = 6;

    private List<String> paths;
    private Context context;

    /**
     * @param paths  每张图片的本地文件路径
     * @param medias 与 paths 一一对应的选择结果，显示只用 paths
     */
    public GridViewAddImgesAdpter(List<String> paths, List<LocalMedia> medias, Context context) {
        this.paths = paths;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Example: 3 paths give 4 cells, the last being the add cell. 6 paths give exactly 6 cells
        // and no add cell.
        return paths.size() < MAX ? paths.size() + 1 : paths.size();
    }

    /**
     * "+" 格子返回 null
     */
    @Override
    public Object getItem(int position) {
        return position < paths.size() ? paths.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_img, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cell at index paths.size() is the add cell. Both branches set the visibility of both
        // views because a recycled row may have been either kind.
        if (position < paths.size()) {
            holder.image.setVisibility(View.VISIBLE);
            holder.add.setVisibility(View.GONE);
            // Picasso loads the file scaled to the view's size and cropped to fill it.
            Picasso.get().load(new File(paths.get(position))).fit().centerCrop().into(holder.image);
        } else {
            holder.image.setVisibility(View.GONE);
            holder.add.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        //选中的图片
        ImageView image;
        //添加
        TextView add;

        ViewHolder(View v) {
            image = v.findViewById(R.id.item_add_img_image);
            add = v.findViewById(R.id.item_add_img_add);
        }
    }
}

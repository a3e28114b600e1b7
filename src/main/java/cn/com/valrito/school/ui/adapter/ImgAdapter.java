/*
 * Shows a post's image URLs in a grid and opens the full-size viewer on tap. The viewer gets the
 * tapped position and every URL, so it can start on that picture and page through the rest.
 */
package cn.com.valrito.school.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.imageselect.ImageSelectUtil;
import cn.com.valrito.school.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子的多张图片，点一张查看大图
 */
public class ImgAdapter extends BaseAdapter {

    private List<String> urls;
    private Context context;

    public ImgAdapter(List<String> urls, Context context) {
        this.urls = urls;
        this.context = context;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_img, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageSelectUtil.showImg(holder.image, urls.get(position), context);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list passed is a new ArrayList copy, so later changes to urls do not affect
                // the list given to the viewer.
                new ImageSelectUtil(context).lookImage(position, new ArrayList<>(urls));
            }
        });
        return convertView;
    }

    class ViewHolder {
        //图片
        ImageView image;

        ViewHolder(View v) {
            image = v.findViewById(R.id.item_img_image);
        }
    }
}

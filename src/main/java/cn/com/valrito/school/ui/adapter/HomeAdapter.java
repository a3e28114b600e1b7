/*
 * Lists home articles from HomeArticleBean, one item_home row each with a title, a time and an
 * optional picture. Each row's click listener passes the article's url and title as the "url" and
 * "title" extras that WebDetailsActivity reads.
 */
package cn.com.valrito.school.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.imageselect.ImageSelectUtil;
import cn.com.valrito.school.R;
import cn.com.valrito.school.bean.HomeArticleBean;
import cn.com.valrito.school.ui.activity.WebDetailsActivity;

import java.util.List;

/**
 * 首页文章列表，点一行打开文章页
 */
public class HomeAdapter extends BaseAdapter {

    private List<HomeArticleBean> list;
    private Context context;

    public HomeAdapter(List<HomeArticleBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener below can capture this row's article.
        final HomeArticleBean bean = list.get(position);
        holder.title.setText(bean.getTitle());
        holder.time.setText(bean.getCreateTime());
        // 没有图片的文章不显示图片
        if (bean.getImg() != null && !bean.getImg().equals("")) {
            holder.img.setVisibility(View.VISIBLE);
            ImageSelectUtil.showImg(holder.img, bean.getImg(), context);
        } else {
            holder.img.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind, so a recycled row opens the article it now
        // shows, not the one at its previous position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebDetailsActivity.class);
                intent.putExtra("url", bean.getUrl());
                intent.putExtra("title", bean.getTitle());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        //标题
        TextView title;
        //时间
        TextView time;
        //图片
        ImageView img;

        ViewHolder(View v) {
            title = v.findViewById(R.id.item_home_title);
            time = v.findViewById(R.id.item_home_time);
            img = v.findViewById(R.id.item_home_img);
        }
    }
}

/*
 * Fills a ListView of comments from a list of CicrcleDetailBean, one item_comment row per entry
 * showing avatar, name, text and time. The list is held by reference, so the caller changes it and
 * calls notifyDataSetChanged to update the rows.
 */
package cn.com.valrito.school.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.imageselect.ImageSelectUtil;
import cn.com.imageselect.widget.RoundImageView;
import cn.com.valrito.school.R;
import cn.com.valrito.school.bean.CicrcleDetailBean;

import java.util.List;

/**
 * 帖子的评论列表
 */
public class ArticleCommentAdapter extends BaseAdapter {

    private List<CicrcleDetailBean> list;
    private Context context;

    public ArticleCommentAdapter(List<CicrcleDetailBean> list, Context context) {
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
        // A row is inflated only when the ListView has none to recycle. The holder kept in the tag
        // saves repeating the four findViewById lookups on reused rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CicrcleDetailBean bean = list.get(position);
        // All four views are set on every call, so a recycled row never keeps the previous
        // comment's values. Loading the avatar is left to ImageSelectUtil.
        ImageSelectUtil.showImg(holder.head, bean.getHeaderUrl(), context);
        holder.name.setText(bean.getUserName());
        holder.content.setText(bean.getContent());
        holder.time.setText(bean.getCreateTime());
        return convertView;
    }

    class ViewHolder {
        //头像
        RoundImageView head;
        //姓名
        TextView name;
        //评论内容
        TextView content;
        //评论时间
        TextView time;

        ViewHolder(View v) {
            head = v.findViewById(R.id.item_comment_head);
            name = v.findViewById(R.id.item_comment_name);
            content = v.findViewById(R.id.item_comment_content);
            time = v.findViewById(R.id.item_comment_time);
        }
    }
}

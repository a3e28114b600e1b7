/*
 * Lists topic titles from CommunityChildrenBean, one item_community_children row each, reusing
 * recycled rows through the tag holder. The list is held by reference, so callers update it in
 * place and notify the adapter.
 */
package cn.com.valrito.school.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.valrito.school.R;
import cn.com.valrito.school.bean.CommunityChildrenBean;

import java.util.List;

/**
 * 话题列表
 */
public class CommunityChildrenAdapter extends BaseAdapter {

    private List<CommunityChildrenBean> list;
    private Context context;

    public CommunityChildrenAdapter(List<CommunityChildrenBean> list, Context context) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_community_children, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Setting the title on every call overwrites whatever a recycled row showed before.
        holder.title.setText(list.get(position).getTitle());
        return convertView;
    }

    class ViewHolder {
        //话题
        TextView title;

        ViewHolder(View v) {
            title = v.findViewById(R.id.item_community_children_title);
        }
    }
}

/*
 * Renders the quotation sections from QuotationBean, one item_quotation row each. A row's type
 * decides whether it shows a grid of hot industries, a list of gainers or losers through
 * GainAdapter, or only its title. The inner HotindustryAdapter draws the grid cells using the
 * outer context and colours each percentage by its sign. Both adapters reuse rows through tag
 * holders.
 */
package cn.com.valrito.school.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.imageselect.widget.ListViewForScrollView;
import cn.com.imageselect.widget.ThisGridView;
import cn.com.valrito.school.R;
import cn.com.valrito.school.bean.HotindustryBean;
import cn.com.valrito.school.bean.QuotationBean;

import java.util.List;

/**
 * 行情的各个分区: type "0" 为热门行业的表格，"2" "3" 为涨跌榜列表，其它只显示标题
 */
public class QuotationAdapter extends BaseAdapter {
    //涨
    private static final int RED = 0xFFE53935;
    //跌
    private static final int GREEN = 0xFF2E9E44;

    private List<QuotationBean> list;
    private Context context;

    public QuotationAdapter(List<QuotationBean> list, Context context) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_quotation, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        QuotationBean bean = list.get(position);
        holder.title.setText(bean.getTitle());
        // A matching type with null data falls through to the else branch, so the section shows
        // only its title instead of failing.
        if ("0".equals(bean.getType()) && bean.getHotindustryBeans() != null) {
            holder.gridView.setVisibility(View.VISIBLE);
            holder.listView.setVisibility(View.GONE);
            // A fresh child adapter is built on every bind, so a recycled row never keeps the
            // previous section's cells.
            holder.gridView.setAdapter(new HotindustryAdapter(bean.getHotindustryBeans()));
        } else if (("2".equals(bean.getType()) || "3".equals(bean.getType())) && bean.getGainBeans() != null) {
            holder.gridView.setVisibility(View.GONE);
            holder.listView.setVisibility(View.VISIBLE);
            holder.listView.setAdapter(new GainAdapter(bean.getGainBeans(), context));
        } else {
            // Both child views are hidden here because a recycled row may have had either one
            // visible.
            holder.gridView.setVisibility(View.GONE);
            holder.listView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        //分区标题
        TextView title;
        //热门行业
        ThisGridView gridView;
        //涨跌榜
        ListViewForScrollView listView;

        ViewHolder(View v) {
            title = v.findViewById(R.id.item_quotation_title);
            gridView = v.findViewById(R.id.item_quotation_grid);
            listView = v.findViewById(R.id.item_quotation_list);
        }
    }

    /**
     * 热门行业的格子: 名称、涨跌幅(涨红跌绿)、领涨公司、说明
     */
    class HotindustryAdapter extends BaseAdapter {
        /**
         * HotindustryAdapter is a non-static inner class, so it reads context from the enclosing
         * QuotationAdapter.
         */
        private List<HotindustryBean> beans;

        HotindustryAdapter(List<HotindustryBean> beans) {
            this.beans = beans;
        }

        @Override
        public int getCount() {
            return beans.size();
        }

        @Override
        public Object getItem(int position) {
            return beans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CellHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_hotindustry, null);
                holder = new CellHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (CellHolder) convertView.getTag();
            }
            HotindustryBean bean = beans.get(position);
            holder.name.setText(bean.getName());
            holder.percentage.setText(bean.getPercentage());
            // 不带 "-" 的是涨，红色；带 "-" 的是跌，绿色
            if (bean.getPercentage() != null && bean.getPercentage().contains("-")) {
                holder.percentage.setTextColor(GREEN);
            } else {
                holder.percentage.setTextColor(RED);
            }
            holder.company.setText(bean.getCompany());
            holder.describe.setText(bean.getDescribe());
            return convertView;
        }
    }

    /**
     * Holds the four TextViews of one item_hotindustry cell, looked up once per inflated cell and
     * reused from its tag after that.
     */
    class CellHolder {
        TextView name;
        TextView percentage;
        TextView company;
        TextView describe;

        CellHolder(View v) {
            name = v.findViewById(R.id.item_hotindustry_name);
            percentage = v.findViewById(R.id.item_hotindustry_percentage);
            company = v.findViewById(R.id.item_hotindustry_company);
            describe = v.findViewById(R.id.item_hotindustry_describe);
        }
    }
}

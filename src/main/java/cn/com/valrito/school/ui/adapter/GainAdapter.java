/*
 * Shows entries with name, code, price and a colored change label, and opens LineChatActivity with
 * the entry's code and name when a row is tapped. Rows reuse a ViewHolder kept in the view's tag.
 */
package cn.com.valrito.school.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.valrito.school.R;
import cn.com.valrito.school.bean.GainBean;
import cn.com.valrito.school.ui.activity.LineChatActivity;

import java.util.List;

public class GainAdapter extends BaseAdapter {

    private List<GainBean> gainBeans;
    private Context context ;

    public GainAdapter(List<GainBean> gainBeans, Context context) {
        this.gainBeans = gainBeans;
        this.context = context;
    }

    @Override
    public int getCount() {
        return gainBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return gainBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder ;
        if (convertView == null ){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gain,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        final GainBean gainBean = gainBeans.get(position);

        holder.name.setText(gainBean.getName());
        holder.describe.setText(gainBean.getCode());
        holder.number.setText(gainBean.getPrice());

        // The first check wins: a type title containing 市值 shows the rate plus 亿 on red, even when
        // negative. Otherwise a rate containing "-" shows on green with %, and any other rate gets
        // a leading "+" on red, so "1.5" becomes "+1.5%" and "-2.3" stays "-2.3%".
        if (gainBean.getTypetitle().contains("市值")){
            holder.percentage.setBackgroundResource(R.drawable.gain_red);
            holder.percentage.setText(gainBean.getChangeRate() + "亿");
        } else if (gainBean.getChangeRate().contains("-")) {
            holder.percentage.setBackgroundResource(R.drawable.gain_green);
            holder.percentage.setText(gainBean.getChangeRate() + "%");
        }else {
            holder.percentage.setBackgroundResource(R.drawable.gain_red);
            holder.percentage.setText("+" + gainBean.getChangeRate() + "%");
        }

        // gainBean is final, so the listener sends the code and name of the entry this row shows
        // now; the listener is replaced each time the row is rebound.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context ,LineChatActivity.class);
                intent.putExtra("code",gainBean.getCode());
                intent.putExtra("title",gainBean.getName());
                context.startActivity(intent);
            }
        });

        return convertView;
    }



    /**
     * Row view holder; GainAdapter$ViewHolder_ViewBinding fills its fields.
     */
    class ViewHolder {

        //名称
        @BindView(R.id.name)
        TextView name;

        //价格
        @BindView(R.id.number)
        TextView number;

        //百分比
        @BindView(R.id.percentage)
        TextView percentage;

        //代码
        @BindView(R.id.describe)
        TextView describe;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }

    }
}

/*
 * Lists users with avatar, name, signature, post count and a follow button whose text and color
 * follow the isFocus flag. Tapping a row opens that user's profile screen. Tapping the button
 * sends a follow request through HttpModel, flips the flag locally at once and redraws, without
 * waiting for the reply.
 */
package cn.com.valrito.school.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.imageselect.ImageSelectUtil;
import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.imageselect.widget.RoundImageView;
import cn.com.valrito.school.R;
import cn.com.valrito.school.bean.FollowBean;
import cn.com.valrito.school.ui.activity.OtherPeopleActivity;
import cn.com.valrito.school.util.http.HttpModel;

import java.util.List;

import org.json.JSONObject;

public class FollowAdapter extends BaseAdapter implements RequestCallbackListener {

    private List<FollowBean> followBeans ;
    private Context context ;
    /**
     * This adapter is the callback listener, so replies to request 10001 come back to doResult.
     */
    private HttpModel httpModel = new HttpModel(this);

    public FollowAdapter(List<FollowBean> followBeans, Context context) {
        this.followBeans = followBeans;
        this.context = context;
    }

    @Override
    public int getCount() {
        return followBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return followBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder ;
        if (convertView == null ){
            // Inflated without a parent, so the root layout params are dropped; the holder is kept
            // in the tag for reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_follow,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        final FollowBean followBean = followBeans.get(position);
        ImageSelectUtil.showImg(holder.head,followBean.getHeaderUrl());
        holder.name.setText(followBean.getUserName());
        holder.describe.setText(followBean.getSignature());
        holder.comment.setText("发帖"+followBean.getInvitationNum() + "条");
        // Both branches set the text and the color, so a recycled row never keeps the previous
        // user's button state.
        if (followBean.isFocus()){
            holder.follow.setText("已关注");
            holder.follow.setTextColor(context.getResources().getColor(R.color.childrentext));
        }else{
            holder.follow.setText("关注");
            holder.follow.setTextColor(context.getResources().getColor(R.color.colorAccent));
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,OtherPeopleActivity.class);
                intent.putExtra("id",followBeans.get(position).getUserId());
                context.startActivity(intent);
            }
        });

        // Reads the bean by position at click time, so it acts on whatever is in the list at that
        // moment.
        holder.follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow(followBeans.get(position));
            }
        });

        return convertView;
    }


     ///是否关注
     private void toggleFollow(FollowBean followBean) {

         // The state sent comes from the flag before flipping: "1" when already focused, "0" when
         // not. For example, an unfocused user sends "0" and then shows as focused locally.
         String  state = "0";
         if (followBean.isFocus()) {
            state = "1";
         }

         httpModel.follow(followBean.getUserId(),state,10001);

         // The flag flips before any reply, so the button changes even if the request later fails.
         followBean.setFocus(!followBean.isFocus());

         notifyDataSetChanged();
     }



    @Override
    public void doResult(String json, int requestCode) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if ( jsonObject.getString("code").equals("1") ){
            }
        }catch (Exception e){
        }
    }

    @Override
    public void onErr(String json) {

    }

    /**
     * Row view holder; FollowAdapter$ViewHolder_ViewBinding fills its fields.
     */
    class ViewHolder {

        //头像
        @BindView(R.id.head)
        RoundImageView head;
        //姓名
        @BindView(R.id.title)
        TextView name;
        //描述性话语
        @BindView(R.id.describe)
        TextView describe;
        //发帖数
        @BindView(R.id.comment)
        TextView comment;

        //关注

        @BindView(R.id.follow)
        Button follow;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }

    }
}

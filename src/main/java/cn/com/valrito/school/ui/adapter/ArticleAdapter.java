/*
 * Shows circle posts in a BaseAdapter list, each row with avatar, name, time, text, like and
 * comment counts, and either one large picture or a grid of pictures. Rows are recycled through a
 * ViewHolder stored as the view's tag. Tapping a row or an avatar opens the detail or profile
 * screen. Tapping the like area while logged in posts a JSON string with the toggled like state
 * and count on the default EventBus, sends the like request through HttpModel and redraws the
 * list. Replies come back through the RequestCallbackListener methods.
 */
package cn.com.valrito.school.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.imageselect.ImageSelectUtil;
import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.imageselect.widget.RoundImageView;
import cn.com.imageselect.widget.ThisGridView;
import cn.com.valrito.school.R;
import cn.com.valrito.school.bean.CircleBean;
import cn.com.valrito.school.ui.activity.ArticleDetailsActivity;
import cn.com.valrito.school.ui.activity.LoadingActivity;
import cn.com.valrito.school.ui.activity.OtherPeopleActivity;
import cn.com.valrito.school.util.Constants;
import cn.com.valrito.school.util.http.HttpModel;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleAdapter extends BaseAdapter implements RequestCallbackListener{


    /**
     * Backing list held by reference; this adapter reads it for count, items and click handlers
     * but never adds or removes entries.
     */
    private List<CircleBean>  circleBeans;
    private Context context;
    ImageSelectUtil imageSelectUtil;
    /**
     * Created with this adapter as the callback listener, so request replies come back to doResult
     * and onErr.
     */
    private HttpModel httpModel = new HttpModel(this);

    public ArticleAdapter( List<CircleBean> circleBeans,Context context) {
        this.circleBeans = circleBeans ;
        this.context = context;
        imageSelectUtil = new ImageSelectUtil(context);
    }

    @Override
    public int getCount() {
        return circleBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return circleBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder  holder = null ;
        if (convertView == null ){
            // Inflated with a null parent, so the layout params on the row's XML root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_circle_adapter,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        // The like handler uses this captured bean, while the row and avatar handlers read the
        // list by position at click time.
        final CircleBean circleBean = circleBeans.get(position);
        showImg(holder.head,circleBean.getHeaderUrl(),context);
        holder.name.setText(circleBean.getUserName());
        holder.people.setText(circleBean.getCreateTime());
        holder.content.setText(circleBean.getContent());
        holder.likenum.setText("点赞"+circleBean.getGiveLikeNum());
        holder.commenynum.setText("评论"+circleBean.getTotalNumber());
        // Any non-null value other than "0" counts as liked, for example "1"; null or "0" shows
        // the empty icon.
        if (circleBean.getIsGiveLike() != null && !circleBean.getIsGiveLike().equals("0")){
            holder.like.setImageResource(R.drawable.like_yes);
        }else {
            holder.like.setImageResource(R.drawable.like_no);
        }
        if (circleBean.getImgUrl() != null ) {
            // Exactly one URL gets the large card with a tap-to-preview handler at index 0; two or
            // more, and also an empty list, take the grid branch with an ImgAdapter.
            if (circleBean.getImgUrl().size() == 1){
                holder.image_card.setVisibility(View.VISIBLE);
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        imageSelectUtil.lookImage(0,(ArrayList)circleBean.getImgUrl());
                    }
                });
                holder.gridView.setVisibility(View.GONE);
                showImg(holder.image,circleBean.getImgUrl().get(0),context);
            }else {
                holder.image_card.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.VISIBLE);
                holder.gridView.setAdapter(new ImgAdapter(circleBean.getImgUrl(),context));
            }

        }else {
            holder.gridView.setVisibility(View.GONE);
            holder.image_card.setVisibility(View.GONE);
        }
        // Handlers are set on every getView call, replacing those from the row's previous position
        // when the view is recycled.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (circleBeans.size() <= 0 ){
                    return;
                }
                Intent intent = new Intent(context, ArticleDetailsActivity.class);
                intent.putExtra("id",circleBeans.get(position).getId());
                context.startActivity(intent);
            }
        });
        holder.head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (circleBeans.size() <= 0 ){
                    return;
                }
                Intent intent = new Intent(context, OtherPeopleActivity.class);
                intent.putExtra("id",circleBeans.get(position).getUserId());
                context.startActivity(intent);
            }
        });
        holder.itemlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (circleBeans.size() <= 0 ){
                    return;
                }
                // When not logged in, opens LoadingActivity and returns without building or
                // sending anything.
                if (!Constants.isLoging()) {
                    Intent intent = new Intent(context,LoadingActivity.class);
                    context.startActivity(intent);
                    return;
                }
                String num = "";
                String islike = "";
                // Toggles from the current state: a liked post with count "5" gives IsGiveLike "0"
                // and GiveLikeNum "4", and an unliked one gives "1" and "6". parseInt throws if
                // the count is not a decimal integer.
                if (circleBean.getIsGiveLike() != null && !circleBean.getIsGiveLike().equals("0")){
                    islike ="0";
                    num = Integer.parseInt(circleBean.getGiveLikeNum()) - 1  + "";
                }else{
                    islike ="1";
                    num = Integer.parseInt(circleBean.getGiveLikeNum()) + 1  + "";
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("id" ,circleBean.getId());
                    jsonObject.put("GiveLikeNum",num);
                    jsonObject.put("IsGiveLike",islike);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Subscribers to String events on the default bus receive this JSON; the adapter
                // itself does not change circleBean here.
                EventBus.getDefault().post(jsonObject.toString());
                sendLike(circleBeans.get(position).getId());
            }
        });
        return convertView;
    }

    public void showImg(ImageView imageView, String url, Context context){

        // An empty url shows the allbg placeholder; a null url throws here because equals is
        // called on it.
        if (url.equals("")){
            imageView.setImageResource(R.drawable.allbg);
            return;
        }
        // fit() waits until the ImageView is measured, then centerCrop fills it while keeping the
        // aspect ratio.
        Picasso.get().load(url).fit().centerCrop().into(imageView);

    }

    ///点赞
    private void sendLike(String id) {

        // 10004 is the request code passed back to doResult.
        httpModel.getGivelike(id,10004);
        // Redraws the rows right away, before any reply arrives.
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
     * Holds one row's views so recycled rows skip repeated id lookups; ButterKnife fills its
     * fields through the matching ViewBinding class.
     */
    class ViewHolder {

        //头像
        @BindView(R.id.item_circle_head)
        RoundImageView head;
        //姓名
        @BindView(R.id.item_circle_name)
        TextView name;
        //gridview
        @BindView(R.id.item_circle_grid)
        ThisGridView gridView;
        //正文
        @BindView(R.id.item_circle_content)
        TextView content;
        //发表时间
        @BindView(R.id.item_circle_people)
        TextView people;

        @BindView(R.id.item_circle_image)
        ImageView image;

        @BindView(R.id.item_circle_image_card)
        CardView image_card;

        @BindView(R.id.likenum)
        TextView likenum ;

        @BindView(R.id.commenynum)
        TextView commenynum ;

        @BindView(R.id.like)
        ImageView like;

        @BindView(R.id.item_like)
        LinearLayout itemlike ;



        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }

    }
}

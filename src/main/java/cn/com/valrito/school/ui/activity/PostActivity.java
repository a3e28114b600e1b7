/*
 * Composes and publishes a post made of text, a category and optional images. The category list is
 * fetched when the screen opens; its reply (10003) builds the picker that sets invitationType. On
 * submit, a post with images first uploads the files (10001), and that reply's uploadPath goes
 * into the post request (10002); a post without images is sent at once. A successful post
 * broadcasts "updatepublish" on EventBus and closes the screen.
 */
package cn.com.valrito.school.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.imageselect.ImageSelectUtil;
import cn.com.imageselect.picture.PictureSelector;
import cn.com.imageselect.picture.entity.LocalMedia;
import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.imageselect.widget.CustomNamePicker;
import cn.com.valrito.school.R;
import cn.com.valrito.school.bean.CommunityChildrenBean;
import cn.com.valrito.school.ui.adapter.GridViewAddImgesAdpter;
import cn.com.valrito.school.ui.base.BaseActivity;
import cn.com.valrito.school.util.Constants;
import cn.com.valrito.school.util.http.HttpModel;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class PostActivity extends BaseActivity implements RequestCallbackListener{

    @BindView(R.id.tv_title_name)
    TextView title;
    @BindView(R.id.publish_submit)
    Button submit;
    @BindView(R.id.publish_context)
    EditText editText;
    @BindView(R.id.publish_gridview)
    GridView gridView;
    private GridViewAddImgesAdpter adpter;
    /**
     * Paths of the chosen images, one for each entry of localMedias and in the same order; if this
     * list is not empty, submit uploads the images before posting.
     */
    private List<String> imgpaths;
    ImageSelectUtil imageSelectUtil = new ImageSelectUtil(this);
    /**
     * The image picker's current selection, passed back to it on each open and handed to the grid
     * adapter.
     */
    private List<LocalMedia> localMedias = new ArrayList<>();
    @BindView(R.id.post_type)
    TextView posttype;
    HttpModel httpModel = new HttpModel(this);
    /**
     * Category titles shown by the picker; list holds the matching beans at the same indexes, so a
     * picked index maps to a category id.
     */
    List<String> posttypes;
    /**
     * Category id for the post; it stays null until the user picks one, and while it is null
     * submitting is refused.
     */
    private String invitationType;
    private List<CommunityChildrenBean> list;
    /**
     * Built only when the category reply arrives; until then tapping the category label does
     * nothing.
     */
    CustomNamePicker namePicker;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        hideStatueBar(1);
        ButterKnife.bind(this);
        // loadView creates imgpaths, which loadData gives to the grid adapter, so loadView must
        // run first.
        loadView();
        loadData();
    }
    @Override
    protected void loadView() {
        title.setText("发表");
        getStatusBarHeight(findViewById(R.id.toplinear));
        imgpaths = new ArrayList<>();
    }
    @Override
    protected void loadData() {
        adpter = new GridViewAddImgesAdpter(imgpaths,localMedias,this);
        gridView.setAdapter(adpter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping any cell opens the image selector, passing 6 and the current selection.
                imageSelectUtil.selectImage(6,localMedias);
            }
        });
        // The reply, tagged 10003, fills the category picker.
        httpModel.getListinvitation("1","1",10003);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the image selector is handled; any other result leaves the
        // selection as it was.
        if(resultCode == RESULT_OK && requestCode == ImageSelectUtil.REQUEST_CODE){
            localMedias = PictureSelector.obtainMultipleResult(data);
            // A null result keeps the previous selection and grid.
            if(localMedias==null){
                return;
            }
            imgpaths = new ArrayList<>();
            for(LocalMedia media:localMedias){
                // A compressed copy is used when the selector made one.
                if(media.isCompressed()){
                    imgpaths.add(media.getCompressPath());
                }else{
                    imgpaths.add(media.getPath());
                }
            }
            // A new adapter is needed because imgpaths and localMedias now point to new lists,
            // while the old adapter still holds the previous ones.
            adpter = new GridViewAddImgesAdpter(imgpaths,localMedias,this);
            gridView.setAdapter(adpter);
        }
    }
    @OnClick({R.id.publish_submit,R.id.post_type})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.post_type:
                // the picker exists only after the category list has loaded
                if(namePicker != null){
                    namePicker.show();
                }
                break;
            case R.id.publish_submit:
                if(isLoging()){
                    // The checks run in order, content text first and then category; the first
                    // failure shows a toast and stops.
                    if(editText.getText().toString().equals("")){
                        showToast("请输入发帖内容");
                        return;
                    }
                    if(invitationType == null){
                        showToast("请选择分类");
                        return;
                    }
                    // With images, the files are uploaded under 10001 and the post is sent only
                    // after that reply; without images, the post goes out at once with an empty
                    // image field.
                    if(imgpaths.size()>0){
                        List<File> files = new ArrayList<>();
                        for(String path:imgpaths){
                            files.add(new File(path));
                        }
                        showProgressDialog("正在上传图片");
                        httpModel.imgFile(files,10001);
                    }else{
                        showProgressDialog("正在发布");
                        httpModel.setComment(editText.getText().toString(),invitationType,"",10002);
                    }
                }else{
                    startActivity(new Intent(this,LoadingActivity.class));
                }
                break;
        }
    }

    @Override
    public void doResult(String json, int code) {
        // The dialog closes on every reply; the upload branch opens it again for the follow-up
        // post.
        dismissProgressDialog();
        try{
            JSONObject object = new JSONObject(json);
            if(code == 10001){
                // The upload reply signals success with "status" "0", while the other replies use
                // "code" "1".
                if(object.getString("status").equals("0")){
                    showProgressDialog("正在发布");
                    // The returned uploadPath is appended to Constants.IMAGEURL to form the image
                    // address sent with the post.
                    httpModel.setComment(editText.getText().toString(),invitationType,Constants.IMAGEURL+object.getString("uploadPath"),10002);
                }else{
                    if(object.isNull("msg")){
                        showToast(object.getString("result"));
                    }else{
                        showToast(object.getString("msg"));
                    }
                }
            }else{
                if(object.getString("code").equals("1")){
                    if(code == 10002){
                        showToast("发布成功");
                        // Subscribers such as OtherPeopleActivity reload their article list when
                        // they receive "updatepublish".
                        EventBus.getDefault().post("updatepublish");
                        finish();
                    }else if(code == 10003){
                        // Titles and beans are collected together, so picker index i selects list
                        // entry i.
                        posttypes = new ArrayList<>();
                        list = new ArrayList<>();
                        JSONArray array = object.getJSONObject("data").getJSONArray("list");
                        for(int i=0;i<array.length();i++){
                            CommunityChildrenBean bean = JSON.parseObject(array.getString(i),CommunityChildrenBean.class);
                            posttypes.add(bean.getTitle());
                            list.add(bean);
                        }
                        namePicker = new CustomNamePicker(this, posttypes, new CustomNamePicker.ResultHandler() {
                            @Override
                            public void handle(String result) {
                                posttype.setText(result);
                            }

                            @Override
                            public void handleindex(int index) {
                                // The chosen index is mapped back to the category id stored at the
                                // same position.
                                invitationType = list.get(index).getId();
                            }
                        });
                    }
                }else{
                    if(object.isNull("msg")){
                        showToast(object.getString("result"));
                    }else{
                        showToast(object.getString("msg"));
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            showToast("连接服务器失败了");
        }
    }

    @Override
    public void onErr(String err) {
        dismissProgressDialog();
        showToast("网络不给力啊");
    }
    /**
     * A user counts as logged in only when the user object exists and its id is not empty.
     */
    private boolean isLoging(){
        if(Constants.user != null){
            if(!Constants.user.getId().equals("")){
                return true;
            }
        }
        return false;
    }
}

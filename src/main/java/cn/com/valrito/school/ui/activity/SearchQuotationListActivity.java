/*
 * Searches stocks by keyword and lists the matches. search checks the trimmed input and posts it
 * through httpModel.getSearch. doResult refills gainBeans, the same list object the GainAdapter
 * was built with, then notifies the adapter so the ListView redraws.
 */
package cn.com.valrito.school.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.valrito.school.R;
import cn.com.valrito.school.bean.GainBean;
import cn.com.valrito.school.ui.adapter.GainAdapter;
import cn.com.valrito.school.ui.base.BaseActivity;
import cn.com.valrito.school.util.http.HttpModel;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 股票搜索：按代码或名称搜，结果用 GainAdapter 列出，点一行进 K 线页。
 */
public class SearchQuotationListActivity extends BaseActivity implements RequestCallbackListener {

    EditText input;
    Button search;
    ListView listView;

    /**
     * The adapter holds this list by reference. doResult must clear and refill it in place rather
     * than assign a new list, or the adapter would keep showing the old rows.
     */
    List<GainBean> gainBeans = new ArrayList<>();
    GainAdapter adapter;

    HttpModel httpModel = new HttpModel(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        hideStatueBar(1);
        loadView();
        loadData();
    }

    @Override
    protected void loadView() {
        getStatusBarHeight(findViewById(R.id.toplinear));
        ((TextView) findViewById(R.id.tv_title_name)).setText("搜索");
        input = findViewById(R.id.search_input);
        search = findViewById(R.id.search_btn);
        listView = findViewById(R.id.search_listview);
        adapter = new GainAdapter(gainBeans, this);
        listView.setAdapter(adapter);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    @Override
    protected void loadData() {
    }

    private void search() {
        String keyword = input.getText().toString().trim();
        if (keyword.equals("")) {
            showToast("请输入股票代码或名称");
            return;
        }
        showProgressDialog("搜索中...");
        httpModel.getSearch(keyword, 10001);
    }

    /**
     * The answer is {"data":[{name, code, price, changeRate}, ...]} with no "code" key.
     */
    @Override
    public void doResult(String result, int requestCode) {
        try {
            dismissProgressDialog();
            JSONArray data = new JSONObject(result).getJSONArray("data");
            // Cleared only after the "data" array has parsed, so a malformed answer leaves the
            // previous results on screen.
            gainBeans.clear();
            for (int i = 0; i < data.length(); i++) {
                // Each element is read back as a JSON string, and fastjson maps it onto GainBean's
                // properties.
                GainBean gainBean = JSON.parseObject(data.getString(i), GainBean.class);
                // GainAdapter reads the type title to choose the colours, so it must not be null.
                gainBean.setTypetitle("搜索");
                gainBeans.add(gainBean);
            }
            adapter.notifyDataSetChanged();
            // An empty array has already cleared the old rows before this toast, so the list ends
            // up empty.
            if (gainBeans.isEmpty()) {
                showToast("没有找到相关股票");
            }
        } catch (Exception e) {
            showToast("连接服务器数据错误");
        }
    }
}

/*
 * Shows a paged list of notices. getdata posts uid, token, the page number and a page size of 8 as
 * JSON in the "info" field, and appends each returned page to mList, which backs NoticeLvAdapter.
 * A pull down clears the list and reloads page 1; a pull up increments pageNum and loads the next
 * page. pageNum is rolled back to i - 1 whenever a request fails, returns no data or returns an
 * error, so the next pull up asks for the same page again. Tapping a row sends that notice to the
 * detail screen as a Serializable extra.
 */
package com.fensavik.vehicletracking.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.fensavik.vehicletracking.Bean.Notice;
import com.fensavik.vehicletracking.R;
import com.fensavik.vehicletracking.VehicleApplication;
import com.fensavik.vehicletracking.adapters.NoticeLvAdapter;
import com.fensavik.vehicletracking.config.NetConfig;
import com.fensavik.vehicletracking.utils.HttpUtil;
import com.fensavik.vehicletracking.utils.MyUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NoticeActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mTvCenter;
    private LinearLayout mLlBack;
    private PullToRefreshListView mPullNotice;
    private List<Notice.DataBean> mList;
    private NoticeLvAdapter mAdapter;
    /**
     * Tracks the last page requested. It starts at 1 to match the first load in initData.
     */
    private int pageNum = 1;
    public FinishRefresh onRefreshComplete;
    /**
     * Used only on the empty-page path. The message starts FinishRefresh, which stops the
     * indicator two seconds later and leaves the "no more" labels on screen for that time.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onRefreshComplete = new FinishRefresh();
            onRefreshComplete.execute();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VehicleApplication.getInstance().addActivity(this);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_notice);
        initView();
        initData();
    }

    private void initData() {
        mList = new ArrayList<>();
        // getdata returns before its reply arrives, so the adapter set below is already attached
        // when onSuccess calls notifyDataSetChanged.
        getdata(1);
        mAdapter = new NoticeLvAdapter(this, mList);
        mPullNotice.setAdapter(mAdapter);
    }

    /**
     * The callbacks capture i to compute the rollback value, independent of later changes to
     * pageNum.
     */
    private void getdata(int i) {
        Log.e("aaa", "---getdata   pagename----->" + i);
        Map<String, String> params = new HashMap<>();
        params.put("uid", MyUtils.getUserId());
        params.put("token", MyUtils.getToken());
        params.put("pageNum", String.valueOf(i));
        params.put("numPerPage", "8");
        String json = new Gson().toJson(params);
        RequestParams requestParams = new RequestParams();
        requestParams.put("info", json);
        HttpUtil.post(NetConfig.NOTICEURL, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // For example, a pull up that requested page 3 and failed sets pageNum back to 2,
                // so the next pull up requests page 3 again.
                pageNum = i - 1;
                mPullNotice.onRefreshComplete();
                Toast.makeText(NoticeActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("aaa", "--公告返回---->" + responseString);
                Notice notice = new Gson().fromJson(responseString, Notice.class);
                // Gson maps the whole reply onto Notice, and errCode "1" marks a successful page.
                if ("1".equals(notice.getErrCode())) {
                    List<Notice.DataBean> data = notice.getData();
                    if (data == null) {
                        // A null data list means the page is past the end. The (false, true) proxy
                        // changes only the footer labels shown on pull up.
                        mPullNotice.getLoadingLayoutProxy(false, true).setPullLabel("没有更多了...");
                        mPullNotice.getLoadingLayoutProxy(false, true).setRefreshingLabel("没有更多了...");
                        mPullNotice.getLoadingLayoutProxy(false, true).setReleaseLabel("没有更多了...");
                        pageNum = i - 1;
                        //停止刷新
                        mHandler.sendEmptyMessage(0);
                    } else {
                        // The new page is appended after existing rows; only a pull down empties
                        // the list first.
                        mList.addAll(data);
                        mAdapter.notifyDataSetChanged();
                        //停止刷新
                        mPullNotice.onRefreshComplete();
                    }
                } else {
                    pageNum = i - 1;
                    mPullNotice.onRefreshComplete();
                    // The server's message is always shown, and a token-expiry message then adds a
                    // second toast and opens the login screen.
                    Toast.makeText(NoticeActivity.this, notice.getMsg(), Toast.LENGTH_SHORT).show();
                    if ("token失效或过期！".equals(notice.getMsg())) {
                        Toast.makeText(NoticeActivity.this, "token失效或过期,请重新登录", Toast.LENGTH_SHORT).show();
                        JPushInterface.setAlias(NoticeActivity.this, "", new TagAliasCallback() {
                            @Override
                            public void gotResult(int code, String alias, Set<String> tags) {
                                Log.e("aaa", "---别名设置-ss-->" + alias);
                            }
                        });
                        startActivity(new Intent(NoticeActivity.this, LoginActivity.class));
                    }
                }

            }
        });
    }

    private void initView() {
        mTvCenter = (TextView) findViewById(R.id.tv_titlebarblue_center);//title内容
        mLlBack = (LinearLayout) findViewById(R.id.ll_titlebarblue_back);

        mPullNotice = (PullToRefreshListView) findViewById(R.id.pull_notice);
        // BOTH enables the header pull for reloading and the footer pull for paging.
        mPullNotice.setMode(PullToRefreshBase.Mode.BOTH);
        mPullNotice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NoticeActivity.this, NoticeDetailActivity.class);
                // Subtracting one maps the clicked row position onto its index in mList.
                Notice.DataBean dataBean = mList.get(position - 1);
                Bundle bundle = new Bundle();
                bundle.putSerializable("datanotice", dataBean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        mPullNotice.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is cleared and the adapter notified before the request, so the rows
                // disappear at once and page 1 fills an empty list.
                mList.clear();
                mAdapter.notifyDataSetChanged();
                pageNum = 1;
                getdata(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum++;
                getdata(pageNum);
            }
        });

        mTvCenter.setText("公告");

        mLlBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_titlebarblue_back) {
            finish();
        }

    }

    //延时两秒后停止刷新
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            mPullNotice.onRefreshComplete();
        }
    }
}

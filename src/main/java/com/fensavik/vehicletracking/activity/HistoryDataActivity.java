/*
 * Shows the user's weighing history as a pull-to-refresh list, loaded eight records per page from
 * the history endpoint. getData posts a JSON "info" parameter built from the user, vehicle, token,
 * page number and four optional filters. It appends the returned records to mList, which the
 * adapter displays. Pull-down clears the list and reloads page 1, and pull-up requests the next
 * page. The search popup edits the filters, saves them to shared preferences so a reopened popup
 * is prefilled, and restarts at page 1; leaving the screen removes those saved keys. Tapping a row
 * opens HistoryDataDetailActivity with that record.
 */
package com.fensavik.vehicletracking.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.fensavik.vehicletracking.Bean.History;
import com.fensavik.vehicletracking.R;
import com.fensavik.vehicletracking.VehicleApplication;
import com.fensavik.vehicletracking.adapters.HistoryDataLvAdapter;
import com.fensavik.vehicletracking.config.NetConfig;
import com.fensavik.vehicletracking.utils.HttpUtil;
import com.fensavik.vehicletracking.utils.MyUtils;
import com.fensavik.vehicletracking.utils.SPUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class HistoryDataActivity extends AppCompatActivity implements View.OnClickListener {
    private PullToRefreshListView mPullHistoryData;

    private TextView mTvCenter;
    private LinearLayout mLlBack;
    private RelativeLayout mRlSearch;
    private TextView mTvRight;
    private PopupWindow popWnd;
    private EditText mEtChedui;
    private EditText mEtSjshd;
    private TextView mEtStartTime;
    private TextView mEtEndTime;
    private RelativeLayout mRlTitle;
    /**
     * Active filters sent with every page request; they stay null until the popup's query button
     * fills them, so the first load sends none of them.
     */
    private String chedui;
    private String sjshd;
    private String startTime;
    private String endTime;
    private boolean flag=true;
    private LinearLayout mLlInclude;
    private HistoryDataLvAdapter mAdapter;
    private List<History.DataBean> mList;
    /**
     * Last page requested. Pull-up increments it before the call, and each failed or empty page
     * sets it back to one less than the page just asked for, so the next pull-up asks for that
     * page again.
     */
    private int pageNum=1;
    private View view;
    /**
     * Holds the most recent delayed refresh-finish task; each successful or empty page starts a
     * new one.
     */
    public FinishRefresh onRefreshComplete;
    /**
     * Any message on this main-thread handler starts a FinishRefresh, so the list's refresh
     * indicator closes two seconds later; only the empty-page branch of getData posts here.
     */
    private Handler mHandler=new Handler(){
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
        //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_history_data);

        // initView must run first, because initdata and getData use mPullHistoryData.
        initView();
        initdata();

    }

    private void initdata() {
        // The adapter is built on this same list object, so later addAll calls in the success
        // callback show up after notifyDataSetChanged.
        mList=new ArrayList<>();
        getData(1,chedui,startTime,endTime,sjshd);
        mAdapter=new HistoryDataLvAdapter(HistoryDataActivity.this,mList);
        mPullHistoryData.setAdapter(mAdapter);
    }

    /**
     * Here pageNum is the parameter and shadows the field. Every outcome that does not append
     * records writes pageNum - 1 back to the field; for example, a failed request for page 3
     * leaves the field at 2.
     */
    private void getData(int pageNum,String transport, String startTime, String endTime,String sparestr8) {
        // Page 1 restores the bottom labels from resources, undoing the "no more" text that an
        // earlier empty page may have set.
        if (pageNum==1){
            mPullHistoryData.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_from_bottom_pull_label));
            mPullHistoryData.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.pull_to_refresh_from_bottom_refreshing_label));
            mPullHistoryData.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_label));
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", MyUtils.getUserId());
        map.put("carno",MyUtils.getCarno());
        map.put("token", MyUtils.getToken());
        map.put("pageNum",String.valueOf(pageNum));
        // Fixed page size of eight records.
        map.put("numPerPage","8");
        map.put("transport", transport);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("sparestr8", sparestr8);
        // On the first load the filter values are null, and Gson's default settings drop null map
        // entries, so those keys are absent from the JSON.
        String data = new Gson().toJson(map);
        RequestParams params = new RequestParams();
        params.put("info", data);
        params.setContentEncoding("UTF-8");
        HttpUtil.post(NetConfig.HISTORYDATA_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("aaa","----历史过磅数据返回--->"+responseString);
                History history = new Gson().fromJson(responseString, History.class);

                // Server code "1" means success. The search popup is dismissed only in this
                // branch, so after a failed query the popup stays open with its entries.
                if ("1".equals(history.getErrCode())){
                    if (popWnd!=null){
                        popWnd.dismiss();
                    }
                    List<History.DataBean> data = history.getData();
                    // A null list marks the end of the data: the bottom labels switch to a "no
                    // more" message and the page counter rolls back, so an empty page 4 leaves it
                    // at 3.
                    if (data==null){
                        mPullHistoryData.getLoadingLayoutProxy(false, true).setPullLabel("没有更多了...");// 刚下拉时，显示的提示
                        mPullHistoryData.getLoadingLayoutProxy(false, true).setRefreshingLabel("没有更多了...");// 刷新时
                        mPullHistoryData.getLoadingLayoutProxy(false, true).setReleaseLabel("没有更多了...");// 下来达到一定距离时，显示的提示
                        HistoryDataActivity.this.pageNum = pageNum - 1;

                        // Closes the indicator through mHandler, which gives the same two-second
                        // delay as the success path below.
                        mHandler.sendEmptyMessage(0);
                        return;
                    }
                    mList.addAll(data);
                    mAdapter.notifyDataSetChanged();
                    // The refresh indicator is closed two seconds later by FinishRefresh rather
                    // than immediately.
                    onRefreshComplete = new FinishRefresh();
                    onRefreshComplete.execute();
                }else if ("token失效或过期！".equals(history.getMsg())){
                    HistoryDataActivity.this.pageNum = pageNum - 1;
                    mPullHistoryData.onRefreshComplete();
                    Toast.makeText(HistoryDataActivity.this, "token失效或过期,请重新登录", Toast.LENGTH_SHORT).show();
                    // Clears the push alias by setting it to an empty string, then opens the login
                    // screen; this activity is not finished here.
                    JPushInterface.setAlias(HistoryDataActivity.this,"", new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {

                            Log.e("aaa","---别名设置-ss-->"+s);
                        }
                    });
                    startActivity(new Intent(HistoryDataActivity.this, LoginActivity.class));
                }else {
                    HistoryDataActivity.this.pageNum = pageNum - 1;
                    mPullHistoryData.onRefreshComplete();
                    Toast.makeText(HistoryDataActivity.this, history.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Network or HTTP failure: roll back the page counter and close the indicator
                // immediately.
                HistoryDataActivity.this.pageNum = pageNum - 1;
                mPullHistoryData.onRefreshComplete();
                Toast.makeText(HistoryDataActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView() {
        mTvCenter = (TextView) findViewById(R.id.tv_titlebarblue_center);
        mLlBack = (LinearLayout) findViewById(R.id.ll_titlebarblue_back);
        mRlSearch = (RelativeLayout) findViewById(R.id.rl_titlebarblue_search);
        mTvRight = (TextView) findViewById(R.id.tv_right);
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_historydata_title);

        mPullHistoryData = (PullToRefreshListView) findViewById(R.id.pull_historydate);
        // BOTH enables pull-down refresh and pull-up loading of the next page.
        mPullHistoryData.setMode(PullToRefreshBase.Mode.BOTH);
        mPullHistoryData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(HistoryDataActivity.this,HistoryDataDetailActivity.class);
                // Positions include the list's pull-to-refresh header, so position 1 is the first
                // record, at mList index 0.
                History.DataBean dataBean = mList.get(i-1);
                Bundle bundle=new Bundle();
                // The record travels as a Serializable under the key "data", which
                // HistoryDataDetailActivity reads back.
                bundle.putSerializable("data",dataBean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        mPullHistoryData.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is cleared before the request, so it stays empty if page 1 fails.
                mList.clear();
                mAdapter.notifyDataSetChanged();
                pageNum=1;
                getData(1,chedui,startTime,endTime,sjshd);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Increment first; getData rolls the counter back if the page fails or comes back
                // empty.
                pageNum++;
                getData(pageNum,chedui,startTime,endTime,sjshd);
            }
        });

        mTvCenter.setText("历史过磅数据");
        mRlSearch.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);
        mRlSearch.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_titlebarblue_back://返回
                // Removes the saved filters so the popup starts blank the next time this screen
                // opens; onBackPressed does the same for the system back key.
                SPUtils.remove(HistoryDataActivity.this,"chedui");//车队
                SPUtils.remove(HistoryDataActivity.this,"sjshd");//实际收货单位
                SPUtils.remove(HistoryDataActivity.this,"startTime");//开始时间
                SPUtils.remove(HistoryDataActivity.this,"endTime");//结束时间
                finish();
                break;
            case R.id.rl_titlebarblue_search://右
                // Swaps the search icon for the right-hand text, which closes the popup; the
                // dismiss listener swaps them back however the popup closes.
                mTvRight.setVisibility(View.VISIBLE);
                mRlSearch.setVisibility(View.GONE);
                showPopUpWindow();
                break;
            case R.id.tv_right:
                mTvRight.setVisibility(View.GONE);
                mRlSearch.setVisibility(View.VISIBLE);
                // popWnd is non-null here because tv_right only becomes visible after
                // showPopUpWindow has created it.
                popWnd.dismiss();
                break;

            default:
                break;
        }
    }
    @Override
    public void onBackPressed() {
        SPUtils.remove(HistoryDataActivity.this,"chedui");//车队
        SPUtils.remove(HistoryDataActivity.this,"sjshd");//实际收货单位
        SPUtils.remove(HistoryDataActivity.this,"startTime");//开始时间
        SPUtils.remove(HistoryDataActivity.this,"endTime");//结束时间
        super.onBackPressed();
    }

    /**
     * Builds a new popup on every call and prefills its fields from the saved filter keys. It
     * wires up the two date pickers and the query button, dims the list, and shows the popup below
     * the title bar.
     */
    private void showPopUpWindow(){
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_layout, null);
        popWnd = new PopupWindow(this);
        popWnd.setContentView(view);
        popWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        mEtChedui = (EditText) view.findViewById(R.id.et_dialog_chedui);
        mEtSjshd = (EditText) view.findViewById(R.id.et_dialog_sjshd);
        mEtStartTime = (TextView) view.findViewById(R.id.et_dialog_starttime);
        mEtEndTime = (TextView) view.findViewById(R.id.et_dialog_endtime);
        // Each field is prefilled only when its key is present in shared preferences, that is,
        // after a query in this screen saved it.
        if (SPUtils.contains(HistoryDataActivity.this,"chedui")){//车队
            String chedui = (String) SPUtils.get(HistoryDataActivity.this, "chedui", "");
            mEtChedui.setText(chedui);
        }
        if (SPUtils.contains(HistoryDataActivity.this,"sjshd")){//实际收货单位
            String sjshd = (String) SPUtils.get(HistoryDataActivity.this, "sjshd", "");
            mEtSjshd.setText(sjshd);
        }
        if (SPUtils.contains(HistoryDataActivity.this,"startTime")){//开始时间
            String startTime = (String) SPUtils.get(HistoryDataActivity.this, "startTime", "");
            mEtStartTime.setText(startTime);
        }
        if (SPUtils.contains(HistoryDataActivity.this,"endTime")){//结束时间
            String endTime = (String) SPUtils.get(HistoryDataActivity.this, "endTime", "");
            mEtEndTime.setText(endTime);
        }
        TextView mTvDialogQuery = (TextView) view.findViewById(R.id.tv_dialog_query);
        mEtStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked day is turned into a yyyy-MM-dd string in the device's time zone by
                // getDateToString.
                TimePickerDialog mDialogYearMonthDay = new TimePickerDialog.Builder()
                        .setType(Type.YEAR_MONTH_DAY)
                        .setCallBack(new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {
                                String text = getDateToString(millseconds);
                                mEtStartTime.setText(text);
                            }
                        })
                        .setThemeColor(R.color.colorPrimary)
                        .setCyclic(true)
                        .build();
                mDialogYearMonthDay.show(getSupportFragmentManager(), "year_month_day");
            }
        });
        mEtEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog mDialogYearMonthDay = new TimePickerDialog.Builder()
                        .setType(Type.YEAR_MONTH_DAY)

                        .setCallBack(new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {
                                String text = getDateToString(millseconds);
                                mEtEndTime.setText(text);
                            }
                        })
                        .setCyclic(true)
                        .setThemeColor(R.color.colorAccent)
                        .build();
                mDialogYearMonthDay.show(getSupportFragmentManager(), "year_month_day");
            }
        });
        mTvDialogQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed entries become the active filters for every later page request,
                // including pull-to-refresh.
                chedui = mEtChedui.getText().toString().trim();
                sjshd = mEtSjshd.getText().toString().trim();
                startTime = mEtStartTime.getText().toString().trim();
                endTime = mEtEndTime.getText().toString().trim();
                // Saved so that the next opening of the popup shows the same entries.
                MyUtils.putSpuString("chedui",chedui);
                MyUtils.putSpuString("sjshd",sjshd);
                MyUtils.putSpuString("startTime",startTime);
                MyUtils.putSpuString("endTime",endTime);
                // A new query restarts at page 1 with an empty list; the popup closes only when
                // the server answers with success.
                mList.clear();
                mAdapter.notifyDataSetChanged();
                pageNum=1;
                getData(pageNum,chedui,startTime,endTime,sjshd);

            }
        });
        popWnd.setTouchable(true);
        // Focusable lets the EditTexts inside the popup receive keyboard input.
        popWnd.setFocusable(true);
        popWnd.setOutsideTouchable(false);

        popWnd.setBackgroundDrawable(new BitmapDrawable(this.getResources(),(Bitmap) null));
        // Dims only the list behind the popup; poponDismissListener restores full opacity.
        backgroundAlpha(0.4f);

        popWnd.setOnDismissListener(new poponDismissListener());

        popWnd.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes outside touches only while the popup is not focusable. Since it is set
                // focusable above, events fall through to the default handling.
                if ((event.getAction() == MotionEvent.ACTION_OUTSIDE) && (!popWnd.isFocusable())) {
                    return true;
                }
                return false;
            }
        });
        // Anchored directly below the title bar.
        popWnd.showAsDropDown(mRlTitle);
    }
    /**
     * 获取时间
     */
    public String getTime(Date date) {
        // Same yyyy-MM-dd pattern as getDateToString.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
    // popWin关闭的事件，将背景透明度改回来
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Runs on every dismissal, whether from a successful query or from tv_right, restoring
            // the list's opacity and the title controls.
            backgroundAlpha(1f);
            mTvRight.setVisibility(View.GONE);
            mRlSearch.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Changes only the list view's alpha, not the window's: 0.4 while the popup is open and 1
     * after it closes.
     */
    public void backgroundAlpha(float bgAlpha) {
        mPullHistoryData.setAlpha(bgAlpha);
    }

    /*
     * 结束下拉刷新、上拉加载
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        /**
         * Sleeps two seconds on a background thread so the indicator stays visible; an interrupt
         * just ends the wait early.
         */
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
            // onPostExecute runs on the main thread, where the list view may be updated.
            mPullHistoryData.onRefreshComplete();
        }
    }
    /**
     * Converts the epoch milliseconds from the date picker to yyyy-MM-dd in the default time zone.
     */
    public String getDateToString(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(d);
    }


}

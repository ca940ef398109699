/*
 * Shows a monitoring screen for the current vehicle. It posts the user id, vehicle number and
 * token as one JSON string in the "info" form field, then fills the task, blacklist, weighing and
 * return-trip text views from the reply. onCreate binds every view in initView before getData
 * runs, because the response handler writes straight into those fields. Each pull-down on the
 * scroll view calls getData again, and every response path must end the refresh indicator, either
 * at once or after the two-second FinishRefresh delay on success. A reply whose message reports an
 * expired token resets the push alias and opens the login screen.
 */
package com.fensavik.vehicletracking.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.fensavik.vehicletracking.R;
import com.fensavik.vehicletracking.VehicleApplication;
import com.fensavik.vehicletracking.config.NetConfig;
import com.fensavik.vehicletracking.utils.HttpUtil;
import com.fensavik.vehicletracking.utils.MyUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener so that onClick can close the screen from the title bar back
 * area.
 */
public class MonitorActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mTvCarno;
    private TextView mTvsjshd;
    private LinearLayout mLlMission;
    private TextView mTvchedui;
    private TextView mTvzycq;
    private TextView mTvYxq;
    private TextView mTvZccch;
    private TextView mTvHth;
    private TextView mTvblacklist;
    private LinearLayout mLlNullMission;
    private TextView mTvRgsj;
    private TextView mTvGpmz;
    private TextView mTvGpDate;
    private TextView mTvGpRoom;
    private TextView mTvFc;
    private TextView mTvGzMz;
    private TextView mTvGzjz;
    private TextView mTvGzDate;
    private TextView mTvGzRoom;
    private TextView mTvLgsj;
    private TextView mTvCch;
    private TextView mTvCenter;
    private LinearLayout mLlBack;
    /**
     * Replaced by a new FinishRefresh on every successful response; it is only referenced here to
     * start the delayed stop.
     */
    private FinishRefresh onRefreshComplete;
    private PullToRefreshScrollView mPull;
    private TextView mTvFcOne;
    private TextView mTvFcTwo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the application singleton before any view is created.
        VehicleApplication.getInstance().addActivity(this);
        //下面两行设置沉侵式
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_monitor);
        // initView must run first: the response callbacks dereference mPull and the text views,
        // which stay null until findViewById assigns them.
        initView();
        getData();
    }

    /**
     * Builds a three-entry map, serializes it with Gson into a single JSON object string and sends
     * it as the form field "info". It issues one asynchronous POST, and each call gets its own
     * handler instance, so overlapping pulls each update the views when their reply arrives.
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", MyUtils.getUserId());
        params.put("carno", MyUtils.getCarno());
        params.put("token", MyUtils.getToken());
        String json = new Gson().toJson(params);
        RequestParams requestParams = new RequestParams();
        requestParams.put("info", json);
        // Declares UTF-8 as the encoding of the form body.
        requestParams.setContentEncoding("UTF-8");
        Log.e("aaa", "---获取车辆流程监控参数------>" + MyUtils.getCarno());
        HttpUtil.post(NetConfig.MONITOR_URL, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed request ends the pull indicator immediately, without the two-second
                // delay used on success.
                mPull.onRefreshComplete();
                Toast.makeText(MonitorActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            // These fields belong to the handler created for one getData call. They are only
            // assigned when car_in is an object, and each is set to "" when its key is missing, so
            // the display checks below never see a value from an earlier pass.
            private String return3time;
            private String return1time;
            private String return2time;
            private String return1weight;
            private String return2weight;
            private String return3weight;
            private JSONObject ab_blacklist;

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("aaa", "---获取车辆流程监控返回------>" + responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // getString throws JSONException when errCode is absent, which sends control
                    // to the catch block and its toast.
                    String errCode = jsonObject.getString("errCode");
                    // The vehicle number is filled before errCode is checked, so it appears even
                    // on error replies.
                    mTvCarno.setText(MyUtils.getCarno());
                    // errCode "1" is the only value that leads to parsing data; the other branches
                    // only handle the token message or stop the refresh.
                    if ("1".equals(errCode)) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        //从data中获取car_task数据
                        if ("no".equals(data.getString("car_task"))) {//判断car_task的数据状态
                            // car_task is either the string "no" or an object. "no" shows the
                            // empty-task layout and hides the task layout, and the else branch
                            // swaps the two back.
                            mLlNullMission.setVisibility(View.VISIBLE);
                            mLlMission.setVisibility(View.GONE);
                        } else {
                            //car_task不为空
                            mLlNullMission.setVisibility(View.GONE);
                            mLlMission.setVisibility(View.VISIBLE);
                            JSONObject car_task = data.getJSONObject("car_task");
                            // Each task key is optional. A missing key leaves that view's earlier
                            // text in place, because the views are never cleared between
                            // refreshes.
                            if (car_task.has("t_transporter")) {
                                // Prefixing "" turns any JSON value, number or string, into text
                                // for setText.
                                mTvchedui.setText("" + car_task.getString("t_transporter"));
                            }
                            if (car_task.has("m_pile")) {
                                mTvzycq.setText("" + car_task.get("m_pile"));
                            }
                            if (car_task.has("m_lx")) {
                                mTvsjshd.setText("" + car_task.get("m_lx"));
                            }
                            if (car_task.has("t_validtime")) {
                                // The cast expects t_validtime to be held as a Long;
                                // MyUtils.getDate turns it into the displayed date string.
                                String date = MyUtils.getDate((Long) car_task.get("t_validtime"));
                                mTvYxq.setText("" + date);
                            }
                            if (car_task.has("p_forklift_num")) {
                                mTvZccch.setText("" + car_task.get("p_forklift_num"));
                            }
                            if (car_task.has("t_pact_no")) {
                                mTvHth.setText("" + car_task.get("t_pact_no"));
                            }
                        }
                        //获取黑名单
                        String ab_blacklist = data.getString("ab_blacklist");
                        // Each blacklist entry is either "no" or an object. getString on an object
                        // returns its JSON text, which never equals "no", so the four branches
                        // cover neither, ab only, hy only, and both.
                        String hy_blacklist = data.getString("hy_blacklist");
                        if ("no".equals(ab_blacklist) && "no".equals(hy_blacklist)) {
                            // When neither list has an entry, the text is cleared so an earlier
                            // reason does not stay on screen.
                            mTvblacklist.setText("");
                        } else if (!"no".equals(ab_blacklist) && "no".equals(hy_blacklist)) {
                            JSONObject ab_blacklist1 = data.getJSONObject("ab_blacklist");
                            if (ab_blacklist1.has("remark")) {
                                // ab entries carry their reason under "remark" and hy entries
                                // under "add_reason", and each reason is followed by its own
                                // bracketed suffix.
                                mTvblacklist.setText(ab_blacklist1.get("remark") + "(安保部)");
                            }
                        } else if ("no".equals(ab_blacklist) && !"no".equals(hy_blacklist)) {
                            JSONObject hy_blacklist1 = data.getJSONObject("hy_blacklist");
                            if (hy_blacklist1.has("add_reason")) {
                                mTvblacklist.setText(hy_blacklist1.getString("add_reason") + "(货运部)");
                            }
                        } else {
                            JSONObject ab_blacklist1 = data.getJSONObject("ab_blacklist");
                            JSONObject hy_blacklist1 = data.getJSONObject("hy_blacklist");
                            if (ab_blacklist1.has("remark") && hy_blacklist1.has("add_reason")) {
                                // When both reasons exist they are joined, for example remark "A"
                                // and add_reason "B" give "A(安保部)B(货运部)". If neither key is
                                // present, no branch matches and the view keeps its previous text.
                                mTvblacklist.setText(ab_blacklist1.get("remark") + "(安保部)" + hy_blacklist1.getString("add_reason") + "(货运部)");
                            } else if (ab_blacklist1.has("remark") && !hy_blacklist1.has("add_reason")) {
                                mTvblacklist.setText(ab_blacklist1.get("remark") + "(安保部)");
                            } else if (!ab_blacklist1.has("remark") && hy_blacklist1.has("add_reason")) {
                                mTvblacklist.setText(hy_blacklist1.getString("add_reason") + "(货运部)");
                            }
                        }

                        // car_in follows the same "no"-or-object convention. When it is "no", the
                        // whole weighing section keeps whatever it showed before.
                        if (!"no".equals(data.getString("car_in"))) {
                            //car_in不为空
                            JSONObject car_in = data.getJSONObject("car_in");
                            if (car_in.has("timein")) {
                                String date = MyUtils.getDate((Long) car_in.get("timein"));
                                mTvRgsj.setText("" + date);
                            }
                            if (car_in.has("tare")) {
                                // Tare is wrapped with a prefix and a unit, for example tare 15000
                                // gives "皮15000KG".
                                mTvGpmz.setText("皮" + car_in.get("tare") + "KG");
                            }
                            if (car_in.has("taredatetime")) {
                                String date = MyUtils.getDate((Long) car_in.get("taredatetime"));
                                mTvGpDate.setText("" + date);
                            }
                            if (car_in.has("roadnoin")) {
                                // The inbound lane number gets a suffix, for example roadnoin 3
                                // gives "3号磅房".
                                mTvGpRoom.setText("" + car_in.get("roadnoin") + "号磅房");
                            }
                            if (car_in.has("bf_no")) {
                                mTvCch.setText("" + car_in.get("bf_no"));
                            }
                            //返场信息
                            if (car_in.has("return1time")) {
                                // The three return-trip slots are read the same way: getString
                                // returns any stored value as text, and a missing time or weight
                                // becomes "".
                                return1time = car_in.getString("return1time");
                            } else {
                                return1time = "";
                            }
                            if (car_in.has("return1weight")) {
                                return1weight = car_in.getString("return1weight");
                            } else {
                                return1weight = "";
                            }
                            if (car_in.has("return2time")) {
                                return2time = car_in.getString("return2time");
                            } else {
                                return2time = "";
                            }
                            if (car_in.has("return2weight")) {
                                return2weight = car_in.getString("return2weight");
                            } else {
                                return2weight = "";
                            }
                            if (car_in.has("return3time")) {
                                return3time = car_in.getString("return3time");
                            } else {
                                return3time = "";
                            }
                            if (car_in.has("return3weight")) {
                                return3weight = car_in.getString("return3weight");
                            } else {
                                return3weight = "";
                            }
                            Log.e("aaa","---返场信息--->"+return1time+return1weight);
                            // A slot row is shown only when its time is non-empty, and set to GONE
                            // otherwise so the row collapses on refresh. The weight may still be
                            // blank; for example time "X" with weight "" gives "一:X ".
                            if (!TextUtils.isEmpty(return1time)){
                                mTvFc.setVisibility(View.VISIBLE);
                                mTvFc.setText("一:" + return1time + " " + return1weight);
                            }else{
                                mTvFc.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(return2time)){
                                mTvFcOne.setVisibility(View.VISIBLE);
                                mTvFcOne.setText( "二:" + return2time + " " + return2weight);
                            }else{
                                mTvFcOne.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(return3time)){
                                mTvFcTwo.setVisibility(View.VISIBLE);
                                mTvFcTwo.setText(   "三:" + return3time + " " + return3weight);
                            }else{
                                mTvFcTwo.setVisibility(View.GONE);
                            }
                            if (car_in.has("gross")) {
                                // Gross and net weights use the same prefix-and-KG format as the
                                // tare line.
                                mTvGzMz.setText("毛" + car_in.get("gross") + "KG");
                            }
                            if (car_in.has("net")) {
                                mTvGzjz.setText("净" + car_in.get("net") + "KG");
                            }
                            if (car_in.has("grossdatetime")) {
                                String date = MyUtils.getDate((Long) car_in.get("grossdatetime"));
                                mTvGzDate.setText("" + date);
                            }
                            if (car_in.has("roadnoout")) {
                                // Unlike the inbound lane, the outbound lane number is shown with
                                // no suffix.
                                mTvGzRoom.setText("" + car_in.get("roadnoout"));
                            }
                            if (car_in.has("timeout")) {
                                String date = MyUtils.getDate((Long) car_in.get("timeout"));
                                mTvLgsj.setText("" + date);
                            }
                        }
                        //停止刷新
                        onRefreshComplete = new FinishRefresh();
                        // This is reached only when every field above parsed without a
                        // JSONException; the indicator stops about two seconds later rather than
                        // at once.
                        onRefreshComplete.execute();
                    } else if ("token失效或过期！".equals(jsonObject.getString("msg"))) {
                        // The message is compared by exact text, including the full-width
                        // exclamation mark, so any other wording falls through to the plain else
                        // branch.
                        mPull.onRefreshComplete();
                        Toast.makeText(MonitorActivity.this, "token失效或过期,请重新登录", Toast.LENGTH_SHORT).show();
                        // Resets the push alias before sending the user to log in; the callback
                        // only logs the alias it receives.
                        JPushInterface.setAlias(MonitorActivity.this, "", new TagAliasCallback() {
                            @Override
                            public void gotResult(int code, String alias, Set<String> tags) {
                                Log.e("aaa", "---别名设置-ss-->" + alias);
                            }
                        });
                        // The login screen is started without finishing this activity, so this
                        // screen stays on the back stack.
                        startActivity(new Intent(MonitorActivity.this, LoginActivity.class));
                    } else {
                        // Any other error code just stops the indicator, with no message shown.
                        mPull.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    // Any missing or mistyped key read through getString or getJSONObject lands
                    // here. Views filled before the exception keep their new values.
                    e.printStackTrace();
                    mPull.onRefreshComplete();
                    Toast.makeText(MonitorActivity.this, "数据异常，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Binds all views, sets the title and back listener, and configures the scroll view to refresh
     * only when pulled from the top.
     */
    private void initView() {
        mTvCenter = (TextView) findViewById(R.id.tv_titlebarblue_center);//title内容
        mLlBack = (LinearLayout) findViewById(R.id.ll_titlebarblue_back);

        mTvCarno = (TextView) findViewById(R.id.tv_monitor_carno);
        mTvblacklist = (TextView) findViewById(R.id.tv_monitor_blacklist);
        mTvchedui = (TextView) findViewById(R.id.tv_monitor_chedui);
        mTvzycq = (TextView) findViewById(R.id.tv_monitor_zycq);
        mTvsjshd = (TextView) findViewById(R.id.tv_monitor_sjshd);
        mTvYxq = (TextView) findViewById(R.id.tv_monitor_yxq);
        mTvZccch = (TextView) findViewById(R.id.tv_monitor_zccch);
        mTvHth = (TextView) findViewById(R.id.tv_monitor_hth);

        mTvRgsj = (TextView) findViewById(R.id.tv_monitor_rgsj);
        mTvGpmz = (TextView) findViewById(R.id.tv_monitor_gp_mz);
        mTvGpDate = (TextView) findViewById(R.id.tv_monitor_gp_date);
        mTvGpRoom = (TextView) findViewById(R.id.tv_monitor_gp_room);
        mTvFc = (TextView) findViewById(R.id.tv_monitor_fc);
        mTvFcOne = (TextView) findViewById(R.id.tv_monitor_fcone);
        mTvFcTwo = (TextView) findViewById(R.id.tv_monitor_fctwo);
        mTvGzMz = (TextView) findViewById(R.id.tv_monitor_gz_mz);
        mTvGzjz = (TextView) findViewById(R.id.tv_monitor_gz_jz);
        mTvGzDate = (TextView) findViewById(R.id.tv_monitor_gz_date);
        mTvGzRoom = (TextView) findViewById(R.id.tv_monitor_gz_room);
        mTvLgsj = (TextView) findViewById(R.id.tv_monitor_lgsj);
        mTvCch = (TextView) findViewById(R.id.tv_monitor_cch);

        mLlMission = (LinearLayout) findViewById(R.id.ll_moniror_mission);
        mLlNullMission = (LinearLayout) findViewById(R.id.ll_moniror_nullmission);
        mPull = (PullToRefreshScrollView) findViewById(R.id.pull_monitor_refresh);
        //设置模式
        mPull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The arguments (true, false) select the header loading layout only, so the labels apply
        // to the top pull.
        ILoadingLayout iLoadingLayout = mPull.getLoadingLayoutProxy(true, false);
        iLoadingLayout.setPullLabel("正在下拉刷新...");
        iLoadingLayout.setRefreshingLabel("正在刷新数据，请耐心等待...");
        iLoadingLayout.setReleaseLabel("松开立即刷新");
        //刷新时间
        String label = "最后更新：" + new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss").format(new Date(System.currentTimeMillis()));
        iLoadingLayout.setLastUpdatedLabel(label);
        mPull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            // Each pull-down reruns getData, which reloads everything for the current vehicle.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //下拉刷新
                getData();
            }

            // Left empty because the PULL_FROM_START mode never triggers a pull-up.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
        mTvCenter.setText("任务信息");

        mLlBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back area is registered with this listener, so any other id is ignored.
        int id = v.getId();
        if (id == R.id.ll_titlebarblue_back) {
            finish();
        }
    }

    //延时两秒后停止刷新
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        /**
         * Sleeps two seconds off the main thread; an interrupt just ends the wait early.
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
            // onPostExecute runs on the main thread, where the refresh view can be updated.
            mPull.onRefreshComplete();
        }
    }

}

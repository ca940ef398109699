/*
 * Shows the signed-in vehicle's messages as a list of "title:content" strings fetched from the
 * server. onCreateView binds the title bar and list view. initData then creates the shared mList,
 * starts the request and attaches the adapter over that same list. The request is asynchronous, so
 * the response handler fills mList and refreshes the adapter afterwards. An expired-token reply
 * clears the push alias and opens the login screen instead of filling the list.
 */
package com.fensavik.vehicletracking.frament;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.fensavik.vehicletracking.R;
import com.fensavik.vehicletracking.activity.LoginActivity;
import com.fensavik.vehicletracking.adapters.MessageLvAdapter;
import com.fensavik.vehicletracking.config.NetConfig;
import com.fensavik.vehicletracking.utils.HttpUtil;
import com.fensavik.vehicletracking.utils.MyUtils;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends Fragment {

    private TextView mTvCenter;
    private LinearLayout mLlBack;
    private ListView mLvMessage;
    /**
     * Backing list shared by the adapter and the response handler; rows are only appended, and
     * each new view starts from a fresh empty list created in initData.
     */
    private List<String> mList;
    private MessageLvAdapter mAdapter;

    public MessageFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        // initView must run first because initData sets the adapter on mLvMessage.
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        mList = new ArrayList<>();
        // This only starts the request; rows arrive later in the handler, so the list is still
        // empty when it is logged and wrapped by the adapter below.
        getData();
        Log.e("aaa","---mList.toString()--->"+mList.toString());
        mAdapter = new MessageLvAdapter(getActivity(),mList);
        mLvMessage.setAdapter(mAdapter);
    }

    private void getData() {
        HashMap<String,String>hashMap = new HashMap<>();
        // The body is a single form field "info" holding these three values as one JSON object,
        // e.g. {"uid":"7","token":"t","carno":"c"}, with key order following the HashMap.
        hashMap.put("uid",MyUtils.getUserId());
        hashMap.put("token",MyUtils.getToken());
        hashMap.put("carno",MyUtils.getCarno());

        String json = new Gson().toJson(hashMap);
        RequestParams params = new RequestParams();
        params.put("info",json);
        params.setContentEncoding("UTF-8");

        HttpUtil.post(NetConfig.MESSAGE_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("aaa","---消息返回----->"+responseString);
                // The fragment may have been detached while the request was pending; without an
                // activity there is no context for toasts or intents.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    String errCode = (String)jsonObject.get("errCode");
                    String msg = (String)jsonObject.get("msg");

                    // Only errCode "1" fills the list, one row per item of the data array;
                    // getString throws if an item lacks title or content, which ends in the catch
                    // below.
                    if ("1".equals(errCode)){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i =0;i<jsonArray.length();i++){
                            JSONObject jobj = jsonArray.getJSONObject(i);
                            String title = jobj.getString("title");
                            String content = jobj.getString("content");
                            mList.add(title+":"+content);
                            mAdapter.notifyDataSetChanged();
                        }
                    }else if ("token失效或过期！".equals(msg)){
                        // Expiry is detected from the msg text rather than errCode, so any other
                        // non-"1" reply is ignored with no feedback.
                        Toast.makeText(getActivity(),"token失效或过期,请重新登录",Toast.LENGTH_SHORT).show();
                        //清空别名
                        JPushInterface.setAlias(getActivity(), "", new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {
                                Log.e("aaa","---别名设置-ss-->"+s);
                            }
                        });
                        // The login screen is started on top; the host activity is not finished
                        // here.
                        startActivity(new Intent(getActivity(),LoginActivity.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON or a missing errCode, msg or data field lands here with a
                    // generic error toast; rows added before the failure stay in the list.
                    Toast.makeText(getActivity(),"数据异常，请稍后重试",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (getActivity() != null) {
                    // Network errors and non-2xx replies arrive here, guarded like onSuccess
                    // because the fragment may already be detached.
                    Toast.makeText(getActivity(),"请求失败，请稍后重试",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initView(View view) {
        mTvCenter = (TextView) view.findViewById(R.id.tv_titlebarblue_center);
        mLlBack = (LinearLayout) view.findViewById(R.id.ll_titlebarblue_back);
        mLvMessage = (ListView) view.findViewById(R.id.lv_message);

        mTvCenter.setText("消息");
        mLlBack.setVisibility(View.GONE);
    }
}

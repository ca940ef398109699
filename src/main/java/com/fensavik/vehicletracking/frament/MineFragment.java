/*
 * Profile screen that shows the stored car number as the user name and loads the stored head-image
 * address into an image view with Glide. The fragment is the click listener for three controls:
 * two open the password and phone-number screens, and the exit button posts uid and token to the
 * logout endpoint. A success reply clears the push alias, opens the login screen and finishes the
 * host activity. Values are read from local storage once, when the view is created.
 */
package com.fensavik.vehicletracking.frament;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.fensavik.vehicletracking.R;
import com.fensavik.vehicletracking.activity.ChangePhoneActivity;
import com.fensavik.vehicletracking.activity.LoginActivity;
import com.fensavik.vehicletracking.activity.ModifyPwdActivity;
import com.fensavik.vehicletracking.config.NetConfig;
import com.fensavik.vehicletracking.utils.HttpUtil;
import com.fensavik.vehicletracking.utils.MyUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends Fragment implements View.OnClickListener {

    private LinearLayout mLlModifyPwd;
    private LinearLayout mLlChangePhone;
    private ImageView mIvHeadImage;
    private TextView mTvUserName;
    private Button mBtnExit;

    public MineFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        /**
         * 初始化布局
         */
        initView(view);

        return view;
    }

    /**
     * Views are looked up in the freshly inflated layout, so this must run before any of these
     * fields is used.
     */
    private void initView(View view) {
        mLlModifyPwd = (LinearLayout)view.findViewById(R.id.ll_mine_modigypwd);
        mLlChangePhone = (LinearLayout)view.findViewById(R.id.ll_mine_changephone);
        mIvHeadImage = (ImageView) view.findViewById(R.id.iv_mine_headimage);
        mTvUserName = (TextView)view.findViewById(R.id.tv_mine_username);
        mBtnExit = (Button) view.findViewById(R.id.btn_exit);

        mTvUserName.setText(MyUtils.getCarno());
        // Glide.with(getActivity()) ties the image load to the host activity's lifecycle.
        Glide.with(getActivity()).load(MyUtils.getHeadImage()).into(mIvHeadImage);

        mLlModifyPwd.setOnClickListener(this);
        mLlChangePhone.setOnClickListener(this);
        mBtnExit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatch on the clicked view's id; any id not listed falls through and does nothing.
        switch (view.getId()){
            case R.id.ll_mine_modigypwd:
                //修改密码
                startActivity(new Intent(getActivity(),ModifyPwdActivity.class));
                break;
            case R.id.ll_mine_changephone:
                //更换手机号
                startActivity(new Intent(getActivity(),ChangePhoneActivity.class));
                break;
            case R.id.btn_exit:
                // The logout body uses the same "info" JSON field as the other requests, but
                // without the car number.
                HashMap<String,String>hashMap = new HashMap<>();
                hashMap.put("uid", MyUtils.getUserId());
                hashMap.put("token",MyUtils.getToken());

                String infoJson = new Gson().toJson(hashMap);
                RequestParams params = new RequestParams();
                params.setContentEncoding("UTF-8");
                params.put("info",infoJson);

                Log.e("aaa","--参数--->"+ MyUtils.getUserId());
                HttpUtil.post(NetConfig.EXIT_URL, params, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.e("aaa","---退出登录----->"+responseString);
                        if (getActivity() == null) {
                            return;
                        }
                        // An empty body is ignored silently; only errCode "1" logs out, and any
                        // other code leaves the user on this screen without feedback.
                        if (!TextUtils.isEmpty(responseString)){
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(responseString);
                                String errCode = jsonObject.getString("errCode");
                                if ("1".equals(errCode)){
                                    //清空别名
                                    JPushInterface.setAlias(getActivity(), "", new TagAliasCallback() {
                                        @Override
                                        public void gotResult(int i, String s, Set<String> set) {
                                            Log.e("aaa","---别名设置-ss-->"+s);
                                        }
                                    });

                                    startActivity(new Intent(getActivity(),LoginActivity.class));
                                    // Finishing the host activity after starting login keeps Back
                                    // on the login screen from returning to it.
                                    getActivity().finish();
                                }
                            } catch (JSONException e) {
                                // Unparseable replies are only printed; unlike the request failure
                                // path, no toast is shown.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // Detached fragments skip the toast because there is no context to show it
                        // in.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(),"请求失败，请稍后重试",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
        }
    }
}

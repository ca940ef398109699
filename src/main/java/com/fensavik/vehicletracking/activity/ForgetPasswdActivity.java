/*
 * Password-reset screen: the user enters the car number and phone, requests a verification code,
 * then submits the code with a new password typed twice. onClick handles the send and submit
 * buttons, while back has its own listener. Sending starts a 60-second TimeCount that locks the
 * send button and shows the seconds left, and a failed send request ends it at once. Submitting
 * checks each field in turn and posts car number, phone, code and new password. It always shows
 * the server's message, closes only on errCode "1", and onDestroy cancels the timer.
 */
package com.fensavik.vehicletracking.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fensavik.vehicletracking.R;
import com.fensavik.vehicletracking.VehicleApplication;
import com.fensavik.vehicletracking.config.NetConfig;
import com.fensavik.vehicletracking.utils.HttpUtil;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswdActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText mEtCarNumber;
    private EditText mEtPhone;
    private EditText mEtCode;
    private EditText mEtNewPwd;
    private EditText mEtSurePwd;

    private TextView mTvSendCode;
    private TextView mTvCommit;
    private TextView mTvCenter;
    /**
     * Created in initView, which onCreate calls, so it is non-null by the time any click or
     * onDestroy uses it.
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this screen to the application's list so VehicleApplication.exit can close it.
        VehicleApplication.getInstance().addActivity(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_forget_passwd);
        initView();
    }

    private void initView() {
        // 60 000 ms with a tick every 1 000 ms: a one-minute lock shown in whole seconds.
        time = new TimeCount(60000, 1000);
        mEtCarNumber = (EditText) this.findViewById(R.id.et_forgetpwd_carnumber);
        mEtPhone = (EditText) this.findViewById(R.id.et_forgetpwd_phone);
        mEtCode = (EditText) this.findViewById(R.id.et_forgetpwd_code);
        mEtNewPwd = (EditText) this.findViewById(R.id.et_forgetpwd_newpwd);
        mEtSurePwd = (EditText) this.findViewById(R.id.et_forgetpwd_surepwd);

        mTvSendCode = (TextView) this.findViewById(R.id.tv_forgetpwd_sendcode);
        mTvCommit = (TextView) this.findViewById(R.id.tv_forgetpwd_commit);
        mTvCenter = (TextView) this.findViewById(R.id.tv_title_center);

        mTvCenter.setText("找回密码");
        // Back is handled here rather than in onClick, so onClick's switch only ever sees the send
        // and submit ids.
        this.findViewById(R.id.ll_titlebar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ForgetPasswdActivity.this.finish();
            }
        });
        mTvSendCode.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both values are read on every click and shared by the two branches, because the code
        // request and the reset request each need them.
        final String carNumber = mEtCarNumber.getText().toString().trim();
        final String phone = mEtPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_forgetpwd_sendcode:
                // The car number is checked before the phone, so with both empty only the
                // car-number toast shows.
                if (TextUtils.isEmpty(carNumber)) {
                    Toast.makeText(this, "请输入车牌号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    // Gson turns the map into one JSON string that is sent as the single form
                    // field info.
                    Map<String, Object> map = new HashMap<>();
                    map.put("carno", carNumber);
                    map.put("tel", phone);
                    RequestParams params = new RequestParams();
                    params.setContentEncoding("UTF-8");
                    params.put("info", new Gson().toJson(map));
                    // Started only once both fields pass, so an empty field never locks the
                    // button.
                    time.start();
                    HttpUtil.post(NetConfig.SENDCODE_URL, params, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            Toast.makeText(ForgetPasswdActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            // cancel stops further ticks, and the direct onFinish call restores
                            // the send text and clickability at once instead of leaving the last
                            // count showing.
                            time.cancel();
                            time.onFinish();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            // The body is only logged; the countdown keeps running whatever the
                            // server answered.
                            Log.e("aaa", "----找回密码发送验证码返回---->" + responseString);
                        }
                    });
                }
                break;
            case R.id.tv_forgetpwd_commit:
                String code = mEtCode.getText().toString().trim();
                String newPwd = mEtNewPwd.getText().toString().trim();
                String surePwd = mEtSurePwd.getText().toString().trim();
                // Order of checks: car number, phone, code, new password, confirmation, then
                // equality. The first failure shows its toast and nothing is sent, so an empty
                // confirmation is reported before any mismatch.
                if (TextUtils.isEmpty(carNumber)) {
                    Toast.makeText(this, "请输入车牌号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(code)) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(newPwd)) {
                    Toast.makeText(this, "请设置密码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(surePwd)) {
                    Toast.makeText(this, "请确认密码", Toast.LENGTH_SHORT).show();
                } else if (!newPwd.equals(surePwd)) {
                    Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                } else {
                    // Only newPwd is sent; the confirmation is used only for the local comparison.
                    Map<String, Object> map = new HashMap<>();
                    map.put("carno", carNumber);
                    map.put("tel", phone);
                    map.put("code", code);
                    map.put("newPwd", newPwd);
                    RequestParams params = new RequestParams();
                    params.setContentEncoding("UTF-8");
                    params.put("info", new Gson().toJson(map));
                    HttpUtil.post(NetConfig.FINDPWD_URL, params, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            Toast.makeText(ForgetPasswdActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            Log.e("aaa", "----找回密码返回---->" + responseString);
                            try {
                                JSONObject jsonObject = new JSONObject(responseString);
                                // getString throws when msg or errCode is missing, which falls
                                // through to the catch and its data-error toast.
                                String msg = jsonObject.getString("msg");
                                // Shown before errCode is checked, so refusals reach the user as
                                // the server's own text.
                                Toast.makeText(ForgetPasswdActivity.this, msg, Toast.LENGTH_SHORT).show();
                                // Only "1" closes the screen; any other code leaves the fields
                                // filled for another try.
                                if ("1".equals(jsonObject.getString("errCode"))) {
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(ForgetPasswdActivity.this, "数据异常，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer so no tick updates views after the screen is gone.
        time.cancel();
        super.onDestroy();
    }

    /**
     * Inner class so its callbacks can reach mTvSendCode; the timing is fixed where initView
     * creates it.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            mTvSendCode.setText("发送验证码");
            mTvSendCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Disabled again on every tick; only onFinish makes it clickable.
            mTvSendCode.setClickable(false);
            // Integer division: 3 400 ms left shows as "3".
            mTvSendCode.setText(millisUntilFinished / 1000 + "");
        }
    }
}

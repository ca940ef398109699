/*
 * Screen that changes the phone number tied to the logged-in car: the user enters a new number,
 * asks for a verification code to be sent to it, then submits the number together with the code.
 * onClick handles both buttons. The send button starts a 60-second TimeCount that locks it and
 * shows the seconds left, and a failed send request stops the countdown at once. The submit
 * request carries the user id, token and car number from MyUtils; on errCode "1" the new number is
 * stored under "tel" and the screen closes. onDestroy cancels the timer.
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
import com.fensavik.vehicletracking.utils.MyUtils;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePhoneActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView mTvCenter, mTvCommit, mTvSendCode;
    private EditText mEtPhone, mEtCode;

    /**
     * Created in initView before any listener is set, so it is non-null for every click and for
     * onDestroy.
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Puts this screen in the application's list so VehicleApplication.exit can finish it; the
        // lifecycle callback removes it again once it is destroyed.
        VehicleApplication.getInstance().addActivity(this);
        // Lets the layout draw under a translucent status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_change_phone);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // 60 000 ms in total with a tick every 1 000 ms, so the button holds for one minute and
        // shows whole seconds.
        time = new TimeCount(60000, 1000);
        mTvCenter = (TextView) findViewById(R.id.tv_titlebarblue_center);
        mEtPhone = (EditText) findViewById(R.id.et_changephone_phone);
        mEtCode = (EditText) findViewById(R.id.et_changephone_code);
        mTvSendCode = (TextView) findViewById(R.id.tv_changephone_sendcode);
        mTvCommit = (TextView) findViewById(R.id.tv_changephone_commit);

        mTvCenter.setText("更换手机号");

        findViewById(R.id.ll_titlebarblue_back).setOnClickListener(this);
        mTvSendCode.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read on every click, including back, so both branches use the same trimmed text; it is
        // final because the submit callback saves it later.
        final String phoneStr = mEtPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.ll_titlebarblue_back:
                finish();
                break;
            case R.id.tv_changephone_sendcode:
                //点击发送验证码，发送到新手机号，开始倒计时
                if (TextUtils.isEmpty(phoneStr)) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    // Leaving the switch here means an empty number neither starts the countdown
                    // nor sends a request.
                    break;
                }
                // Started before the request so the button is locked while the reply is pending,
                // not only after it arrives.
                time.start();
                // Only the car number and the new number go to the code endpoint; Gson turns the
                // map into one JSON string that is sent as the single form field info, encoded as
                // UTF-8.
                HashMap params2 = new HashMap();
                params2.put("carno", MyUtils.getCarno());
                params2.put("tel", phoneStr);
                RequestParams requestParams2 = new RequestParams();
                requestParams2.put("info", new Gson().toJson(params2));
                requestParams2.setContentEncoding("UTF-8");
                HttpUtil.post(NetConfig.SENDCODE_URL, requestParams2, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        // A successful reply is only logged and its body is not read, so the
                        // countdown keeps running for the full minute.
                        Log.e("aaa", "--更换手机号获取验证码返回------>" + responseString);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Toast.makeText(ChangePhoneActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        // cancel stops further ticks, and calling onFinish directly puts back the
                        // send text and makes the button clickable again; without this the button
                        // would stay locked showing the last count.
                        time.cancel();
                        time.onFinish();
                    }
                });
                break;
            case R.id.tv_changephone_commit:
                //点击提交，发起网络请求，更换手机号
                String codeStr = mEtCode.getText().toString().trim();
                // Checked in order, and only the first empty field is reported.
                if (TextUtils.isEmpty(phoneStr)) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(codeStr)) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    // The user id, token and car number come from MyUtils; the phone and code come
                    // from the form, and the server's reply decides whether the change took
                    // effect.
                    HashMap params = new HashMap();
                    params.put("uid", MyUtils.getUserId());
                    params.put("token", MyUtils.getToken());
                    params.put("carno", MyUtils.getCarno());
                    params.put("tel", phoneStr);
                    params.put("code", codeStr);
                    RequestParams requestParams = new RequestParams();
                    requestParams.put("info", new Gson().toJson(params));
                    requestParams.setContentEncoding("UTF-8");
                    HttpUtil.post(NetConfig.MODIFYPHONE_URL, requestParams, new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            Log.e("aaa", "---更换手机号返回--->" + responseString);
                            try {
                                // getString throws JSONException when msg or errCode is missing,
                                // which lands in the catch and shows the data-error toast instead.
                                JSONObject obj = new JSONObject(responseString);
                                String msg = obj.getString("msg");
                                // "1" is the only accepted value; any other code shows the
                                // server's message and leaves the screen open for another try.
                                if ("1".equals(obj.getString("errCode"))) {
                                    // The stored number changes only after the server accepts, and
                                    // it uses phoneStr as captured at click time, not the field's
                                    // current text.
                                    MyUtils.putSpuString("tel", phoneStr);
                                    Toast.makeText(ChangePhoneActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    Toast.makeText(ChangePhoneActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(ChangePhoneActivity.this, "数据异常，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            Toast.makeText(ChangePhoneActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so onTick and onFinish no longer touch this screen's views after it
        // is destroyed.
        time.cancel();
        super.onDestroy();
    }

    /**
     * An inner, non-static class so its callbacks can reach mTvSendCode; while it runs it holds a
     * reference to this activity.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            mTvSendCode.setText("发送验证码");
            mTvSendCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mTvSendCode.setClickable(false);//防止重复点击
            // Integer division drops the fraction: 12 999 ms left shows as "12".
            mTvSendCode.setText(millisUntilFinished / 1000 + "");
        }
    }
}

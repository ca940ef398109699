/*
 * First step of registration: the user enters a car number and phone, asks for an SMS code, then
 * submits all three to be checked. The send-code button posts carno and tel to the send-code
 * endpoint and starts a 60-second countdown that keeps the button disabled. The next button posts
 * carno, tel and code to the validation endpoint and, when errCode is "1", opens
 * SignSetPwdActivity with the car number and phone. The shared TimeCount drives the button label
 * and is cancelled when the activity is destroyed.
 */
package com.fensavik.vehicletracking.activity;

import android.content.Intent;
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

public class SignActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText mEtSignCarNumber;
    private EditText mEtSignPhone;
    private EditText mEtSignCode;

    private TextView mTvSignSendCode;
    private TextView mTvSignNext;
    private TextView mTvSignHaveAccount;
    private TextView mTvCenter;
    /**
     * The countdown is shared between onClick and onDestroy; it is created in initView, so
     * onDestroy relies on initView having run.
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VehicleApplication.getInstance().addActivity(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_sign);
        initView();
    }


    private void initView() {
        // 60000 ms in total with a 1000 ms tick, so the send-code label counts down the seconds of
        // one minute.
        time = new TimeCount(60000, 1000);
        mEtSignCarNumber = (EditText) this.findViewById(R.id.et_sign_carnumber);
        mEtSignPhone = (EditText) this.findViewById(R.id.et_sign_phone);
        mEtSignCode = (EditText) this.findViewById(R.id.et_sign_code);

        mTvSignSendCode = (TextView) this.findViewById(R.id.tv_sign_sendcode);
        mTvSignNext = (TextView) this.findViewById(R.id.tv_sign_next);
        mTvSignHaveAccount = (TextView) this.findViewById(R.id.tv_sign_haveaccount);
        mTvCenter = (TextView) this.findViewById(R.id.tv_title_center);

        mTvCenter.setText("注册");
        // The back row in the title bar simply closes this screen, returning to whatever started
        // it.
        this.findViewById(R.id.ll_titlebar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SignActivity.this.finish();
            }
        });
        mTvSignSendCode.setOnClickListener(this);
        mTvSignNext.setOnClickListener(this);
        mTvSignHaveAccount.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks no longer touch this activity's views after it is
        // gone.
        time.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sign_sendcode:
                // Inputs are trimmed, so a field holding only spaces counts as empty and is caught
                // by the checks below; the car number is checked before the phone, so only the
                // first missing field is reported.
                final String carNumber = mEtSignCarNumber.getText().toString().trim();
                final String phone = mEtSignPhone.getText().toString().trim();
                if (TextUtils.isEmpty(carNumber)) {
                    Toast.makeText(this, "请输入车牌号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("carno", carNumber);
                    map.put("tel", phone);
                    // The server takes one form field named info whose value is this JSON object
                    // with the keys carno and tel.
                    String info = new Gson().toJson(map);
                    RequestParams params = new RequestParams();
                    params.setContentEncoding("UTF-8");
                    params.put("info", info);
                    Log.e("aaa", "---发送验证码------>https://www.tracking-service.example:7004/czapp/user/sendSms.do?info={'carno':'" + carNumber + "','tel':'" + phone + "'}");
                    // The countdown starts before the request returns, so the button is also
                    // disabled while the request is in flight.
                    time.start();
                    HttpUtil.post(NetConfig.SENDCODE_URL, params, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            Toast.makeText(SignActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            // cancel does not invoke onFinish, so it is called by hand to restore
                            // the label and make the button clickable again after a failed
                            // request.
                            time.cancel();
                            time.onFinish();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            // A successful response is only logged; its content is not checked
                            // here.
                            Log.e("aaa", "----发送验证码返回---->" + responseString);
                        }
                    });


                }
                break;
            case R.id.tv_sign_next:
                // Same trimming and check order as the send-code branch, with the code field
                // checked last.
                final String carNumber1 = mEtSignCarNumber.getText().toString().trim();
                final String phone1 = mEtSignPhone.getText().toString().trim();
                final String code = mEtSignCode.getText().toString().trim();
                if (TextUtils.isEmpty(carNumber1)) {
                    Toast.makeText(this, "请输入车牌号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(phone1)) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(code)) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {

                    Map<String, Object> map = new HashMap<>();
                    map.put("carno", carNumber1);
                    map.put("tel", phone1);
                    map.put("code", code);
                    String json = new Gson().toJson(map);
                    RequestParams params = new RequestParams();
                    params.setContentEncoding("UTF-8");
                    // The code travels in the same info JSON as the car number and phone.
                    params.put("info", json);

                    HttpUtil.post(NetConfig.YZSIGN_URL, params, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            Toast.makeText(SignActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            Log.e("aaa", "----验证注册返回---->" + responseString);
                            try {
                                JSONObject jsonObject = new JSONObject(responseString);
                                String errCode = jsonObject.getString("errCode");
                                // errCode "1" leads on to setting a password; only the car number
                                // and phone are passed to the next screen, not the code. Any other
                                // value shows the server's msg text.
                                if ("1".equals(errCode)) {
                                    startActivity(new Intent(SignActivity.this, SignSetPwdActivity.class).putExtra("carno",carNumber1).putExtra("tel",phone1));
                                } else {
                                    String msg = jsonObject.getString("msg");
                                    Toast.makeText(SignActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                // Reached when the body is not JSON, lacks errCode, or lacks msg
                                // when errCode is not "1"; a generic error toast is shown.
                                e.printStackTrace();
                                Toast.makeText(SignActivity.this, "数据异常，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    Log.e("aaa", "----验证注册参数---->https://www.tracking-service.example:7004/czapp/user/validateRegis.do?info="+json);
                }

                break;
            case R.id.tv_sign_haveaccount:

                // Opens the login screen; this screen stays on the back stack because it is not
                // finished.
                startActivity(new Intent(SignActivity.this, LoginActivity.class));
                break;
        }
    }

    /**
     * An inner class, so its callbacks can reach mTvSignSendCode directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            mTvSignSendCode.setText("发送验证码");
            mTvSignSendCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Each tick shows the whole seconds left by integer division, e.g. 59400 ms shows
            // "59", and keeps the button unclickable.
            mTvSignSendCode.setClickable(false);
            mTvSignSendCode.setText(millisUntilFinished / 1000 + "");
        }
    }
}

/*
 * Changes the signed-in user's password using a verification code. The phone field is prefilled
 * with the stored number, masked in the middle. The send-code button posts plate and phone and
 * starts a 60-second countdown, and the commit button validates the form and posts the change.
 * Both requests send a Gson-built JSON object in one "info" form field, with user id, plate, token
 * and phone read through MyUtils. The inner TimeCount shares the send-code view with onClick: it
 * locks and relabels the view while counting, restores it on finish or request failure, and is
 * cancelled in onDestroy.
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
import android.widget.LinearLayout;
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

public class ModifyPwdActivity extends AppCompatActivity implements View.OnClickListener{
    private LinearLayout mLlBack;
    private TextView mTvCenter, mTvCommit, mTvSendCode;
    private EditText mEtOldPwd, mEtNewPwd, mEtSureNewPwd, mEtPhone, mEtCode;

    /**
     * Countdown for the send-code button; it is created in initView and must exist before onClick
     * or onDestroy run.
     */
    private TimeCount time;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VehicleApplication.getInstance().addActivity(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_modify_pwd);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView(){
        // 60000 ms in total, ticking every 1000 ms, so the button shows the remaining whole
        // seconds for about a minute.
        time = new TimeCount(60000, 1000);
        mLlBack = (LinearLayout)findViewById(R.id.ll_titlebarblue_back);
        mTvCenter = (TextView)findViewById(R.id.tv_titlebarblue_center);
        mEtOldPwd = (EditText)findViewById(R.id.et_modifypwd_oldpwd);
        mEtNewPwd = (EditText)findViewById(R.id.et_modifypwd_newpwd);
        mEtSureNewPwd = (EditText)findViewById(R.id.et_modifypwd_surenewpwd);
        mEtPhone = (EditText)findViewById(R.id.et_modifypwd_phone);
        mEtCode = (EditText)findViewById(R.id.et_modifypwd_code);
        mTvSendCode = (TextView)findViewById(R.id.tv_motifypwd_sendcode);
        mTvCommit = (TextView)findViewById(R.id.tv_modifypwd_commit);

        mTvCenter.setText("修改密码");

        mLlBack.setOnClickListener(this);
        mTvSendCode.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);

        // Masks the middle four digits of an 11-digit run, e.g. 12345678901 becomes 123****8901; a
        // number without such a run is shown unchanged.
        String phone = MyUtils.getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        mEtPhone.setText(phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_titlebarblue_back:
                finish();
                break;
            case R.id.tv_motifypwd_sendcode:
                //点击发送验证码，发起网络请求，开始倒计时
                time.start();
                HashMap params2 = new HashMap();
                params2.put("carno", MyUtils.getCarno());
                // The stored, unmasked number is sent, not the masked text shown in the field.
                params2.put("tel", MyUtils.getPhone());
                Gson gson2 = new Gson();
                String json2 = gson2.toJson(params2);
                RequestParams requestParams2 = new RequestParams();
                requestParams2.put("info",json2);
                requestParams2.setContentEncoding("UTF-8");
                HttpUtil.post(NetConfig.SENDCODE_URL,requestParams2,new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        // A successful response is only logged; whether a code was actually issued
                        // is not checked here.
                        Log.e("aaa","--修改密码获取验证码返回------>"+responseString);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Toast.makeText(ModifyPwdActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        // cancel stops further ticks, and the direct onFinish call resets the
                        // label and re-enables the button at once instead of after the full
                        // minute.
                        time.cancel();
                        time.onFinish();
                    }
                });
                break;
            case R.id.tv_modifypwd_commit:
                //点击提交，发起网络请求，修改密码

                String oldPwdStr = mEtOldPwd.getText().toString().trim();
                String newPwdStr = mEtNewPwd.getText().toString().trim();
                String sureNewPwdStr = mEtSureNewPwd.getText().toString().trim();
                String phoneStr = mEtPhone.getText().toString().trim();
                String codeStr = mEtCode.getText().toString().trim();


                // Checks run in field order and stop at the first empty one, so one prompt shows
                // per tap; the phone field is not checked because it is prefilled.
                if(TextUtils.isEmpty(oldPwdStr)){
                    Toast.makeText(this, "请输入原始密码", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(newPwdStr)){
                    Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(sureNewPwdStr)){
                    Toast.makeText(this, "请确认新密码", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(codeStr)){
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                }else{
                    // The mismatch test runs only after every field is filled, and it compares the
                    // trimmed strings exactly, including case.
                    if(newPwdStr.equals(sureNewPwdStr)){

                        HashMap params = new HashMap();
                        // Identity values come from preferences, so this request depends on what a
                        // prior login stored there.
                        params.put("uid", MyUtils.getUserId());
                        params.put("carno", MyUtils.getCarno());
                        params.put("oldPwd", oldPwdStr);
                        params.put("newPwd", newPwdStr);
                        params.put("token", MyUtils.getToken());
                        params.put("code", codeStr);
                        Gson gson = new Gson();
                        String json = gson.toJson(params);
                        RequestParams requestParams = new RequestParams();
                        requestParams.put("info",json);
                        requestParams.setContentEncoding("UTF-8");

                        HttpUtil.post(NetConfig.MODIFYPWD_URL,requestParams,new TextHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                Log.e("aaa","---修改密码返回--->"+responseString);
                                JSONObject obj = null;
                                try {
                                    obj = new JSONObject(responseString);
                                    String errCode = (String) obj.get("errCode");
                                    String msg = (String) obj.get("msg");
                                    // On success the screen closes after the toast; otherwise it
                                    // stays open so the user can correct the input, and the
                                    // countdown is left running.
                                    if("1".equals(errCode)){
                                        Toast.makeText(ModifyPwdActivity.this, msg, Toast.LENGTH_SHORT).show();
                                        finish();
                                    }else{
                                        Toast.makeText(ModifyPwdActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(ModifyPwdActivity.this, "数据异常，请稍后重试", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                Toast.makeText(ModifyPwdActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }else{
                        Toast.makeText(this, "您两次输入的密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops onTick from updating views of a screen that is being destroyed.
        time.cancel();
        super.onDestroy();
    }

    /**
     * A non-static inner class, so its callbacks can reach mTvSendCode of the enclosing activity.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // Also called directly from the send-code failure handler to restore the button early.
            mTvSendCode.setText("发送验证码");
            mTvSendCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is cleared on every tick, so the button stays locked until onFinish
            // runs.
            mTvSendCode.setClickable(false);//防止重复点击

            // Integer division truncates, e.g. 45300 ms left shows "45".
            mTvSendCode.setText(millisUntilFinished / 1000 + "");
        }
    }
}

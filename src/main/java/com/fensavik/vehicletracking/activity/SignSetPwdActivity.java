/*
 * Final registration step: the user sets and confirms a password, which is posted together with
 * the car number and phone handed over by SignActivity. On errCode "1" the response's user record,
 * first two contact phones and picture URLs are stored through MyUtils.putSpuString, MainActivity
 * is opened with the picture list, and this screen finishes. On other outcomes a toast explains
 * and the user stays here. A progress HUD covers the request and is dismissed on each path the
 * callbacks take.
 */
package com.fensavik.vehicletracking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fensavik.vehicletracking.MainActivity;
import com.fensavik.vehicletracking.R;
import com.fensavik.vehicletracking.VehicleApplication;
import com.fensavik.vehicletracking.config.NetConfig;
import com.fensavik.vehicletracking.utils.HttpUtil;
import com.fensavik.vehicletracking.utils.MyUtils;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.thuongnh.zprogresshud.ZProgressHUD;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignSetPwdActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mTvLogin;
    private TextView mTvCenter;
    private EditText mEtPwd;
    private EditText mEtSurePwd;
    /**
     * Car number and phone come from the intent extras set by SignActivity; both go into the
     * request body.
     */
    private String carno;
    private String tel;
    private ZProgressHUD progressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VehicleApplication.getInstance().addActivity(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_sign_set_pwd);
        // One HUD held in a field serves every request from this screen.
        progressHUD = ZProgressHUD.getInstance(this);
        progressHUD.setSpinnerType(2);
        carno = getIntent().getStringExtra("carno");
        tel = getIntent().getStringExtra("tel");
        initView();
    }

    private void initView() {
        mEtPwd = (EditText) this.findViewById(R.id.et_signsetpwd_pwd);
        mEtSurePwd = (EditText) this.findViewById(R.id.et_signsetpwd_surepwd);
        mTvLogin = (TextView) this.findViewById(R.id.tv_signsetpwd_login);
        mTvCenter = (TextView) this.findViewById(R.id.tv_title_center);

        mTvCenter.setText("注册");
        this.findViewById(R.id.ll_titlebar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignSetPwdActivity.this.finish();
            }
        });

        mTvLogin.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_signsetpwd_login:
                // Both fields are trimmed before comparing, so leading or trailing spaces do not
                // cause a mismatch. Checks run in order: empty password, empty confirmation, then
                // mismatch, and only the first failure is shown.
                String pwd = mEtPwd.getText().toString().trim();
                String surePwd = mEtSurePwd.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    Toast.makeText(this, "请设置密码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(surePwd)) {
                    Toast.makeText(this, "请确认密码", Toast.LENGTH_SHORT).show();
                } else if (!pwd.equals(surePwd)) {
                    Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("carno", carno);
                    map.put("password", pwd);
                    map.put("tel", tel);

                    // Sent as one info form field holding carno, password and tel; the
                    // confirmation itself is not sent.
                    final String json = new Gson().toJson(map);
                    RequestParams params = new RequestParams();
                    params.put("info", json);
                    params.setContentEncoding("UTF-8");
                    // Shown before the request starts; every callback branch below dismisses it.
                    progressHUD.show();
                    HttpUtil.post(NetConfig.SIGNANDLOGIN_URL, params, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            progressHUD.dismiss();
                            Toast.makeText(SignSetPwdActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseString);
                                // A missing errCode throws JSONException and ends in the catch
                                // below.
                                String errCode = (String) jsonObject.get("errCode");
                                List<String> listimage = new ArrayList<String>();
                                if ("1".equals(errCode)) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    JSONObject user = data.getJSONObject("user");
                                    JSONArray phones = data.getJSONArray("phones");
                                    JSONArray picUrl = data.getJSONArray("picUrl");
                                     // Collects each picUrl entry's url in order, e.g. two entries
                                     // give a two-element list; an empty array gives an empty
                                     // list, which is still saved and passed on.
                                     for (int i=0;i<picUrl.length();i++){
                                         JSONObject imageJo = picUrl.getJSONObject(i);
                                         String imageUrl = imageJo.getString("url");
                                         listimage.add(imageUrl);
                                     }
                                    // phones must hold at least two entries: getJSONObject(1)
                                    // throws JSONException otherwise, which sends the whole
                                    // response to the catch branch before anything is saved.
                                    String ownerone = phones.getJSONObject(0).getString("owner");
                                    String telone = phones.getJSONObject(0).getString("tel");

                                    String ownertwo = phones.getJSONObject(1).getString("owner");
                                    String teltwo = phones.getJSONObject(1).getString("tel");

                                    String msg = jsonObject.getString("msg");
                                    Toast.makeText(SignSetPwdActivity.this, msg, Toast.LENGTH_SHORT).show();

                                    // These locals shadow the fields of the same name; the values
                                    // saved below come from the server's user object, not from the
                                    // intent.
                                    String carno = (String) user.get("carno");
                                    int fk_t_cardinfo_id = (int) user.get("fk_t_cardinfo_id");
                                    int id = (int) user.get("id");
                                    String password = (String) user.get("password");
                                    Long regis_time = (Long) user.get("regis_time");
                                    String tel = (String) user.get("tel");
                                    String token = (String) user.get("token");
                                    String useImg = (String) user.get("useImg");

                                    // Every value is stored as a String, so the numeric id and
                                    // regis_time are converted first, and the picture list is
                                    // stored as a JSON array string.
                                    MyUtils.putSpuString("id", String.valueOf(id));
                                    MyUtils.putSpuString("token", token);
                                    MyUtils.putSpuString("tel", tel);
                                    MyUtils.putSpuString("regis_time", String.valueOf(regis_time));
                                    MyUtils.putSpuString("carno", carno);
                                    MyUtils.putSpuString("useImg", useImg);
                                    MyUtils.putSpuString("ownerone", ownerone);
                                    MyUtils.putSpuString("telone", telone);
                                    MyUtils.putSpuString("ownertwo", ownertwo);
                                    MyUtils.putSpuString("teltwo", teltwo);
                                    MyUtils.putSpuString("listimage",new Gson().toJson(listimage));
                                    Intent intent = new Intent(SignSetPwdActivity.this, MainActivity.class);
                                    // The same picture list also travels to MainActivity under the
                                    // "lunbo" extra.
                                    intent.putStringArrayListExtra("lunbo", (ArrayList<String>) listimage);
                                    startActivity(intent);
                                    progressHUD.dismiss();

                                    // Finishing removes this screen from the back stack, so back
                                    // from MainActivity does not return to it.
                                    finish();
                                } else {
                                    progressHUD.dismiss();
                                    String msg = jsonObject.getString("msg");
                                    Toast.makeText(SignSetPwdActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                // Reached when the body is not JSON or an expected key or array
                                // entry is missing; the HUD is dismissed and a generic error toast
                                // is shown.
                                e.printStackTrace();
                                progressHUD.dismiss();
                                Toast.makeText(SignSetPwdActivity.this, "数据异常，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}

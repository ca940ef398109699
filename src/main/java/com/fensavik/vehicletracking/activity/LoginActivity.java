/*
 * Signs a vehicle user in. onCreate inflates the form and prefills the plate number if one is
 * stored, and onClick routes the four clickable views by id. The login branch validates both
 * fields and sends them as a Gson-built JSON string in a single "info" form field. On a success
 * code it copies the user record, the first two owner contacts and the carousel image URLs into
 * preferences, then opens MainActivity and closes itself. Any other outcome leaves the form open
 * and shows the server's message or a generic error toast.
 */
package com.fensavik.vehicletracking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fensavik.vehicletracking.MainActivity;
import com.fensavik.vehicletracking.R;
import com.fensavik.vehicletracking.VehicleApplication;
import com.fensavik.vehicletracking.config.NetConfig;
import com.fensavik.vehicletracking.utils.HttpUtil;
import com.fensavik.vehicletracking.utils.MyUtils;
import com.fensavik.vehicletracking.utils.SPUtils;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One listener serves all four views, so onClick tells them apart only by view id.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener{
    private LinearLayout mllBack;
    private EditText mEtCarNumber;
    private EditText mEtPwd;
    private TextView mTvLogin;
    private TextView mTvSign;
    private TextView mTvForgetPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VehicleApplication.getInstance().addActivity(this);
        // Lets the layout draw under a translucent status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_login);

        initView();

        // The "carno" key is written at the end of a successful login below, so the plate field is
        // prefilled after that and left empty before it.
        if(SPUtils.contains(LoginActivity.this, "carno")){
            mEtCarNumber.setText(MyUtils.getCarno());
        }else{
            mEtCarNumber.setText("");
        }
    }

    /**
     * 初始化Views
     */
    private void initView(){
        mTvLogin = (TextView)findViewById(R.id.tv_login);
        mTvSign = (TextView)findViewById(R.id.tv_login_sign);
        mTvForgetPwd = (TextView)findViewById(R.id.tv_login_forgetpwd);
        mEtCarNumber = (EditText)findViewById(R.id.et_login_carnumber);
        mEtPwd = (EditText)findViewById(R.id.et_login_pwd);

        mllBack = (LinearLayout)findViewById(R.id.ll_titlebar_back);

        //添加监听事件
        mTvLogin.setOnClickListener(this);
        mTvSign.setOnClickListener(this);
        mTvForgetPwd.setOnClickListener(this);
        mllBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_login:
                // Both inputs are trimmed, so text made only of spaces counts as empty and is
                // rejected by the checks below.
                String carNumber = mEtCarNumber.getText().toString().trim();
                String pwd = mEtPwd.getText().toString().trim();

                if(TextUtils.isEmpty(carNumber)){
                    Toast.makeText(this, "请输入车位牌号", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(pwd)){
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                }else{
                    // Gson turns this map into a JSON object with carno and password keys, and the
                    // whole object travels as the one "info" parameter set below.
                    HashMap params = new HashMap();
                    params.put("carno", carNumber);
                    params.put("password", pwd);

                    // This is saved before the request is sent, so it holds the last plate typed
                    // even when the login then fails.
                    MyUtils.putSpuString("logincarno", carNumber);

                    Gson gson = new Gson();
                    String paramsJson = gson.toJson(params);
                    Log.e("aaa","--登录参数------>"+carNumber);
                    Log.e("aaa","--登录地址----->https://api.vehicle-service.example:7004/cfd_czapp/user/login.do");
                    RequestParams requestParams = new RequestParams();
                    requestParams.put("info",paramsJson);
                    requestParams.setContentEncoding("UTF-8");
                    HttpUtil.post(NetConfig.LOGIN_URL,requestParams,new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            Log.e("aaa","--登录返回------>"+statusCode);
                            JSONObject obj = null;
                            try {
                                obj = new JSONObject(responseString);
                                // errCode is compared as a string: only "1" takes the success
                                // path, and any other value shows the server's msg.
                                String errCode = (String) obj.get("errCode");

                                List<String> listImage = new ArrayList<>();
                                if("1".equals(errCode)){
                                    JSONObject dataObj = obj.getJSONObject("data");
                                    JSONObject UserObj = dataObj.getJSONObject("user");

                                    // Both arrays are read before anything is saved, so a missing
                                    // phones or picUrl key throws JSONException and nothing from
                                    // this response is stored.
                                    JSONArray jsonArray = dataObj.getJSONArray("phones");
                                    //取出轮播图信息
                                    JSONArray jsonArrImg = dataObj.getJSONArray("picUrl");
                                    for(int i = 0; i < jsonArrImg.length(); i++){
                                        JSONObject objImg = jsonArrImg.getJSONObject(i);
                                        String strImg = objImg.getString("url");
                                        listImage.add(strImg);
                                    }
                                    //取出所有者电话信息
                                    String ownerone = jsonArray.getJSONObject(0).getString("owner");
                                    String telone = jsonArray.getJSONObject(0).getString("tel");
                                    String ownertwo = jsonArray.getJSONObject(1).getString("owner");
                                    String teltwo = jsonArray.getJSONObject(1).getString("tel");

                                    String msg = obj.getString("msg");
                                    Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    // These casts rely on the parser yielding String for the text
                                    // fields, Integer for the two ids and Long for regis_time.
                                    String carno = (String) UserObj.get("carno");
                                    int fk_t_cardinfo_id = (int) UserObj.get("fk_t_cardinfo_id");
                                    int id = (int) UserObj.get("id");
                                    String password = (String) UserObj.get("password");
                                    long regis_time = (long)UserObj.get("regis_time");
                                    String tel = (String) UserObj.get("tel");
                                    String token = (String) UserObj.get("token");
                                    String useImg = (String) UserObj.get("useImg");
                                    // Numbers are stored through String.valueOf, so an id of 42 is
                                    // saved as "42".
                                    MyUtils.putSpuString("id",String.valueOf(id));
                                    MyUtils.putSpuString("token",token);
                                    MyUtils.putSpuString("tel",tel);
                                    MyUtils.putSpuString("regis_time",String.valueOf(regis_time));
                                    MyUtils.putSpuString("carno",carno);
                                    MyUtils.putSpuString("useImg",useImg);
                                    MyUtils.putSpuString("ownerone",ownerone);
                                    MyUtils.putSpuString("telone",telone);
                                    MyUtils.putSpuString("ownertwo",ownertwo);
                                    MyUtils.putSpuString("teltwo",teltwo);

                                    Gson gson = new Gson();

                                    // The URL list is kept twice: as a JSON array string in
                                    // preferences, e.g. ["a.jpg","b.jpg"], and as the "lunbo"
                                    // extra below.
                                    String strjson = gson.toJson(listImage);
                                    MyUtils.putSpuString("listimage", strjson);
                                    Log.e("aaa","---strjson---->"+strjson);
                                    //跳转在主页

                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                    // The cast holds because listImage was created as an
                                    // ArrayList.
                                    intent.putStringArrayListExtra("lunbo", (ArrayList<String>) listImage);
                                    startActivity(intent);
                                    // Finishing removes the login screen, so Back from
                                    // MainActivity does not return here.
                                    finish();
                                }else{
                                    String msg = obj.getString("msg");
                                    Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(LoginActivity.this, "数据异常，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            // Reached on transport errors and HTTP error statuses; the form stays
                            // filled so the user can simply tap again.
                            Toast.makeText(LoginActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            case R.id.tv_login_sign:
                startActivity(new Intent(this, SignActivity.class));
                break;
            case R.id.tv_login_forgetpwd:
                startActivity(new Intent(this, ForgetPasswdActivity.class));
                break;
            // The title-bar back area closes this screen, the same as the system Back key.
            case R.id.ll_titlebar_back:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}

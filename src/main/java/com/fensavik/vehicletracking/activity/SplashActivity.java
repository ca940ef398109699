/*
 * Startup screen that fades in its layout and asks the server for the current app version before
 * moving on. getVersionInfo compares the server's version string with the installed versionName;
 * when they match, on any error, or when the server's errCode is not "1", handler message 1 opens
 * LoginActivity after 1.5 s. When they differ, isforce picks a dialog with only a confirm button
 * (value 1) or one that also lets the user skip. Confirming downloads the new package on a
 * background thread, and a download failure is posted back to handler as DOWN_ERROR so the dialog
 * shows again.
 */
package com.fensavik.vehicletracking.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fensavik.vehicletracking.R;
import com.fensavik.vehicletracking.config.NetConfig;
import com.fensavik.vehicletracking.utils.HttpUtil;
import com.blankj.utilcode.utils.ScreenUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import util.DownloadAppUtils;

public class SplashActivity extends AppCompatActivity {
    private static final int sleepTime = 2000;
    private static final int DOWNLOAD_SUCCESS = 6;
    /**
     * Set in onCreate; the background thread measures elapsed time from this point.
     */
    private long startTime;

    private final int UPDATE_NO_NEED = 0;
    private final int UPDATE_CLIENT = 3; //有版本更新
    private final int GET_UPDATE_INFO_ERROR = 2;
    private final int DOWN_ERROR = 4;
    private String version;
    private String url;
    /**
     * Set from the server only when the versions differ; DOWN_ERROR handling reads it to choose
     * which dialog to show again.
     */
    private int isforce;
    private ProgressDialog pd; // 进度条对话框
    private File file = null; // 下载的文件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTransparentStatusBar(this);
        }
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.splash_root);
        // Fades the root layout from 30% to full opacity over 1.5 s.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1);
        alphaAnimation.setDuration(1500);
        rl.startAnimation(alphaAnimation);

        new Thread(new Runnable() {
            public void run() {
                long loadingTime = System.currentTimeMillis() - startTime;
                // Sleeps only for the rest of the 2000 ms since startTime, e.g. 300 ms elapsed
                // gives a 1700 ms sleep.
                if (loadingTime < sleepTime) {
                    try {
                        Thread.sleep(sleepTime - loadingTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
        getVersionInfo();
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    /**
     * Created as a field while the activity is built on the main thread, so messages sent from the
     * network callbacks and the download thread are handled on the UI thread, where starting
     * activities and showing dialogs is allowed.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Message 1 leads to LoginActivity; finish removes the splash so back does not
                    // return to it.
                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case UPDATE_CLIENT:
                    showUpdateDialog();
                    break;
                case DOWN_ERROR:
                    Toast.makeText(SplashActivity.this, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    // An isforce value of 1 shows the dialog without a skip button again, so after
                    // a failed download a forced update still blocks the way to login.
                    if (1 == isforce) {
                        showUpdateDialogFource();
                    } else {
                        showUpdateDialog();
                    }
                    break;
            }
        }

        ;
    };

    public void getVersionInfo() {
        HttpUtil.post(NetConfig.REFRESH_URL, new RequestParams(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("ggg", "-------->" + responseString + throwable.getMessage() + throwable.getCause());
                handler.sendEmptyMessageDelayed(1, 1500);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("aaa", "----版本更新----->" + responseString);
                try {
                    JSONObject json = new JSONObject(responseString);
                    String error = json.getString("errCode");
                    if ("1".equals(error)) {

                        // getVersionName can throw if the package lookup fails; that lands in the
                        // generic catch below and still goes on to login.
                        String localVersionName = getVersionName();
                        Log.e("aaa", "---版本号--->" + localVersionName);
                        JSONObject jsonData = json.getJSONObject("data");
                        version = jsonData.getString("version");
                        url = jsonData.getString("url");

                        // An exact string comparison: any difference, including the server
                        // reporting an older version, counts as an update.
                        if (localVersionName.equals(version)) {
                            handler.sendEmptyMessageDelayed(1, 1500);
                        } else {
                            // Read only on this branch; a missing isforce throws JSONException and
                            // falls through to login.
                            isforce = jsonData.getInt("isforce");
                            if (1==isforce){
                                showUpdateDialogFource();
                            }else {
                                showUpdateDialog();
                            }

                        }
                    } else {
                        handler.sendEmptyMessageDelayed(1, 1500);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessageDelayed(1, 1500);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessageDelayed(1, 1500);
                }
            }
        });
    }



    private String getVersionName() throws Exception {
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        String version = packInfo.versionName;
        return version;
    }

    /**
     * Optional update: confirm starts the download, and skip goes on to login after the same 1.5 s
     * delay. setCancelable(false) keeps back or outside taps from dismissing the dialog without a
     * choice.
     */
    protected void showUpdateDialog() {
        AlertDialog.Builder builer = new AlertDialog.Builder(this);
        builer.setTitle("更新");
        builer.setMessage("软件有更新版本是否更新？");
        // 当点确定按钮时从服务器上下载 新的apk 然后安装
        builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                downLoadApk();
                dialog.dismiss();

            }
        });
        // 当点取消按钮时进行登录
        builer.setNegativeButton("暂不", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                handler.sendEmptyMessageDelayed(1, 1500);
            }
        });
        builer.setCancelable(false);
        AlertDialog dialog = builer.create();
        dialog.show();
    }

    /**
     * Forced update: the same dialog with no negative button, so the only way onward is to
     * download.
     */
    protected void showUpdateDialogFource() {
        AlertDialog.Builder builer = new AlertDialog.Builder(this);
        builer.setTitle("更新");
        builer.setMessage("软件有更新版本是否更新？");
        // 当点确定按钮时从服务器上下载 新的apk 然后安装
        builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                downLoadApk();
                dialog.dismiss();

            }
        });
        builer.setCancelable(false);
        AlertDialog dialog = builer.create();
        dialog.show();
    }

    protected void downLoadApk() {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Called with the server url, the file name "demo.apk" and the server version;
                    // any exception becomes a DOWN_ERROR message rather than ending this thread
                    // with an uncaught error.
                    DownloadAppUtils.downloadForAutoInstall(SplashActivity.this, url, "demo.apk", version);
                } catch (Exception e) {
                    Message message = new Message();
                    message.what = DOWN_ERROR;
                    handler.sendMessage(message);
                    e.printStackTrace();
                }
            }
        }.start();
    }
}

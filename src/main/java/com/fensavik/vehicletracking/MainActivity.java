/*
 * Hosts three tab fragments (home, messages, mine) that a RadioGroup switches between by hiding
 * and showing them, so each keeps its state. The launching intent supplies a "lunbo" image list
 * for the home fragment, and an "aaa" extra opens the messages tab directly. onCreate sets the
 * push alias to the car number and registers a local receiver, which also switches to the messages
 * tab when a notification-opened broadcast arrives. A second back press within 2000 ms exits the
 * application.
 */
package com.fensavik.vehicletracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.fensavik.vehicletracking.frament.HomepageFragment;
import com.fensavik.vehicletracking.frament.MessageFragment;
import com.fensavik.vehicletracking.frament.MineFragment;
import com.fensavik.vehicletracking.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MainActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener{

    private RadioGroup mRgMain;
    private RadioButton mRbHomepage;
    private RadioButton mRbMsg;
    private RadioButton mRbMine;
    /**
     * The order home, messages, mine matches indices 0, 1 and 2 used by onCheckedChanged and
     * setIndexSelected.
     */
    private Fragment[] mFragments;
    /**
     * 当前展示的Fragment
     */
    private int mIndex = 0;
    /**
     * 首页Fragment
     */
    private HomepageFragment mHomePageFragment;
    private MessageFragment messageFragment;
    private MineFragment mineFragment;
    /**
     * Replaced in onCreate by the intent's "lunbo" extra; the launching intent must carry it,
     * because listImage.toString() is called on it right away.
     */
    private List<String> listImage=new ArrayList<>();
    private MessageReceiver mMessageReceiver;
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    private String aaa;


    /**
     * Static, so other classes can read it. It is true only between onResume and onPause.
     */
    public static boolean isForeground = false;
    public static final String ACTION_NOTIFICATION_OPENED = "com.example.jpushdemo.ACTION_NOTIFICATION_OPENED";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //不恢复系统保存的Fragment，initFragment()会重新添加
        super.onCreate(null);
        VehicleApplication.getInstance().addActivity(this);
        //设置全透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_main);
        listImage=getIntent().getStringArrayListExtra("lunbo");
        Log.e("aaa","" +listImage.toString());
        initView();
        // Uses the car number from MyUtils as the alias; the callback only logs the result.
        JPushInterface.setAlias(MainActivity.this, MyUtils.getCarno(), new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                Log.e("aaa", ""+s);
            }
        });

        Intent i=getIntent();
        Log.e("aaa", "---i.getStringExtra(\"aaa\")---->"+i.getStringExtra("aaa") );
        //点击短信跳转
        if (i.hasExtra("aaa")){
            // performClick checks the messages button, so the listener calls setIndexSelected(1).
            // This requires initView to have run first.
            mRbMsg.performClick();
        }
        // Registered after initView, because the receiver uses mRbMsg.
        registerMessageReceiver();  // used for receive msg
        Log.e("aaa", "---token---->"+ MyUtils.getToken());

    }

    //初始化布局
    private void initView() {
        mRgMain = (RadioGroup) findViewById(R.id.rg_main);
        mRbHomepage = (RadioButton) findViewById(R.id.rb_main_homepage);
        mRbMsg = (RadioButton) findViewById(R.id.rb_main_msg);
        mRbMine = (RadioButton) findViewById(R.id.rb_main_mycenter);
        mRgMain.setOnCheckedChangeListener(this);
        // The listener is already attached, so this calls setIndexSelected(0) before initFragment
        // has built mFragments. That is harmless only because mIndex is already 0, so the method
        // returns before touching the array.
        mRbHomepage.setChecked(true);
        //初始化Fragment
        initFragment();
        Bundle bundle=new Bundle();
        Log.e("aaa","" +listImage.toString());
        // The cast holds because getStringArrayListExtra returns an ArrayList. Arguments are set
        // before the committed add executes, since commit runs later on the main thread.
        bundle.putStringArrayList("lunbo", (ArrayList<String>) listImage);
        mHomePageFragment.setArguments(bundle);
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        mHomePageFragment = new HomepageFragment();
        messageFragment = new MessageFragment();
        mineFragment = new MineFragment();
        mFragments = new Fragment[]{mHomePageFragment, messageFragment , mineFragment};
        getSupportFragmentManager().beginTransaction().add(R.id.fl_main_container, mHomePageFragment).commit();
        // mIndex is already 0, so this returns at once; the add on the previous line is what
        // actually shows the home fragment.
        setIndexSelected(0);
    }

    /**
     * 设置当前展示的Fragment
     *
     * @param index 要展示的Fragment的下标
     */
    public void setIndexSelected(int index) {
        // Reselecting the current tab does nothing. This guard also covers the early call made
        // while mFragments is still null.
        if (mIndex == index) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        //隐藏
        ft.hide(mFragments[mIndex]);
        //判断是否添加
        if (!mFragments[index].isAdded()) {
            ft.add(R.id.fl_main_container, mFragments[index]).show(mFragments[index]);
        } else {
            ft.show(mFragments[index]);
        }
        ft.commit();

        //再次赋值
        mIndex = index;
    }



    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        switch (i) {
            //首页
            case R.id.rb_main_homepage:
                setIndexSelected(0);
                break;
            //消息
            case R.id.rb_main_msg:
                setIndexSelected(1);
                break;
            //我的
            case R.id.rb_main_mycenter:
                setIndexSelected(2);
                break;

            default:
                break;

        }
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerMessageReceiver in onCreate, so the receiver does not outlive the
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(ACTION_NOTIFICATION_OPENED);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                    // If the button was not already checked, the listener has already called
                    // setIndexSelected(1), and the explicit call below then returns through the
                    // mIndex guard.
                    mRbMsg.setChecked(true);
                    setIndexSelected(1);

                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    // A missing message or extras value appears as "null" in the logged text.
                    String showMsg = KEY_MESSAGE + " : " + messge + "\n" + extras;
                    Log.e("aaa",""+ showMsg);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    //时间控制
    private long exitTime = 0;

    //按两次退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // exitTime starts at 0, so the first press always shows the toast. A second press
            // within 2000 ms of it calls exit.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                VehicleApplication.getInstance().exit();
            }
            // Consuming the key stops the default back handling from finishing the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}

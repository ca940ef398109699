/*
 * Shows every field of one weighing record that HistoryDataActivity passes as a Serializable
 * "data" extra. onCreate binds the views, reads the record and fills the views in setData. Text
 * fields show an empty string when a value is null or empty, and weights get a "KG" suffix. The
 * two weighing times are formatted by MyUtils.getDate, and the two weighbridge numbers get a "号磅房"
 * suffix. The back control simply finishes the screen.
 */
package com.fensavik.vehicletracking.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensavik.vehicletracking.Bean.History;
import com.fensavik.vehicletracking.R;
import com.fensavik.vehicletracking.VehicleApplication;
import com.fensavik.vehicletracking.utils.MyUtils;

public class HistoryDataDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mTvCenter;
    private LinearLayout mLlBack;
    private TextView mTvCheDui;
    private TextView mTvSjshd;
    private TextView mTvHth;
    private TextView mTvPz;
    private TextView mTvJz;
    private TextView mTvMz;
    private TextView mTvPzsj;
    private TextView mTvMzsj;
    private TextView mTvPzbfh;
    private TextView mTvCch;
    private TextView mTvGzbfh;
    private TextView mTvCarno;
    private TextView mTvHd;
    private TextView mTvCM;
    private TextView mTvHz;
    private TextView mTvCq;
    /**
     * The record being shown. It is set once in onCreate and must not be null, because onCreate
     * immediately calls toString on it.
     */
    private History.DataBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VehicleApplication.getInstance().addActivity(this);
        //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_history_data_detail);

        // Views are bound before setData writes into them.
        initView();
        // The key "data" matches the one HistoryDataActivity puts in the Bundle on item click.
        data = (History.DataBean) getIntent().getSerializableExtra("data");
        Log.e("aaa","---历史详情----->"+data.toString());
        setData();
    }

    /**
     * Each text check uses TextUtils.isEmpty, which also catches null. A missing value therefore
     * shows blank instead of the word "null" that the ""+ concatenation would produce.
     */
    private void setData() {
        String carno = data.getTruckno();
        Log.e("aaa","---carno---->"+carno);
        if (!TextUtils.isEmpty(carno)) {
            mTvCarno.setText(""+carno);
        }else {
            mTvCarno.setText("");
        }
        String chedui = data.getTransporter();
        if (!TextUtils.isEmpty(chedui)){
            mTvCheDui.setText(""+chedui);
        }else {
            mTvCheDui.setText("");
        }

        if (TextUtils.isEmpty(data.getSparestr8())){
            mTvSjshd.setText("");
        }else {
            mTvSjshd.setText(""+data.getSparestr8());

        }
        // The contract number follows the same blank-when-empty rule as the fields above.
        if (TextUtils.isEmpty(data.getContractno())){
            mTvHth.setText("");
        }else {
                mTvHth.setText(""+data.getContractno());

        }
        if (TextUtils.isEmpty(data.getHd())){
            mTvHd.setText("");
        }else {
            mTvHd.setText(""+data.getHd());
        }
        // The four spare string fields each fill their own label with the same blank-when-empty
        // rule.
        if (TextUtils.isEmpty(data.getSparestr1())){
            mTvCM.setText("");
        }else {
            mTvCM.setText(""+data.getSparestr1());
        }
        if (TextUtils.isEmpty(data.getSparestr4())){
            mTvHz.setText("");
        }else {
            mTvHz.setText(""+data.getSparestr4());
        }
        if (TextUtils.isEmpty(data.getSparestr2())){
            mTvCq.setText("");
        }else {
            mTvCq.setText(""+data.getSparestr2());
        }

        // Tare, net and gross weights are concatenated without an emptiness check and each get a
        // "KG" suffix.
        mTvPz.setText(""+(data.getTare())+"KG");
        mTvJz.setText(""+(data.getNet())+"KG");
        mTvMz.setText(""+(data.getGross())+"KG");

        // Both weighing timestamps go through MyUtils.getDate before display.
        String taretime = MyUtils.getDate( data.getTaredatetime());
        mTvPzsj.setText(""+taretime);
        String grosstime = MyUtils.getDate(data.getGrossdatetime());
        mTvMzsj.setText(""+grosstime);
        // Weighbridge numbers get the 号磅房 suffix only when present, so an empty value stays blank
        // rather than showing the bare suffix.
        if (TextUtils.isEmpty(data.getTarebang())){
            mTvPzbfh.setText("");
        }else {
            mTvPzbfh.setText(""+data.getTarebang()+"号磅房");
        }
        // The forklift number is shown as is, or blank when empty.
        if (TextUtils.isEmpty(data.getForklift_num())){
            mTvCch.setText("");
        }else {
            mTvCch.setText(""+data.getForklift_num());
        }
        if (TextUtils.isEmpty(data.getGrossbang())){
            mTvGzbfh.setText("");
        }else {
            mTvGzbfh.setText(""+data.getGrossbang()+"号磅房");
        }
    }

    private void initView() {
        mTvCenter = (TextView)findViewById(R.id.tv_titlebarblue_center);
        mLlBack = (LinearLayout) findViewById(R.id.ll_titlebarblue_back);
        mTvCheDui = (TextView) findViewById(R.id.tv_datadetail_chedui);
        mTvSjshd = (TextView) findViewById(R.id.tv_datadetail_sjshd);
        mTvHth = (TextView) findViewById(R.id.tv_datadetail_hth);
        mTvPz = (TextView) findViewById(R.id.tv_datadetail_pz);
        mTvJz = (TextView) findViewById(R.id.tv_datadetail_jz);
        mTvMz = (TextView) findViewById(R.id.tv_datadetail_mz);
        mTvPzsj = (TextView) findViewById(R.id.tv_datadetail_pzsj);
        mTvMzsj = (TextView) findViewById(R.id.tv_datadetail_mzsj);
        mTvPzbfh = (TextView) findViewById(R.id.tv_datadetail_pzbfh);
        mTvCch = (TextView) findViewById(R.id.tv_datadetail_cch);
        mTvGzbfh = (TextView) findViewById(R.id.tv_datadetail_gzbfh);
        mTvCarno = (TextView) findViewById(R.id.tv_datadetail_carno);
        mTvHd = (TextView) findViewById(R.id.tv_datadetail_hd);
        mTvCM = (TextView) findViewById(R.id.tv_datadetail_cm);
        mTvHz = (TextView) findViewById(R.id.tv_datadetail_hz);
        mTvCq = (TextView) findViewById(R.id.tv_datadetail_cq);

        // Same title text as the list screen.
        mTvCenter.setText("历史过磅数据");
        // The back control is the only view whose clicks onClick handles.
        mLlBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_titlebarblue_back:
                // Only closes this screen; nothing is handed back to the caller.
                finish();
                break;
            default:
                break;
        }
    }
}

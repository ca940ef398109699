/*
 * Shows one notice in full. onCreate reads the notice bean passed under the "datanotice" intent
 * extra, then initView binds its formatted start time, title and content to the layout and wires
 * the title-bar back row to close the screen.
 */
package com.fensavik.vehicletracking.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensavik.vehicletracking.Bean.Notice;
import com.fensavik.vehicletracking.R;
import com.fensavik.vehicletracking.VehicleApplication;
import com.fensavik.vehicletracking.utils.MyUtils;

public class NoticeDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private Notice.DataBean data;

    private TextView mTvCenter;
    private LinearLayout mLlBack;
    private TextView mTvContent;
    private TextView mTvDate;
    private TextView mTvDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VehicleApplication.getInstance().addActivity(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_notice_detail);
        // This must run before initView, which reads data straight away; the extra is expected to
        // hold a serialized Notice.DataBean.
        data = (Notice.DataBean) getIntent().getSerializableExtra("datanotice");
        initView();
    }

    private void initView() {
        mTvCenter = (TextView) this.findViewById(R.id.tv_titlebarblue_center);
        mLlBack = (LinearLayout) this.findViewById(R.id.ll_titlebarblue_back);
        mTvContent = (TextView) this.findViewById(R.id.tv_noticedetail_content);
        mTvDate = (TextView) this.findViewById(R.id.tv_noticedetail_date);
        mTvDetail = (TextView) this.findViewById(R.id.tv_noticedetail_detail);

        // The start time is formatted by MyUtils.getDate for display; appending "" below turns
        // each value into a String for setText.
        String date = MyUtils.getDate(data.getStart_time());
        mTvDate.setText(date + "");
        mTvContent.setText(data.getTitle() + "");
        mTvDetail.setText(data.getContent() + "");
        mTvCenter.setText("公告");
        mLlBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back row is registered with this listener, so any other id falls through and
        // does nothing.
        switch (v.getId()) {
            case R.id.ll_titlebarblue_back:
                this.finish();
                break;
        }
    }
}

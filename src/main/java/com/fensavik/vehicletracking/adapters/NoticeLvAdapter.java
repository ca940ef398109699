/*
 * Supplies a ListView of notices from a Notice.DataBean list. Each row shows the notice's start
 * time formatted by MyUtils.getDate, its content, and its title followed by a colon. Rows reuse a
 * ViewHolder kept in the view's tag, and a null list yields zero rows.
 */
package com.fensavik.vehicletracking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensavik.vehicletracking.Bean.Notice;
import com.fensavik.vehicletracking.R;
import com.fensavik.vehicletracking.utils.MyUtils;

import java.util.List;

public class NoticeLvAdapter extends BaseAdapter{
    private Context mContext;
    private List<Notice.DataBean> mList;

    public NoticeLvAdapter(Context context, List<Notice.DataBean> list){
        this.mContext = context;
        this.mList = list;
    }
    @Override
    public int getCount() {
        // A null list reports zero rows rather than throwing.
        if (mList != null){
            return mList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Assumes a non-null list and an in-range position.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_notice,null);
            viewHolder = new ViewHolder();

            viewHolder.mTvDate = (TextView) convertView.findViewById(R.id.tv_lvnotice_date);//日期(起始时间)
            viewHolder.mTvContent = (TextView) convertView.findViewById(R.id.tv_lvnotice_content);//公告内容
            viewHolder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_lvnotice_title);//公告标题

            // The holder travels with the recycled view, so later calls only read the tag.
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        long start_time = mList.get(position).getStart_time();

        String timestr = MyUtils.getDate(start_time);

        // Appending "" makes a null date show as the text "null".
        viewHolder.mTvDate.setText(timestr+"");

        String content = mList.get(position).getContent();

        viewHolder.mTvContent.setText(""+content);

        String title = mList.get(position).getTitle();

        // The title gains a trailing colon. For example, "Gate" shows as "Gate:", and a null title
        // shows as "null:".
        viewHolder.mTvTitle.setText(title+":");

        return convertView;
    }
    class ViewHolder{
        TextView mTvDate;//日期(起始时间)

        TextView mTvContent;//公告内容

        TextView mTvTitle;//标题
    }
}

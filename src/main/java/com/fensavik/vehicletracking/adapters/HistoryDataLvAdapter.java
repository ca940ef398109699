/*
 * Supplies a ListView with one row per weighing record from a History.DataBean list. Each row
 * shows the gross-weighing date, the transporter, the sparestr8 text, the tare, net and gross
 * weights suffixed with KG, and the truck number. Rows are recycled through a ViewHolder stored as
 * the view's tag, so findViewById runs only when a new row is inflated. The list is kept by
 * reference rather than copied. A null list yields zero rows.
 */
package com.fensavik.vehicletracking.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensavik.vehicletracking.Bean.History;
import com.fensavik.vehicletracking.R;
import com.fensavik.vehicletracking.utils.MyUtils;

import java.util.List;

public class HistoryDataLvAdapter extends BaseAdapter{
    private Context mContext;
    private List<History.DataBean> mList;

    public HistoryDataLvAdapter(Context context, List<History.DataBean> list){
        this.mContext = context;
        this.mList = list;
    }
    @Override
    public int getCount() {
        // A null list reports zero rows, so the adapter can be attached before data arrives.
        if(mList != null){
            return mList.size();
        }else{
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {
        // Assumes a non-null list and a position within 0..size-1.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_historydata,null);
            viewHolder = new ViewHolder();

            viewHolder.mTvDate = (TextView) convertView.findViewById(R.id.tv_lvhistorydata_date);
            viewHolder.mTvChedui = (TextView) convertView.findViewById(R.id.tv_lvhistorydata_chedui);
            viewHolder.mTvMatou = (TextView) convertView.findViewById(R.id.tv_lvhistorydata_matou);
            viewHolder.mTvPz = (TextView) convertView.findViewById(R.id.tv_lvhistorydata_pz);
            viewHolder.mTvJz = (TextView) convertView.findViewById(R.id.tv_lvhistorydata_jz);
            viewHolder.mTvMz = (TextView) convertView.findViewById(R.id.tv_lvhistorydata_mz);
            viewHolder.mTvCarno = (TextView) convertView.findViewById(R.id.tv_lvhistorydata_carno);

            // Storing the holder in the tag lets recycled rows skip the seven lookups.
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        long grossdatetime = mList.get(position).getGrossdatetime();

        // MyUtils.getDate turns the stored long into display text. A null or empty result is shown
        // as a blank cell.
        String timestr = MyUtils.getDate(grossdatetime);
        //去除null和没有的显示
        if(TextUtils.isEmpty(timestr)){
            viewHolder.mTvDate.setText("");
        }else{
            viewHolder.mTvDate.setText(""+timestr);//过磅时间
        }

        String programname = mList.get(position).getTransporter();//车队名称


        // TextUtils.isEmpty is true for both null and "", so either leaves the cell blank.
        if(!TextUtils.isEmpty(programname)){//==""||==null
            viewHolder.mTvChedui.setText(""+programname);
        }else{
            viewHolder.mTvChedui.setText("");
        }

        if(TextUtils.isEmpty(mList.get(position).getSparestr8())){
            viewHolder.mTvMatou.setText("");
        }else{
            viewHolder.mTvMatou.setText(""+mList.get(position).getSparestr8());//码头名称
        }

        // Each weight is printed as-is followed by KG with no space. For example, a tare of 15000
        // becomes "15000KG".
        viewHolder.mTvPz.setText(mList.get(position).getTare()+"KG");//皮重

        viewHolder.mTvJz.setText(mList.get(position).getNet()+"KG");//净重

        viewHolder.mTvMz.setText(mList.get(position).getGross()+"KG");//毛重

        // Concatenating with "" turns a null truck number into the text "null".
        viewHolder.mTvCarno.setText(""+mList.get(position).getTruckno());//车牌号

        return convertView;
    }
    /**
     * Caches a row's seven TextViews, in the order the comments list them.
     */
    class ViewHolder{
        TextView mTvDate;//过磅时间

        TextView mTvChedui;//车队名称

        TextView mTvMatou;//码头名称

        TextView mTvPz;//皮重

        TextView mTvJz;//净重

        TextView mTvMz;//毛重

        public TextView mTvCarno;//车牌号
    }
}

/*
 * List adapter that shows each string of a list in its own row, treating a null list as empty in
 * getCount. getView inflates item_lv_message only when no recycled view is passed in, and it keeps
 * the row's TextView in a ViewHolder stored as the view's tag so recycled rows skip findViewById.
 * The item id is the position.
 */
package com.fensavik.vehicletracking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensavik.vehicletracking.R;

import java.util.List;

public class MessageLvAdapter extends BaseAdapter{
    private Context mContext;
    private List<String> mList;

    public MessageLvAdapter(Context context, List<String> list){
        this.mContext = context;
        // The list is kept by reference, so later changes to it show after notifyDataSetChanged.
        this.mList = list;
    }
    @Override
    public int getCount() {
        if (mList != null){
            return mList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_message,null);
            viewHolder = new ViewHolder();

            viewHolder.mTvContent = (TextView) convertView.findViewById(R.id.tv_lvmessage_content);//标题:内容

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Concatenating with "" turns a null entry into the text "null" rather than passing null
        // to setText.
        viewHolder.mTvContent.setText(""+mList.get(position));

        return convertView;
    }
    class ViewHolder{
        TextView mTvContent;//标题:内容
    }
}

/*
 * Builds the scrolling notice views for a marquee: for each string it receives,
 * generateMarqueeItemView inflates a fresh notice_item view and sets the string as its text.
 */
package com.fensavik.vehicletracking.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.fensavik.vehicletracking.R;
import com.gongwen.marqueen.MarqueeFactory;

public class NoticeMF extends MarqueeFactory<TextView, String> {
    private LayoutInflater inflater;
    public NoticeMF(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public TextView generateMarqueeItemView(String s) {
        // The notice_item layout's root must be a TextView, or this cast fails.
        TextView textView = (TextView) inflater.inflate(R.layout.notice_item, null);
        textView.setText(s);
        return textView;
    }
}

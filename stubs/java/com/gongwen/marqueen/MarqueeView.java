package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

/**
 * Stand-in for com.gongwen.marqueen's MarqueeView, which no registry here serves:
 * a ViewFlipper that shows the item views of its MarqueeFactory in turn.
 */
public class MarqueeView extends ViewFlipper {

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMarqueeFactory(MarqueeFactory factory) {
        factory.attachedToMarqueeView(this);
        removeAllViews();
        for (Object view : factory.getMarqueeViews()) {
            addView((View) view);
        }
    }
}

/*
 * Appends a footer, inflated from a fixed layout, in each constructor, so every instance starts
 * with one footer view below its rows.
 */
package cn.fenberex.ridiamonds.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import cn.fenberex.ridiamonds.R;

public class MyMsgListView extends ListView {
    public View footerView;
    public Context context;

    public MyMsgListView(Context context) {
        super(context);
        this.context=context;
        addFooter();
    }

    public MyMsgListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        addFooter();
    }

    public MyMsgListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        addFooter();
    }

    /**
     * Inflates through the stored context, which each constructor assigns just before calling
     * this; each further call adds another footer.
     */
    public final void addFooter(){
        LayoutInflater inflater = LayoutInflater.from(context);
        footerView = inflater.inflate(R.layout.listview_foot_null_view,null);
        addFooterView(footerView);
    }



}

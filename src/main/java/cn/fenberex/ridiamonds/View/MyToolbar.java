/*
 * Builds a minimal toolbar from an inflated layout that holds only a title and a left button, with
 * setters for title text, colour, left icon and the left button's listener. The three-argument
 * constructor inflates through initView first, because the overridden navigation setter writes to
 * the cached left button. The right-button methods have empty bodies and change no view.
 */
package cn.fenberex.ridiamonds.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toolbar;

import cn.fenberex.ridiamonds.R;

public class MyToolbar extends Toolbar {
    public LayoutInflater inflater;
    public ImageButton leftButton;
    public TextView titleView;
    public View contentView;

    public MyToolbar(Context context) {
        this(context,null);
    }

    public MyToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        // Start and end insets of 10 pixels each.
        setContentInsetsRelative(10, 10);
        if (attrs != null) {
            setNavigationOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }


    }

    /**
     * Inflates once, guarded by contentView, caches the title and left button, and adds the layout
     * full width and centred horizontally.
     */
    public final void initView(Context context){
        if(contentView == null){
            inflater = LayoutInflater.from(getContext());
            contentView = inflater.inflate(R.layout.toolbar, null);
            titleView = (TextView)contentView.findViewById(R.id.toolbar_title);
            // getTitle can be null before any title is set; null becomes an empty string, and
            // other values are converted to a plain String.
            titleView.setText(getTitle() == null ? "" : (CharSequence) getTitle().toString());
            leftButton=(ImageButton)contentView.findViewById(R.id.mLeftButton);
            final LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,Gravity.CENTER_HORIZONTAL);

            addView(contentView,lp);

        }
    }

    @Override
    public void setNavigationOnClickListener(OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setColor(int color){
        titleView.setTextColor(color);
    }

    public void setLeftButtonIcon(int drawable_id){
        if(leftButton != null) {
            leftButton.setImageResource(drawable_id);
        }
    }
    public void setLeftTitle(String title){
        titleView.setText((CharSequence) title);
    }
    public void setRightButtonIcon(int drawable_id){

    }

    public void setRightButtonOnClickLinster(OnClickListener listener){

    }
}

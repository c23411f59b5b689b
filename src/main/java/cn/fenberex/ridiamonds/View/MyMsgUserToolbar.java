/*
 * Builds a toolbar from an inflated layout with a title, a rank label, a left button, a right text
 * action and two language icons; the setters write straight to those children. The three-argument
 * constructor runs initView before any listener is set and, when built from XML, installs empty
 * listeners on the left button and the right text. setRankName turns a numeric rank into label
 * text. setVisibilityIco reads the app-wide language from Application to choose which icon to
 * show.
 */
package cn.fenberex.ridiamonds.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;

public class MyMsgUserToolbar extends Toolbar {
    public LayoutInflater inflater;
    public View contentView;
    public TextView titleView;
    public TextView rankView;
    public TextView rightTextView;
    public ImageButton leftButton;
    public ImageView enIcon,cnIcon;

    public MyMsgUserToolbar(Context context) {
        this(context,null);
    }

    public MyMsgUserToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyMsgUserToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Child views must exist before the listener setters in the XML branch run.
        initView(context);
        setContentInsetsRelative(10, 10);
        if (attrs != null) {
            setNavigationOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            setRightTextOnClickLinster(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }


    }

    /**
     * The contentView guard inflates once, caches the title, rank, icon, left-button and
     * right-text views, and adds the layout full width and centred horizontally.
     */
    public final void initView(Context context){
        if(contentView == null){
            inflater = LayoutInflater.from(getContext());
            contentView = inflater.inflate(R.layout.toolbar_msg_user, null);
            rightTextView=(TextView)contentView.findViewById(R.id.rightTextView);
            titleView = (TextView)contentView.findViewById(R.id.toolbar_title);
            titleView.setText(getTitle());
            rankView = (TextView)contentView.findViewById(R.id.toolbar_rank);
            cnIcon=(ImageView)contentView.findViewById(R.id.pifaCn);
            enIcon=(ImageView)contentView.findViewById(R.id.pifaEn);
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

    /**
     * Text is written even when empty; an empty string then hides the label and anything else
     * shows it. A null text would fail at isEmpty.
     */
    public void setRightButton(String text){
        rightTextView.setText((CharSequence) text);
        if(text.isEmpty())
            rightTextView.setVisibility(GONE);
        else
            rightTextView.setVisibility(VISIBLE);
    }

    public void setRightTextOnClickLinster(OnClickListener listener){
        rightTextView.setOnClickListener(listener);
    }

    /**
     * Leaves every view unchanged; the right label's listener is set through
     * setRightTextOnClickLinster.
     */
    public void setRightButtonOnClickLinster(OnClickListener listener){

    }

    /**
     * Positive ranks show the label as VIP followed by the number, so 3 gives VIP3; zero or a
     * negative value hides it.
     */
    public void setRankName(int rank_id){

        if(rank_id > 0) {
            rankView.setVisibility(VISIBLE);
            rankView.setText("VIP"+String.valueOf(rank_id));
        }
        else
            rankView.setVisibility(GONE);
    }

    /**
     * When visible, exactly one icon is shown: the en icon if the app language equals en, and the
     * cn icon for any other value.
     */
    public void setVisibilityIco(boolean visible){
        if(!visible){
            // Hiding clears both icons.
            cnIcon.setVisibility(View.GONE);
            enIcon.setVisibility(View.GONE);
        }
        else {
            // equals is called on the language field itself, so it must be non-null whenever the
            // icons are shown.
            if(Application.getInstance().language.equals("en")) {

                cnIcon.setVisibility(View.GONE);
                enIcon.setVisibility(View.VISIBLE);
            }
            else {
                cnIcon.setVisibility(View.VISIBLE);
                enIcon.setVisibility(GONE);
            }
        }
    }

}

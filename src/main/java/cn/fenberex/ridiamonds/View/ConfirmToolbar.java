/*
 * Toolbar that inflates its own layout with a title, a count label, a left button and two right
 * buttons, and routes the navigation listener to the left button. All constructors lead to
 * initViews, which adds the layout once and leaves the title view as the layout defines it. When
 * the toolbar is inflated from XML, the right button gets the confirm icon and all three buttons
 * get empty click listeners. A resource id of 0 in the icon setters hides the matching right
 * button.
 */
package cn.fenberex.ridiamonds.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toolbar;

import cn.fenberex.ridiamonds.R;

public class ConfirmToolbar extends Toolbar {

    public View rootView;
    public LayoutInflater inflater;
    public TextView titleText;
    public TextView dataNumText;
    public ImageButton leftButton;
    public ImageButton rightButton;
    public ImageButton rightButtons;

    public ConfirmToolbar(Context context) {
        this(context, null);
    }

    public ConfirmToolbar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ConfirmToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        // The insets are in pixels.
        setContentInsetsRelative(10, 10);
        if (attrs != null) {
            setNavigationOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // XML-inflated toolbars start with the confirm icon on the right button.
            setRightButtonIcon(R.drawable.confirm_but);

            setRightButtonOnClickLinster(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            setRightButtonOnClickLinsters(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * The rootView check keeps the layout from being added twice. It is added at full width and
     * wrap-content height, centred horizontally.
     */
    public final void initViews(Context context){
        if (rootView == null){
            inflater = LayoutInflater.from(getContext());
            rootView = inflater.inflate(R.layout.confirm_toolbar,null);
            dataNumText = (TextView) rootView.findViewById(R.id.dataNumView);
            titleText = (TextView) rootView.findViewById(R.id.toolbar_title);
            leftButton = (ImageButton) rootView.findViewById(R.id.mLeftButton);
            rightButton = (ImageButton) rootView.findViewById(R.id.mRightButton);
            rightButtons = (ImageButton) rootView.findViewById(R.id.mRightButtons);

            LayoutParams layoutParams = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_HORIZONTAL);
            addView(rootView,layoutParams);
        }
    }

    public void setVisibilityNum(boolean isVisible){
        if (isVisible){
            dataNumText.setVisibility(View.VISIBLE);
        }else {
            dataNumText.setVisibility(View.GONE);
        }
    }

    public void setLeftButtonIcon(int mDrawableResource){
        if (leftButton !=null){
            leftButton.setImageResource(mDrawableResource);
        }
    }
    /**
     * An id of 0 hides the right button. A nonzero id sets the icon but does not make a hidden
     * button visible again.
     */
    public void setRightButtonIcon(int mDrawableResource){
        if (rightButton !=null){
            rightButton.setImageResource(mDrawableResource);
        }
        if (mDrawableResource==0){
            rightButton.setVisibility(GONE);
        }
    }
    /**
     * The button is shown first, then hidden again when the id is 0.
     */
    public void setRightButtonIcons(int mDrawableResource){
        if (rightButtons !=null){
            rightButtons.setImageResource(mDrawableResource);
            rightButtons.setVisibility(VISIBLE);
        }
        if (mDrawableResource==0){
            rightButtons.setVisibility(GONE);
        }
    }

    /**
     * Replaces the platform navigation listener, so clicks come from the inflated left button.
     */
    @Override
    public void setNavigationOnClickListener(OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }
    public void setRightButtonOnClickLinster(OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }
    public void setRightButtonOnClickLinsters(OnClickListener listener) {
        rightButtons.setOnClickListener(listener);
    }

    /**
     * Sets the inflated title view, not the Toolbar's own title.
     */
    public void setLeftTitle(String mTitle){
        titleText.setText(mTitle);
    }
}

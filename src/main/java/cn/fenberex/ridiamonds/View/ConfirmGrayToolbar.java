/*
 * Toolbar that inflates its own layout with a centred title, a count label, a left button and two
 * right buttons. Its navigation listener goes to the inflated left button instead of the platform
 * navigation icon. All constructors lead to initViews, which copies the toolbar's current title
 * into the title view. When the toolbar is inflated from XML, empty click listeners are then set
 * on the three buttons. The icon setters also show or hide the right buttons, and a resource id of
 * 0 hides them.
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

public class ConfirmGrayToolbar extends Toolbar {

    public View rootView;
    public LayoutInflater inflater;
    public TextView titleText;
    public TextView dataNumText;
    public ImageButton leftButton;
    public ImageButton rightButton;
    public ImageButton rightButtons;

    public ConfirmGrayToolbar(Context context) {
        this(context, null);
    }

    public ConfirmGrayToolbar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * The insets are in pixels, because setContentInsetsRelative takes pixel values.
     */
    public ConfirmGrayToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        setContentInsetsRelative(10, 10);
        if (attrs != null) {
            setNavigationOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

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
     * The rootView check stops the layout from being inflated and added twice. The layout is
     * inflated without a parent, then added at full width and wrap-content height, centred
     * horizontally.
     */
    public final void initViews(Context context){
        if (rootView == null){
            inflater = LayoutInflater.from(getContext());
            rootView = inflater.inflate(R.layout.confirm_gray_toolbar,null);
            dataNumText = (TextView) rootView.findViewById(R.id.dataNumView);
            titleText = (TextView) rootView.findViewById(R.id.toolbar_title);
            leftButton = (ImageButton) rootView.findViewById(R.id.mLeftButton);
            rightButton = (ImageButton) rootView.findViewById(R.id.mRightButton);
            rightButtons = (ImageButton) rootView.findViewById(R.id.mRightButtons);

            // The title is read once, at construction. Later setTitle calls do not reach this
            // view; setLeftTitle does.
            titleText.setText( getTitle());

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
     * An id of 0 hides the right button; any other id shows it.
     */
    public void setRightButtonIcon(int mDrawableResource){
        if (rightButton !=null){
            rightButton.setImageResource(mDrawableResource);
        }
        if (mDrawableResource==0){
            rightButton.setVisibility(View.GONE);
        }else {
            rightButton.setVisibility(View.VISIBLE);
        }
    }
    /**
     * The button is shown first, then hidden again when the id is 0.
     */
    public void setRightButtonIcons(int mDrawableResource){
        if (rightButtons !=null){
            rightButtons.setImageResource(mDrawableResource);
            rightButtons.setVisibility(View.VISIBLE);
        }
        if (mDrawableResource==0){
            rightButtons.setVisibility(View.GONE);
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

/*
 * Provides a Toolbar that adds an inflated custom layout with a centered title, a left button, two
 * right image buttons and a right text, and exposes setters for their text, icons, visibility and
 * click listeners. The three constructors chain to the three-argument one. It inflates the layout
 * once through initView and sets relative content insets of 10. When the toolbar is built from XML
 * attributes, it also installs empty click listeners on all four controls.
 * setNavigationOnClickListener is overridden to target the custom left button instead of the
 * framework navigation icon. The setters act on the views found in initView, which the constructor
 * runs before anything else touches them.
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

public class MyCustomToolbar   extends Toolbar {

    public View toolbarView;
    public TextView titleView;
    public ImageButton leftButton;
    public ImageButton rightButton;
    public ImageButton rightButton1;
    public TextView rightText;
    public LayoutInflater layoutInflater;
    public MyCustomToolbar(Context context){
       this(context, (AttributeSet) null);

    }
    public MyCustomToolbar(Context context, AttributeSet attrs) {
        this(context, attrs,0);

    }

    public MyCustomToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView has to run before the listener setters below, because they dereference the
        // inflated buttons.
        initView(context);
        // The values are pixels, giving a 10 px inset at the start and end.
        setContentInsetsRelative(10, 10);
        // Toolbars inflated from XML get no-op listeners; ones created in code with null attrs
        // start without any.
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
            setRightButtonOnClickLinster1(new OnClickListener() {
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

    public final void initView(Context context){

        // Guard so the layout is inflated and added only once.
        if (toolbarView == null) {
            layoutInflater = LayoutInflater.from(getContext());
            toolbarView = layoutInflater.inflate(R.layout.custom_toolbar, null);
            titleView = (TextView) toolbarView.findViewById(R.id.toolbar_title);
            leftButton = (ImageButton) toolbarView.findViewById(R.id.mLeftButton);
            rightButton = (ImageButton) toolbarView.findViewById(R.id.mRightButton);
            rightButton1 = (ImageButton) toolbarView.findViewById(R.id.mRightButton1);
            rightText = (TextView) toolbarView.findViewById(R.id.mRightText);
            // The layout is added at full width with wrap-content height, centered horizontally
            // inside the Toolbar.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
            addView(toolbarView, params); // 添加到Toolbar
        }
    }

    /**
     * A String argument selects this overload over Toolbar's setTitle(CharSequence), so the text
     * goes to the custom title view.
     */
    public void setTitle(String title){
        titleView.setText(title);
    }

    public void setColor(int color){
        titleView.setTextColor(color);
    }
    public void setLeftButtonIcon(int icon){
        if (leftButton!=null){
            leftButton.setImageResource(icon);
        }
    }
    /**
     * Sets the icon and shows the button; an icon id of 0 hides it with GONE.
     */
    public void setRightButtonIcon(int icon){
        if (rightButton!=null){
            rightButton.setImageResource(icon);
            rightButton.setVisibility(View.VISIBLE);
        }
        if (icon==0){
            rightButton.setVisibility(View.GONE);
        }
    }
    /**
     * Same rule as setRightButtonIcon, applied to the second right button.
     */
    public void setRightButtonIcon1(int icon){
        if (rightButton1!=null){
            rightButton1.setImageResource(icon);
            rightButton1.setVisibility(View.VISIBLE);
        }
        if (icon==0){
            rightButton1.setVisibility(View.GONE);
        }
    }
    /**
     * Empty text hides the right label; any other text shows it and sets it.
     */
    public void setRightButtonText(String text){
        if (rightText!=null){
            if (text.isEmpty()){
                rightText.setVisibility(View.GONE);
            }else {
                rightText.setVisibility(View.VISIBLE);
                rightText.setText(text);
            }

        }
    }

    /**
     * Clicks on the custom left button replace the framework navigation icon; the constructor
     * calls this during setup.
     */
    @Override
    public void setNavigationOnClickListener(OnClickListener onClickListener){
        leftButton.setOnClickListener(onClickListener);
    }
    /**
     * true shows the button; false uses GONE, so the button also gives up its layout space.
     */
    public void setVisibilityRigjtButton(boolean visibility){
        if (rightButton!=null){
            if (visibility){
                rightButton.setVisibility(View.VISIBLE);
            }else {
                rightButton.setVisibility(View.GONE);
            }

        }

    }
    public void setVisibilityRigjtButton1(boolean visibility){
        if (rightButton1!=null){
            if (visibility){
                rightButton1.setVisibility(View.VISIBLE);
            }else {
                rightButton1.setVisibility(View.GONE);
            }
        }
    }
    public void setVisibilityRigjtText(boolean visibility){
        if (rightText!=null){
            if (visibility){
                rightText.setVisibility(View.VISIBLE);
            }else {
                rightText.setVisibility(View.GONE);
            }
        }
    }
    /**
     * These listener setters assume initView has run, since they call the button fields without a
     * null check.
     */
    public void setRightButtonOnClickLinster(OnClickListener rightButtonOnClickLinster){
        this.rightButton.setOnClickListener(rightButtonOnClickLinster);
    }
    public void setRightButtonOnClickLinster1(OnClickListener rightButtonOnClickLinster1){
        this.rightButton1.setOnClickListener(rightButtonOnClickLinster1);
    }
    public void setRightTextOnClickLinster(OnClickListener rightTextOnClickLinster){
        this.rightText.setOnClickListener(rightTextOnClickLinster);
    }
}

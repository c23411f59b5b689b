/*
 * Replaces the platform Toolbar's content with an inflated layout that holds a title, a left
 * button, two right image buttons and a right text label. Public setters route icons, text,
 * visibility and click listeners to those child views. Construction always goes through the
 * three-argument constructor, which runs initView before anything else, because the overridden
 * navigation setter and the right-button setters all write to views that initView looks up. When
 * the toolbar is built from XML, it starts with the share icon and empty click handlers; callers
 * replace these later through the same setters.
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

public class MyGoodsToolbar extends Toolbar {
    public LayoutInflater inflater;
    public View contentView;
    public TextView titleView;
    public TextView rightTextView;
    public ImageButton leftButton;
    public ImageButton rightButton;
    public ImageButton rightButton1;

    public MyGoodsToolbar(Context context) {
        this(context, null);
    }

    public MyGoodsToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyGoodsToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run before the listener and icon setters below, because they dereference
        // the child views it caches.
        initView(context);
        // Start and end insets are given in pixels; both are set to 10 so the added content fills
        // nearly the whole bar.
        setContentInsetsRelative(10, 10);
        // Defaults are applied only on the XML path; the one-argument constructor passes null
        // attrs and skips this whole block.
        if (attrs != null) {
            setNavigationOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            setRightButtonIcon(R.drawable.share_ico);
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
        }


    }

    /**
     * The contentView check makes inflation happen once, so a repeated call adds no second layout.
     * The layout's children are cached in the public fields, and the layout is added at full width
     * and wrap-content height, centred horizontally. The Toolbar's own title at this moment is
     * copied into the custom title view.
     */
    public final void initView(Context context) {
        if (contentView == null) {
            inflater = LayoutInflater.from(getContext());
            // Inflated with a null parent, so the root's own layout parameters are not applied; lp
            // below decides its size when it is added.
            contentView = inflater.inflate(R.layout.goods_toolbar, null);
            rightTextView = (TextView) contentView.findViewById(R.id.mRightText);
            titleView = (TextView) contentView.findViewById(R.id.toolbar_title);
            titleView.setText(getTitle());
            leftButton = (ImageButton) contentView.findViewById(R.id.mLeftButton);
            rightButton = (ImageButton) contentView.findViewById(R.id.mRightButton);
            rightButton1 = (ImageButton) contentView.findViewById(R.id.mRightButton1);
            final LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
            addView(contentView, lp);

        }
    }

    /**
     * The navigation listener goes to the custom left button, not to the Toolbar's built-in
     * navigation icon.
     */
    @Override
    public void setNavigationOnClickListener(OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }


    public void setColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * Same effect as setColor; either spelling sets the title text colour.
     */
    public void setcolor(int color) {
        titleView.setTextColor(color);
    }

    public void setLeftButtonIcon(int drawable_id) {
        if (leftButton != null) {
            leftButton.setImageResource(drawable_id);
        }
    }

    public void setLeftTitle(String title) {
        titleView.setText(title);
    }

    /**
     * A zero id clears the image and hides the button. A nonzero id only swaps the image and keeps
     * the current visibility, so a hidden button stays hidden until
     * setVisibilityRigjtButton(true).
     */
    public void setRightButtonIcon(int drawable_id) {
        if (rightButton != null) {
            rightButton.setImageResource(drawable_id);
        }
        if (drawable_id == 0)
            rightButton.setVisibility(View.GONE);
    }

    public void setVisibilityRigjtButton(boolean state) {

        if (rightButton != null) {
            if (state)
                rightButton.setVisibility(View.VISIBLE);
            else
                rightButton.setVisibility(View.GONE);

        }
    }

    /**
     * Expects a non-null title: a non-empty string is shown in the right label, and an empty
     * string hides it while keeping the old text.
     */
    public void setRightTitle(String title) {
        if (!title.isEmpty()) {
            rightTextView.setText((CharSequence) title);
            rightTextView.setVisibility(View.VISIBLE);
        } else {
            rightTextView.setVisibility(View.GONE);
        }
    }

    public void setVisibilityRigjtButton1(boolean state) {
        if (rightButton1 != null) {
            if (state)
                rightButton1.setVisibility(View.VISIBLE);
            else
                rightButton1.setVisibility(View.GONE);

        }
    }

    /**
     * Follows the same rule for the second right button: zero hides it, and any other id keeps its
     * current visibility.
     */
    public void setRightButtonIcon1(int drawable_id) {
        if (rightButton1 != null) {
            rightButton1.setImageResource(drawable_id);
        }
        if (drawable_id == 0)
            rightButton1.setVisibility(View.GONE);
    }

    /**
     * One listener serves both the first right image button and the right text label, so a tap on
     * either reaches the same handler.
     */
    public void setRightButtonOnClickLinster(OnClickListener listener) {
        rightButton.setOnClickListener(listener);
        rightTextView.setOnClickListener(listener);
    }

    public void setRightButtonOnClickLinster1(OnClickListener listener) {
        rightButton1.setOnClickListener(listener);
    }


}

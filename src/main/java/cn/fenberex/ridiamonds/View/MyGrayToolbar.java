/*
 * Builds a toolbar from an inflated layout with a title, a left button, three right image buttons
 * and a right text label, and exposes setters for icons, text, visibility and listeners. initView
 * hides the first and third right buttons at start, and the icon setters show them again for any
 * nonzero id. setRightTitle reads the visibility of the first two buttons to decide whether the
 * label is pinned to the right edge. Because of that, icons should be set before the title for the
 * label to end up where expected.
 */
package cn.fenberex.ridiamonds.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import cn.fenberex.ridiamonds.R;

public class MyGrayToolbar extends Toolbar {
    public LayoutInflater inflater;
    public View contentView;
    public TextView titleView;
    public TextView rightTextView;
    public ImageButton leftButton;
    public ImageButton rightButton;
    public ImageButton rightButton1;
    public ImageButton rightButton2;

    public MyGrayToolbar(Context context) {
        this(context, null);
    }

    public MyGrayToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyGrayToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before the listener setters below, because each of them writes to a
        // cached child view.
        initView(context);
        setContentInsetsRelative(10, 10);
        // Only the XML path installs empty handlers: on the left button, the first two right
        // buttons and the right text. The third right button gets none.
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

    /**
     * The contentView guard means this runs once. rightButton and rightButton2 start GONE, while
     * rightButton1 keeps whatever visibility the layout gives it.
     */
    public final void initView(Context context) {
        if (contentView == null) {
            inflater = LayoutInflater.from(getContext());
            contentView = inflater.inflate(R.layout.toolbar_gray, null);
            rightTextView = (TextView) contentView.findViewById(R.id.rightText);
            titleView = (TextView) contentView.findViewById(R.id.toolbar_title);
            titleView.setText(getTitle());
            leftButton = (ImageButton) contentView.findViewById(R.id.mLeftButton);
            rightButton = (ImageButton) contentView.findViewById(R.id.mRightButton);

            rightButton.setVisibility(View.GONE);
            rightButton1 = (ImageButton) contentView.findViewById(R.id.mRightButton1);
            rightButton2 = (ImageButton) contentView.findViewById(R.id.mRightButton2);
            rightButton2.setVisibility(View.GONE);
            // Attached with top gravity, unlike the horizontal centring used by the other toolbars
            // in this package.
            final LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP);
            addView(contentView, lp);

        }
    }

    @Override
    public void setNavigationOnClickListener(OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }


    public void setColor(int color) {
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
     * Any nonzero id sets the image and makes the button VISIBLE; zero hides it. This differs from
     * the goods toolbar, which leaves visibility unchanged for nonzero ids.
     */
    public void setRightButtonIcon(int drawable_id) {
        if (rightButton != null) {
            rightButton.setImageResource(drawable_id);
        }
        if (drawable_id == 0)
            rightButton.setVisibility(View.GONE);
        else
            rightButton.setVisibility(View.VISIBLE);
    }

    public void setVisibilityRigjtButton(boolean state) {

        if (rightButton != null) {
            if (state)
                rightButton.setVisibility(View.VISIBLE);
            else
                rightButton.setVisibility(View.GONE);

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
     * Empty text hides the label and leaves its old text. Other text is shown, and if both
     * rightButton and rightButton1 are GONE at that moment, the label gets ALIGN_PARENT_RIGHT.
     * That rule is only ever added, so showing a button afterwards leaves the label pinned right.
     */
    public void setRightTitle(String title) {
        if (rightTextView != null) {
            if (title.isEmpty()) {
                rightTextView.setVisibility(View.GONE);
            } else {
                rightTextView.setText(title);
                rightTextView.setVisibility(View.VISIBLE);
                if (rightButton.getVisibility()==View.GONE && rightButton1.getVisibility() == View.GONE) {
                    // The cast requires the label's parent in the inflated layout to be a
                    // RelativeLayout; the same params object is modified and set back so the rule
                    // takes effect.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightTextView.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    rightTextView.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * Toggles only visibility; text and the alignment rule from setRightTitle stay as they are.
     */
    public void setRightTitleVisibility(boolean state) {

            if (!state) {
                rightTextView.setVisibility(View.GONE);
            } else {
                rightTextView.setVisibility(View.VISIBLE);

            }

    }

    /**
     * The button is shown first and then hidden again for a zero id, so the final state is VISIBLE
     * for any nonzero id and GONE for zero.
     */
    public void setRightButtonIcon1(int drawable_id) {
        if (rightButton1 != null) {
            rightButton1.setImageResource(drawable_id);
            rightButton1.setVisibility(View.VISIBLE);
        }
        if (drawable_id == 0)
            rightButton1.setVisibility(View.GONE);
    }

    /**
     * No null check here, so this relies on initView having found rightButton2; zero hides it and
     * any other id shows it.
     */
    public void setRightButtonIcon2(int drawable_id) {
        rightButton2.setImageResource(drawable_id);
        rightButton2.setVisibility(drawable_id == 0 ? View.GONE : View.VISIBLE);
    }

    public void setRightButtonOnClickLinster(OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public void setRightButtonOnClickLinster1(OnClickListener listener) {
        rightButton1.setOnClickListener(listener);
    }

    public void setRightButtonOnClickLinster2(OnClickListener listener) {
        rightButton2.setOnClickListener(listener);
    }

    /**
     * The right label gets its own listener here, separate from the image buttons.
     */
    public void setRightTextOnClickLinster(OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
    }

}

/*
 * Builds a title bar from view_titlebar: a back area, a centred title, and a right button that
 * shows a text, an icon or both. The constructor reads android:text, app:rightText and
 * app:rightImage, and showRight keeps the right container visible only while one of its two
 * children is visible. Taps on the left and right areas go to the single TitleBarClickListener;
 * with no listener, the left tap finishes the activity when the context is one, and the right tap
 * does nothing. onMeasure supplies a default height.
 */
package com.ixvoro.weiyang.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvoro.weiyang.R;

/**
 * 标题栏：左边返回箭头，中间标题，右边文字或图标。
 * The title comes from android:text, the right button from app:rightText / app:rightImage.
 * Without a listener the back arrow finishes the hosting activity.
 */
public class TitleBarView extends RelativeLayout {
    private TextView titleTextView;
    private TextView rightTextView;
    private ImageView rightImageView;
    /**
     * Container of rightTextView and rightImageView; showRight always derives its visibility from
     * theirs.
     */
    private View rightView;
    private TitleBarClickListener listener;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_titlebar, this);
        titleTextView = (TextView) findViewById(R.id.tb_title);
        rightTextView = (TextView) findViewById(R.id.tb_right_text);
        rightImageView = (ImageView) findViewById(R.id.tb_right_image);
        rightView = findViewById(R.id.tb_right);
        // A bar without a background of its own is white.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        // A missing attribute gives null, which leaves the title empty.
        titleTextView.setText(a.getString(R.styleable.TitleBarView_android_text));
        String rightText = a.getString(R.styleable.TitleBarView_rightText);
        if (!TextUtils.isEmpty(rightText)) {
            setRightText(rightText);
        }
        // 0 means no image was given.
        int rightImage = a.getResourceId(R.styleable.TitleBarView_rightImage, 0);
        if (rightImage != 0) {
            rightImageView.setImageResource(rightImage);
            rightImageView.setVisibility(VISIBLE);
        }
        a.recycle();
        // Needed here because the image branch above does not update the container itself; with
        // neither attribute set, this is what hides the right button.
        showRight();

        findViewById(R.id.tb_left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener replaces the default finish() completely, so a listener's leftClick
                // must close the screen itself if that is wanted.
                if (listener != null) {
                    listener.leftClick();
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        findViewById(R.id.tb_right).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.rightClick();
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unless the layout fixes the height, the bar is 45dp plus its vertical padding.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Example at density 3: 135 + 0.5 rounds to 135px, plus the vertical padding.
            int h = (int) (45 * getResources().getDisplayMetrics().density + 0.5f) + getPaddingTop() + getPaddingBottom();
            // Made EXACTLY so that RelativeLayout lays the children out inside this fixed height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnTitleBarClickListener(TitleBarClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置标题
     */
    public void setText(String text) {
        titleTextView.setText(text);
    }

    /**
     * 设置右边文字，空文字隐藏右边按钮
     */
    public void setRightText(String text) {
        rightTextView.setText(text);
        // A null text also counts as empty and hides the text.
        rightTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        showRight();
    }

    /** The right button is there (and tappable) only while it shows a text or an icon. */
    private void showRight() {
        boolean shown = rightTextView.getVisibility() == VISIBLE || rightImageView.getVisibility() == VISIBLE;
        rightView.setVisibility(shown ? VISIBLE : GONE);
    }

    /**
     * 设置背景颜色
     */
    public void setBg(int color) {
        setBackgroundColor(color);
    }

    public interface TitleBarClickListener {
        void leftClick();

        void rightClick();
    }
}

// Stand-in for TextDrawable (com.amulyakhare.textdrawable), which no registry serves: a drawable
// that fills a round rect with a colour and draws a text centred on it, built through
// builder().beginConfig()...endConfig().buildRoundRect(text, color, radius).
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import java.util.Arrays;

public class TextDrawable extends ShapeDrawable {

    private final Paint textPaint;
    private final String text;
    private final int width;
    private final int height;
    private final int fontSize;

    private TextDrawable(Builder builder) {
        super(builder.shape);
        getPaint().setColor(builder.color);
        text = builder.text;
        width = builder.width;
        height = builder.height;
        fontSize = builder.fontSize;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(builder.textColor);
        // The typeface is fixed to Typeface.DEFAULT in this stub and the builder has no useFont.
        // The library's builder instead defaults to sans-serif-light and lets useFont change it.
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static IShapeBuilder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        int w = width < 0 ? r.width() : width;
        int h = height < 0 ? r.height() : height;
        // 字号未设时取高度的一半
        textPaint.setTextSize(fontSize < 0 ? Math.min(w, h) / 2f : fontSize);
        float baseline = r.top + h / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, r.left + w / 2f, baseline, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
        super.setAlpha(alpha);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    public interface IShapeBuilder {
        IConfigBuilder beginConfig();

        TextDrawable buildRoundRect(String text, int color, int radius);
    }

    public interface IConfigBuilder {
        IConfigBuilder width(int width);

        IConfigBuilder height(int height);

        IConfigBuilder textColor(int color);

        IConfigBuilder fontSize(int size);

        IShapeBuilder endConfig();
    }

    private static class Builder implements IShapeBuilder, IConfigBuilder {
        private String text = "";
        private int color = Color.GRAY;
        private int textColor = Color.WHITE;
        private int width = -1;
        private int height = -1;
        private int fontSize = -1;
        private RoundRectShape shape;

        @Override
        public IConfigBuilder beginConfig() {
            return this;
        }

        @Override
        public IConfigBuilder width(int width) {
            this.width = width;
            return this;
        }

        @Override
        public IConfigBuilder height(int height) {
            this.height = height;
            return this;
        }

        @Override
        public IConfigBuilder textColor(int color) {
            this.textColor = color;
            return this;
        }

        @Override
        public IConfigBuilder fontSize(int size) {
            this.fontSize = size;
            return this;
        }

        @Override
        public IShapeBuilder endConfig() {
            return this;
        }

        @Override
        public TextDrawable buildRoundRect(String text, int color, int radius) {
            float[] radii = new float[8];
            Arrays.fill(radii, radius);
            this.shape = new RoundRectShape(radii, null, null);
            this.text = text;
            this.color = color;
            return new TextDrawable(this);
        }
    }
}

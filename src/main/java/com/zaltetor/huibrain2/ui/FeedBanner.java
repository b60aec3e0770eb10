/*
 * Draws a fixed-height banner: a translucent tinted background, a bold fixed title 12dp from the
 * left and, when text is not blank, that text sliding right to left through a clipped strip after
 * the title. The slide position is progress, a fraction read on every draw, so a change to it
 * shows only after the view redraws. The banner starts GONE, and the animator field, if set, is
 * cancelled and cleared on detach.
 */
package com.zaltetor.huibrain2.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.StringUtils;

public final class FeedBanner extends View {
    public static final int DEFAULT_STATE = 0;
    public final float density;
    public final Paint backgroundPaint;
    public final Paint titlePaint;
    public final Paint textPaint;
    public String text;
    public float progress;
    public ValueAnimator animator;

    public FeedBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.density = getResources().getDisplayMetrics().density;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; text sizes are 13 times density so they stay 13dp on
        // every screen.
        Paint backgroundPaint = new Paint(1);
        backgroundPaint.setColor(Color.parseColor("#85B7EB"));
        backgroundPaint.setAlpha(60);
        this.backgroundPaint = backgroundPaint;
        Paint titlePaint = new Paint(1);
        titlePaint.setColor(Color.parseColor("#1A1A2E"));
        titlePaint.setTextSize(13.0f * density);
        titlePaint.setFakeBoldText(true);
        this.titlePaint = titlePaint;
        Paint textPaint = new Paint(1);
        textPaint.setColor(Color.parseColor("#1A1A2E"));
        textPaint.setTextSize(13.0f * density);
        this.textPaint = textPaint;
        this.text = "";
        // 8 is View.GONE, so the banner starts hidden and takes no layout space.
        setVisibility(8);
    }

    public FeedBanner(Context context) {
        this(context, null);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ValueAnimator currentAnimator = this.animator;
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        this.animator = null;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.getClass();
        float bannerHeight = getHeight();
        float bannerWidth = getWidth();
        canvas.drawRect(0.0f, 0.0f, bannerWidth, bannerHeight, this.backgroundPaint);
        Paint paint = this.titlePaint;
        float f = 2;
        // Centres the text vertically; ascent is negative, so subtracting half of descent plus
        // ascent lowers the baseline from the midline.
        float titleY = (bannerHeight / f) - ((paint.descent() + paint.ascent()) / f);
        float titleStartX = this.density * 12.0f;
        canvas.drawText("后台任务进行中", titleStartX, titleY, paint);
        float titleWidth = paint.measureText("后台任务进行中");
        if (!StringUtils.isNullOrBlank(this.text)) {
            float scrollStartX = (titleStartX + titleWidth) + (this.density * 12.0f);
            float scrollRightEdge = bannerWidth - scrollStartX;
            // With density 2, width 400 and a 100px title, scrollStartX is 148 and visibleWidth is
            // 228, matching the clip from 148 to 376.
            float visibleWidth = scrollRightEdge - titleStartX;
            if (!(visibleWidth <= 0.0f)) {
                canvas.save();
                canvas.clipRect(scrollStartX, 0.0f, bannerWidth - titleStartX, bannerHeight);
                float textWidth = this.textPaint.measureText(this.text);
                // Adding visibleWidth makes progress 1 place the text's right edge at
                // scrollStartX, so it has fully left the clip; at 0 its left edge sits at the
                // right clip edge.
                float totalScroll = textWidth + visibleWidth;
                float scrollOffset = this.progress * totalScroll;
                // The text scrolls in from the right edge of the visible area as progress goes from 0 to 1.
                canvas.drawText(this.text, (scrollStartX + visibleWidth) - scrollOffset, titleY, this.textPaint);
                canvas.restore();
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        // Height is always 26dp whatever the parent asks; width takes the spec size.
        setMeasuredDimension(measuredWidth, (int) (this.density * 26.0f));
    }
}

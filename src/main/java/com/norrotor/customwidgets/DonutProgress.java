package com.norrotor.customwidgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with progress / max, with two lines of text in the
 * middle: a large first text (e.g. "12") and a smaller second text below it (e.g. "minutes").
 */
public class DonutProgress extends View {

    private static final int FINISHED_COLOR = Color.parseColor("#FF6600");
    private static final int UNFINISHED_COLOR = Color.parseColor("#E0E0E0");
    private static final int FIRST_TEXT_COLOR = Color.BLACK;
    private static final int SECOND_TEXT_COLOR = Color.parseColor("#7A7A7A");

    /** Ring width and text sizes, as fractions of the view's smaller side. */
    private static final float STROKE_FRACTION = 0.08f;
    private static final float FIRST_TEXT_FRACTION = 0.2f;
    private static final float SECOND_TEXT_FRACTION = 0.1f;

    private final Paint mFinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFirstTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSecondTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRingBounds = new RectF();

    private int mMax = 100;
    private int mProgress;
    private String mFirstText = "";
    private String mSecondText = "";

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFinishedPaint.setStyle(Paint.Style.STROKE);
        mFinishedPaint.setColor(FINISHED_COLOR);
        mFinishedPaint.setStrokeCap(Paint.Cap.ROUND);
        mUnfinishedPaint.setStyle(Paint.Style.STROKE);
        mUnfinishedPaint.setColor(UNFINISHED_COLOR);
        mFirstTextPaint.setColor(FIRST_TEXT_COLOR);
        mFirstTextPaint.setTextAlign(Paint.Align.CENTER);
        mFirstTextPaint.setFakeBoldText(true);
        mSecondTextPaint.setColor(SECOND_TEXT_COLOR);
        mSecondTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMax(int max) {
        if (max > 0) {
            mMax = max;
            invalidate();
        }
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public void setFirstText(String text) {
        mFirstText = text == null ? "" : text;
        invalidate();
    }

    public void setSecondText(String text) {
        mSecondText = text == null ? "" : text;
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public String getFirstText() {
        return mFirstText;
    }

    public String getSecondText() {
        return mSecondText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(contentWidth, contentHeight);
        if (size <= 0) {
            return;
        }
        float strokeWidth = size * STROKE_FRACTION;
        float centerX = getPaddingLeft() + contentWidth / 2f;
        float centerY = getPaddingTop() + contentHeight / 2f;
        float radius = (size - strokeWidth) / 2f;
        mRingBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        mUnfinishedPaint.setStrokeWidth(strokeWidth);
        mFinishedPaint.setStrokeWidth(strokeWidth);
        canvas.drawOval(mRingBounds, mUnfinishedPaint);
        float fraction = Math.max(0f, Math.min(1f, mProgress / (float) mMax));
        if (fraction > 0f) {
            canvas.drawArc(mRingBounds, -90f, 360f * fraction, false, mFinishedPaint);
        }

        mFirstTextPaint.setTextSize(size * FIRST_TEXT_FRACTION);
        mSecondTextPaint.setTextSize(size * SECOND_TEXT_FRACTION);
        if (mSecondText.length() == 0) {
            // Only the first text: centred vertically on the ring.
            float baseline = centerY - (mFirstTextPaint.descent() + mFirstTextPaint.ascent()) / 2f;
            canvas.drawText(mFirstText, centerX, baseline, mFirstTextPaint);
        } else {
            // The first text sits just above the centre line, the second just below it.
            canvas.drawText(mFirstText, centerX, centerY - mFirstTextPaint.descent(), mFirstTextPaint);
            canvas.drawText(mSecondText, centerX, centerY - mSecondTextPaint.ascent(), mSecondTextPaint);
        }
    }
}

// Stand-in for IndicatorSeekBar: progress 0..100 drawn as a bar; setProgress reports fromUser=false,
// touch seeking reports fromUser=true between the start and stop tracking callbacks.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class IndicatorSeekBar extends View {
    private static final int MAX = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSeekChangeListener listener;
    private int progress;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF000000);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(float value) {
        update(Math.round(value), false);
    }

    private void update(int value, boolean fromUser) {
        progress = Math.max(0, Math.min(MAX, value));
        invalidate();
        if (listener != null) {
            SeekParams params = new SeekParams();
            params.progress = progress;
            params.fromUser = fromUser;
            listener.onSeeking(params);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onStartTrackingTouch(this);
        }
        if (getWidth() > 0) {
            // Maps x over the whole width, ignoring padding, unlike the library's track; x 150 of
            // 300 px gives 50.
            update(Math.round(event.getX() * MAX / getWidth()), true);
        }
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && listener != null) {
            listener.onStopTrackingTouch(this);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        // No thumb, ticks or indicator bubble are drawn here, unlike the library.
        canvas.drawRect(0, y - 2, getWidth() * progress / (float) MAX, y + 2, paint);
    }
}

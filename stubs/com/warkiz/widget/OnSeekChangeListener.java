// Stand-in for IndicatorSeekBar's OnSeekChangeListener: a = onStartTrackingTouch, b = onStopTrackingTouch.
package com.warkiz.widget;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void a(IndicatorSeekBar seekBar);

    void b(IndicatorSeekBar seekBar);
}

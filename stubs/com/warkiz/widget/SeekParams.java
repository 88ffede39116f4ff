// Stand-in for IndicatorSeekBar's SeekParams: a = progress.
package com.warkiz.widget;

public class SeekParams {
    public int a;
    public boolean fromUser;
}

// Stand-in for IndicatorSeekBar's SeekParams.
package com.warkiz.widget;

/**
 * Lacks the library's other fields, such as progressFloat.
 */
public class SeekParams {
    public int progress;
    public boolean fromUser;
}

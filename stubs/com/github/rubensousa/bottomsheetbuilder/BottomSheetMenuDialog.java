// Stand-in for BottomSheetBuilder's BottomSheetMenuDialog, over Material's BottomSheetDialog.
package com.github.rubensousa.bottomsheetbuilder;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class BottomSheetMenuDialog extends BottomSheetDialog {
    public BottomSheetMenuDialog(Context context, int theme) {
        super(context, theme);
    }
}

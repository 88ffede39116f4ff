// Stand-in for a bottom-sheet menu dialog (the dialog sc builds), over Material's BottomSheetDialog.
package unnamed;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class tc extends BottomSheetDialog {
    public tc(Context context, int theme) {
        super(context, theme);
    }
}

// Stand-in for BottomSheetBuilder: builds a list-mode menu dialog over Material's BottomSheetDialog.
package com.github.rubensousa.bottomsheetbuilder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class BottomSheetBuilder {
    public static final int MODE_LIST = 0;
    private final Context context;
    private final int theme;
    private final Menu menu;
    private final LinearLayout rows;
    private BottomSheetItemClickListener listener;
    private boolean expandOnStart;
    private int titleColor = 0xFF000000;

    public BottomSheetBuilder(Context context, int theme) {
        this.context = context;
        this.theme = theme;
        menu = new MenuBuilder(context);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
    }

    public BottomSheetBuilder setMode(int mode) {
        // List mode is the only mode.
        return this;
    }

    public BottomSheetBuilder expandOnStart(boolean expand) {
        expandOnStart = expand;
        return this;
    }

    public BottomSheetBuilder setTitleTextColor(int color) {
        titleColor = color;
        return this;
    }

    public BottomSheetBuilder setItemClickListener(BottomSheetItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public BottomSheetBuilder addTitleItem(int titleRes) {
        TextView title = row();
        title.setText(titleRes);
        // The colour is read as the title is added, so setTitleTextColor only affects later
        // titles; the library applies it when the dialog is built.
        title.setTextColor(titleColor);
        return this;
    }

    public BottomSheetBuilder addDividerItem() {
        View divider = new View(context);
        divider.setBackgroundColor(0x1F000000);
        rows.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        return this;
    }

    public BottomSheetBuilder addItem(int id, int titleRes, Drawable icon) {
        menu.add(Menu.NONE, id, menu.size(), titleRes).setIcon(icon);
        TextView row = row();
        row.setTag(menu.findItem(id));
        row.setText(titleRes);
        row.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        return this;
    }

    public BottomSheetMenuDialog createDialog() {
        BottomSheetMenuDialog dialog = new BottomSheetMenuDialog(context, theme);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row.getTag() instanceof MenuItem) {
                row.setOnClickListener(v -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onBottomSheetItemClick((MenuItem) v.getTag());
                    }
                });
            }
        }
        // Rows sit in a plain LinearLayout here, while the library lists items in a scrolling
        // RecyclerView.
        dialog.setContentView(rows);
        if (expandOnStart) {
            dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        return dialog;
    }

    private TextView row() {
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        TextView row = new TextView(context);
        row.setPadding(padding, padding, padding, padding);
        row.setCompoundDrawablePadding(padding);
        row.setGravity(Gravity.CENTER_VERTICAL);
        rows.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return row;
    }
}

// Stand-in for com.cocosw:bottomsheet 1.5.0 (served, but it needs the real androidx.core and
// customview, which this build has as stand-ins or lacks): a Dialog at the bottom of the window
// with an optional title and one row per visible menu item; tapping a row calls the listener with
// the item's id as `which`, then dismisses.
package com.cocosw.bottomsheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class BottomSheet extends Dialog {
    private final Menu menu;
    private final CharSequence title;
    private final DialogInterface.OnClickListener listener;

    BottomSheet(Context context, int theme, Menu menu, CharSequence title,
                DialogInterface.OnClickListener listener) {
        super(context, theme);
        this.menu = menu;
        this.title = title;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        list.setPadding(0, dp(8), 0, dp(8));
        addRows(list);
        setContentView(list);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void addRows(LinearLayout list) {
        if (title != null) {
            TextView titleView = newRow(title);
            titleView.setTextColor(Color.GRAY);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            list.addView(titleView);
        }
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            TextView row = newRow(item.getTitle());
            row.setId(item.getItemId());
            row.setEnabled(item.isEnabled());
            row.setClickable(true);
            TypedValue outValue = new TypedValue();
            if (getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)) {
                row.setBackgroundResource(outValue.resourceId);
            }
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(BottomSheet.this, item.getItemId());
                }
                dismiss();
            });
            list.addView(row);
        }
    }

    private TextView newRow(CharSequence text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setTextColor(Color.BLACK);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinHeight(dp(48));
        row.setPadding(dp(16), dp(8), dp(16), dp(8));
        row.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private int dp(int value) {
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }

    public static class Builder {
        private final Activity activity;
        private final int theme;
        private final Menu menu;
        private CharSequence title;
        private DialogInterface.OnClickListener listener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Activity activity, int theme) {
            this.activity = activity;
            this.theme = theme;
            // PopupMenu is only used for its platform Menu implementation; it is never shown.
            this.menu = new PopupMenu(activity, new View(activity)).getMenu();
        }

        /** Adds the items of a menu resource. */
        public Builder sheet(int menuRes) {
            new MenuInflater(activity).inflate(menuRes, menu);
            return this;
        }

        /** Adds one item with the given id and title. */
        public Builder sheet(int id, CharSequence text) {
            menu.add(Menu.NONE, id, Menu.NONE, text);
            return this;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder listener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public BottomSheet build() {
            BottomSheet sheet = new BottomSheet(activity, theme, menu, title, listener);
            sheet.setOnDismissListener(dismissListener);
            return sheet;
        }

        public BottomSheet show() {
            BottomSheet sheet = build();
            sheet.show();
            return sheet;
        }
    }
}

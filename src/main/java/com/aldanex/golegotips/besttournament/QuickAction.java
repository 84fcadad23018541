/*
 * Owns one LinearLayout and one focusable PopupWindow wrapped around it for its whole life, so
 * rows added at any time show up in the same popup. Each row's click handler captures its position
 * and item when it is added. The two listeners are read only when an event fires, so they may be
 * set before or after addActionItem and show. Every close, whether from a row tap or a touch
 * outside, reaches the dismiss listener through the PopupWindow callback registered in the
 * constructor.
 */
package com.aldanex.golegotips.besttournament;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Popup beside an anchor view with one row per ActionItem, laid out in the given LinearLayout
 * orientation. A tap reports the row's position and the item's action id, then closes the popup.
 */
public class QuickAction {

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private final Context context;
    private final LinearLayout rows;
    private final PopupWindow popup;
    private OnActionItemClickListener itemClickListener;
    private OnDismissListener dismissListener;

    public QuickAction(Context context, int orientation) {
        this.context = context;
        rows = new LinearLayout(context);
        rows.setOrientation(orientation);
        // The popup wraps its content in both directions, and the final true makes it focusable,
        // so it takes key and touch input while shown.
        popup = new PopupWindow(rows, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a tap outside close the popup.
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // A row tap dismisses the popup, so on a tap this callback runs after the item listener.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    public void addActionItem(final ActionItem item) {
        // The position is the number of rows already present, so the first item gets 0 and the
        // third gets 2; it is fixed here and never renumbered.
        final int pos = rows.getChildCount();
        // Inflated with rows as parent but not attached, so the row keeps the layout params from
        // the layout file; addView below attaches it.
        View row = LayoutInflater.from(context).inflate(R.layout.row, rows, false);
        ((TextView) row.findViewById(R.id.name)).setText(item.getTitle());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(QuickAction.this, pos, item.getActionId());
                }
                // The popup closes even when no item listener is set.
                popup.dismiss();
            }
        });
        rows.addView(row);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    public void show(View anchor) {
        // showAsDropDown places the popup below the anchor, aligned to its left edge.
        popup.showAsDropDown(anchor);
    }
}

// Stand-in for QMUI 1.x: the common part of the QMUIDialog builders. create() lays out an optional
// title, the content made by onCreateContent() and a row of action buttons in a plain dialog.
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class QMUIDialogBuilder<T extends QMUIDialogBuilder> {

    protected final Context mContext;
    protected QMUIDialog mDialog;
    private CharSequence title;
    private final List<QMUIDialogAction> actions = new ArrayList<>();

    public QMUIDialogBuilder(Context context) {
        this.mContext = context;
    }

    @SuppressWarnings("unchecked")
    public T setTitle(CharSequence title) {
        this.title = title;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addAction(CharSequence text, QMUIDialogAction.ActionListener listener) {
        actions.add(new QMUIDialogAction(text, listener));
        return (T) this;
    }

    /** Fills parent with the dialog's own content. */
    protected abstract void onCreateContent(QMUIDialog dialog, ViewGroup parent, Context context);

    public QMUIDialog create() {
        mDialog = new QMUIDialog(mContext);
        float density = mContext.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        // Background, paddings, text sizes and colours are fixed values here, while QMUI takes
        // them from its dialog theme attributes.
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        root.setBackground(background);

        if (title != null && title.length() > 0) {
            TextView titleView = new TextView(mContext);
            titleView.setText(title);
            titleView.setTextSize(17);
            titleView.setTextColor(Color.BLACK);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setPadding(pad, pad, pad, 0);
            root.addView(titleView);
        }

        FrameLayout content = new FrameLayout(mContext);
        root.addView(content, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        onCreateContent(mDialog, content, mContext);

        if (!actions.isEmpty()) {
            LinearLayout actionRow = new LinearLayout(mContext);
            actionRow.setOrientation(LinearLayout.HORIZONTAL);
            actionRow.setGravity(Gravity.END);
            for (int i = 0; i < actions.size(); i++) {
                actionRow.addView(actions.get(i).buildActionView(mContext, mDialog, i));
            }
            root.addView(actionRow, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        mDialog.setContentView(root);
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // As wide as QMUI's dialogs on a phone: the screen less a 40dp margin on each side.
            mDialog.getWindow().setLayout(mContext.getResources().getDisplayMetrics().widthPixels - (int) (80 * density),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return mDialog;
    }

    public QMUIDialog show() {
        QMUIDialog dialog = create();
        dialog.show();
        return dialog;
    }
}

// Stand-in for QMUI 1.x: a title-less Dialog, made by its nested builders: CustomDialogBuilder (content
// inflated from a layout) and MessageDialogBuilder (a message with action buttons).
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** A dialog whose content is the layout given to setLayout(). */
    public static class CustomDialogBuilder extends QMUIDialogBuilder<CustomDialogBuilder> {

        private int layoutResId;

        public CustomDialogBuilder(Context context) {
            super(context);
        }

        public CustomDialogBuilder setLayout(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        /** Inflates the layout into parent; overriders call super and then look views up in parent. */
        @Override
        protected void onCreateContent(QMUIDialog dialog, ViewGroup parent, Context context) {
            if (layoutResId != 0) {
                LayoutInflater.from(context != null ? context : mContext).inflate(layoutResId, parent, true);
            }
        }
    }

    /** A dialog showing a message above its action buttons. */
    public static class MessageDialogBuilder extends QMUIDialogBuilder<MessageDialogBuilder> {

        private CharSequence message;

        public MessageDialogBuilder(Context context) {
            super(context);
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        @Override
        protected void onCreateContent(QMUIDialog dialog, ViewGroup parent, Context context) {
            if (message == null || message.length() == 0) {
                return;
            }
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextSize(15);
            messageView.setTextColor(Color.DKGRAY);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            messageView.setPadding(pad, pad, pad, pad);
            parent.addView(messageView);
        }
    }
}

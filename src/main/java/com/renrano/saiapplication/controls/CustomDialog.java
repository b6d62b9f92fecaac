package com.renrano.saiapplication.controls;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * A title-less dialog showing a screen's own content view (e.g. the calendar picker or the
 * donation item editor) at the full width of the window. The content view supplies its own
 * buttons, which call dismiss().
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, LinearLayout contentView) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        setContentView(contentView);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}

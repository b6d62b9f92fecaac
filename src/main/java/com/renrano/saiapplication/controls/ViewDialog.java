/*
 * Shows a modal loading dialog over an activity and removes it again. showDialog, hideDialog and
 * isShown share the dialog field, and showDialog replaces it with a new dialog on each call.
 * RunShowLoader and hideLoader act on the same field from the UI thread. RunShowLoader reuses or
 * creates the dialog, loads a loading layout and flips one image through applyRotation, and
 * hideLoader dismisses it.
 */
package com.renrano.saiapplication.controls;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrano.saiapplication.R;

public class ViewDialog {
	private Activity activity;
    private Dialog dialog;
    private boolean isCancelableLoader;
	private ImageView ivOutsideImage, ImageView01, ImageView02;
	private Animation rotateXaxis;

    public ViewDialog(Activity activity){
        this.activity = activity;

    }

    public void showDialog(){
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Non-cancelable, so the back key does not close it and code has to dismiss it.
        dialog.setCancelable(false);
        dialog.setTitle(R.string.loading);
        dialog.setContentView(R.layout.custom_loading_layout);
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Needs a dialog created first, since dialog is only assigned when one is shown.
     */
    public void hideDialog(){
        dialog.dismiss();
    }

    /**
     * False until a dialog exists, then whether that dialog is currently visible.
     */
    public boolean isShown(){
        boolean result =false;
        if(dialog !=null ){
           result = dialog.isShowing();
        }
       return result;
    }

	/*
	 * Showing the dialog
	 */

	private void showLoader(String status) {
		// Posted to the UI thread so this may be called from a background thread.
		activity.runOnUiThread(new RunShowLoader(status));
	}

    class RunShowLoader implements Runnable {
        private String strMsg;

        public RunShowLoader(String strMsg) {
            this.strMsg = strMsg;
        }

        public void run() {
            try {
                // An existing dialog, including one made by showDialog, is reused; a translucent
                // one is built only when none exists.
                if (dialog == null) {
                    dialog = new Dialog(activity, R.style.Theme_Dialog_Translucent);
                }
                dialog.setContentView(R.layout.loading);
                if (!isCancelableLoader)
                    dialog.setCancelable(false);
                else
                    dialog.setCancelable(true);

                dialog.show();

                ivOutsideImage = (ImageView) dialog
                        .findViewById(R.id.ivOutsideImage);
                ImageView01 = (ImageView) dialog.findViewById(R.id.ImageView01);
                ImageView02 = (ImageView) dialog.findViewById(R.id.ImageView02);
                ImageView02.setVisibility(View.GONE);
                TextView tvLoading = (TextView) dialog
                        .findViewById(R.id.tvLoading);
                if (!strMsg.equalsIgnoreCase(""))
                    tvLoading.setText(strMsg);
                tvLoading.setVisibility(View.VISIBLE);
                rotateXaxis = AnimationUtils.loadAnimation(activity,
                        R.anim.rotate_x_axis);
                rotateXaxis
                        .setInterpolator(new LinearInterpolator());
                ivOutsideImage.setAnimation(rotateXaxis);
                // The rotation is attached to a view that is then hidden, so only ImageView01
                // visibly moves.
                ivOutsideImage.setVisibility(View.GONE);
                applyRotation(0, 360);
            } catch (Exception e) {
            }


        }
    }

	/*
	 * Create 3D flip animation
	 */
	private void applyRotation(float start, float end) {
		final BitmapDrawable drawable = (BitmapDrawable) activity
				.getResources().getDrawable(R.drawable.progress_mid_icon);
		// The centers are half the icon bitmap's size, e.g. a 64x48 bitmap gives centerX 32 and
		// centerY 24.
		float centerY = drawable.getBitmap().getHeight() / 2f;
		float centerX = drawable.getBitmap().getWidth() / 2f;
		// Create a new 3D rotation with the supplied parameter
		final Flip3dAnimation rotation = new Flip3dAnimation(start, end,
				centerX, centerY);
		rotation.setDuration(1000);
		// Keeps the final frame after the single 1000 ms turn ends, since the animation does not
		// repeat on its own.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new LinearInterpolator());
		ImageView01.startAnimation(rotation);
	}


	/*
	 * Hiding the loader dialog
	 */

	private void hideLoader() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // Dismisses only a showing dialog, so calling it twice or before any dialog
                    // exists does nothing.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}

/*
 * Shows a dialog styled as an action sheet that holds the discount text, which scrolls inside its
 * own view.
 */
package com.calnelor.mrskin.util;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.mrskin.R;

public class TryDialog {

	/**
	 * The dialog is shown before its content is set, and is returned already showing.
	 */
	public static Dialog showDialog(Context mContext) {
			final Dialog dialog = new Dialog(mContext,R.style.ActionSheetDialogStyle);
			// A tap outside the dialog or the close button dismisses it.
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			View viewDialog = LayoutInflater.from(mContext).inflate(
					R.layout.about_discount_try_layout, null);
			TextView discountTv = (TextView) viewDialog.findViewById(R.id.discount_tv);
			ImageView closeImg = (ImageView) viewDialog.findViewById(R.id.btn_close);
			// Without the scrolling movement method, text longer than the view would be cut off.
			discountTv.setMovementMethod(ScrollingMovementMethod.getInstance());
			closeImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setContentView(viewDialog);
			return dialog;
	}
}

/*
 * Shows confirm/cancel dialogs that report the user's choice through AlertDialogClick.
 * cancelDialog inflates a custom layout and wires its two text buttons to positiveClick or
 * negativeClick, dismissing the dialog after either. systemDialog uses the stock buttons and
 * routes both to the listener's inherited onClick instead.
 */
package com.calnelor.mrskin.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calnelor.mrskin.R;

/**
 * 
 *@ClassName   类名:AlertDialogUtil
 *@Description 功能说明:自定义弹出对话框
 */
public class AlertDialogUtil {
	
	public static void cancelDialog(Context mContext,int title,final AlertDialogClick click){	
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		View layout = LayoutInflater.from(mContext).inflate(R.layout.custom_dialog_layout, null);
		TextView titletv = (TextView)layout.findViewById(R.id.message);
		TextView sure = (TextView)layout.findViewById(R.id.btn_positive);
		TextView cancel = (TextView)layout.findViewById(R.id.btn_negative);
		builder.setView(layout);		
		// The dialog is shown before the listeners and text are set; it is kept final so the click
		// handlers can dismiss it.
		final AlertDialog dialog = builder.show();
		
		sure.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				click.positiveClick();
				dialog.dismiss();
			}
		});
		
		// title is a string resource id, resolved by setText(int).
		titletv.setText(title);
		cancel.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {			
				click.negativeClick();
				dialog.dismiss();
			}
		});
	}	
	
	public static void systemDialog(Context mContext,int title,final AlertDialogClick click){		
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("");
		builder.setIcon(null);
		// The resource id becomes the message body while the title is left blank.
		builder.setMessage(title);
		
		// One listener serves both buttons; its onClick receives BUTTON_POSITIVE or
		// BUTTON_NEGATIVE as which to tell them apart.
		builder.setPositiveButton("确定", click);
		builder.setNegativeButton("取消", click);
		builder.show();		
	}	
	
	
	public interface AlertDialogClick extends DialogInterface.OnClickListener{
		public void positiveClick();
		public void negativeClick();
	}
}

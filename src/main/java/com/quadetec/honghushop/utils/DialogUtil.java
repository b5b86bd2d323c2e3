/*
 * Builds a loading dialog: inflates the dialog layout, attaches a looping-style animation resource
 * to its image, and wraps the layout in a Dialog with a custom style. The static factory takes its
 * own Context, so callers need no DialogUtil instance to get a dialog.
 */
package com.quadetec.honghushop.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quadetec.honghushop.R;

public class DialogUtil {
   private Context context;

	public DialogUtil(Context context) {
		this.context = context;
	}

	/**
	 * 得到自定义的progressDialog
	 * 
	 * @param context
	 * @return
	 */
	public static Dialog createDialog(Context context) {
		View v = LayoutInflater.from(context).inflate(R.layout.mydialog, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.myanim);
		// 使用ImageView显示动画
		spaceshipImage.setAnimation(hyperspaceJumpAnimation);

		// The dialog is returned without being shown, so the caller decides when to call show()
		// and dismiss().
		Dialog loadingDialog = new Dialog(context,R.style.Loading_dialog);// 创建自定义样式dialog
		// The view found by dialog_view, sized to fill its parent, becomes the dialog's content.
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;

	}
}

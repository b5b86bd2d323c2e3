/*
 * Turns a given dialog into a full-width bottom sheet that closes when tapped outside, then shows
 * it.
 */
package com.quadetec.honghushop.utils;

import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class ShoppingCartDialog {
	public void init_dialog(Dialog dialog) {

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		// Zero padding lets content reach the screen edges.
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

		dialogWindow.setGravity(Gravity.BOTTOM);

		dialog.getWindow().setAttributes(lp);

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

}

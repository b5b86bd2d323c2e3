/*
 * Centers a dialog at its content size with no window padding and shows it.
 */
package com.quadetec.honghushop.utils;

import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class StaticDialog {
	public void init_dialog(Dialog dialog) {

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

		dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

		dialogWindow.setGravity(Gravity.CENTER);

		dialog.getWindow().setAttributes(lp);

		// Taps outside do not close this dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

}

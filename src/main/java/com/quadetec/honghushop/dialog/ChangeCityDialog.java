/*
 * Shows a dialog with a message and two image buttons, and hands every button click to a
 * caller-supplied listener. The message comes from the static HomepageFragment.content when it is
 * non-empty. The layout is set in onCreate and the views are looked up in onStart, so
 * view-dependent calls such as setCancelVisible only work once the dialog has started.
 */
package com.quadetec.honghushop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadetec.honghushop.R;
import com.quadetec.honghushop.main.fragment.HomepageFragment;
import com.quadetec.honghushop.utils.StringUtils;

public class ChangeCityDialog extends Dialog implements
		OnClickListener{
	Context context;
	private TextView dialog_text;
	private ImageView dialog_cannel;
	private ImageView dialog_determine;
	private  RelativeLayout cancel_layout;
	private DialogListener listener;
	public interface DialogListener{
		public void onclick(View v);
	}


	/**
	 * Leaves context and listener unset; only the three-argument constructor supplies the click
	 * listener.
	 */
	public  ChangeCityDialog(Context context) {
		super(context);
	}
	public ChangeCityDialog(Context context, int theme, DialogListener _listener) {
		super(context, theme);
		this.context = context;
		listener = _listener;
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.default_dialog_layout);
	}

	@Override
	protected void onStart() {
		super.onStart();
		dialog_text = (TextView) findViewById(R.id.dialog_text);
		// Null or empty content keeps whatever text the layout defines.
		if(!StringUtils.isEmpty(HomepageFragment.content)){
			dialog_text.setText(HomepageFragment.content);
		}
		cancel_layout = (RelativeLayout) findViewById(R.id.cancel_layout);
		dialog_cannel = (ImageView) findViewById(R.id.dialog_cannel);
		dialog_cannel.setOnClickListener(this);
		dialog_determine = (ImageView) findViewById(R.id.dialog_determine);
		dialog_determine.setOnClickListener(this);

	}
	/**
	 * cancel_layout is assigned in onStart, so call this after show(). GONE also removes the
	 * layout's space, unlike INVISIBLE.
	 */
	public void setCancelVisible(boolean isVisible){
		cancel_layout.setVisibility(isVisible?RelativeLayout.VISIBLE:RelativeLayout.GONE);
	}

	/**
	 * Both the cancel and determine buttons route here, and the clicked view is passed on so the
	 * listener can tell which one was pressed.
	 */
	public void onClick(View v) {
		listener.onclick(v);
	}

}

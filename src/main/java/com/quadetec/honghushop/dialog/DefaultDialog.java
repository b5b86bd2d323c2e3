/*
 * Shows a themed dialog whose message is taken from the static GuideActivity.content when it is
 * non-empty. Its cancel and confirm image buttons hand their clicks to the DialogListener given at
 * construction. The layout is set in onCreate, and the views are bound in onStart. Because of that
 * order, setCancelVisible only works once the dialog has started.
 */
package com.quadetec.honghushop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadetec.honghushop.GuideActivity;
import com.quadetec.honghushop.R;
import com.quadetec.honghushop.utils.StringUtils;

public class DefaultDialog extends Dialog implements View.OnClickListener{
	Context context;
	private TextView dialog_text;
	private ImageView dialog_cannel;
	private ImageView dialog_determine;
	
	private RelativeLayout cancel_layout;
	
	private DialogListener listener;
	public DefaultDialog(Context context){
		super(context);
	}
	
	public DefaultDialog(Context context,int theme,DialogListener l){
		super(context,theme);
		this.context=context;
		listener=l;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.default_dialog_layout);
	}

	@Override
	protected void onStart() {
		super.onStart();
		dialog_text=(TextView) findViewById(R.id.dialog_text);
		// An empty GuideActivity.content leaves the layout's default text in place.
		if (!StringUtils.isEmpty(GuideActivity.content)) {
			dialog_text.setText(GuideActivity.content);
		}
		cancel_layout=(RelativeLayout) findViewById(R.id.cancel_layout);
		dialog_cannel=(ImageView) findViewById(R.id.dialog_cannel);
		dialog_cannel.setOnClickListener(this);
		dialog_determine=(ImageView) findViewById(R.id.dialog_determine);
		dialog_determine.setOnClickListener(this);
	}
	
	/**
	 * cancel_layout is assigned in onStart, so this must be called after show() has started the
	 * dialog. GONE also frees the space the cancel area took.
	 */
	public void setCancelVisible(boolean flag){
		cancel_layout.setVisibility(flag?View.VISIBLE:View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Both buttons come through here, and the listener tells them apart by v.getId().
		listener.onclick(v);
	}
	
	public interface DialogListener {
		public void onclick(View view);
	}
}

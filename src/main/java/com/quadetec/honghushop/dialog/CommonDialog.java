/*
 * Shows a themed dialog whose message comes from a static text field, taking OrderAdapter.content
 * first and OrderDetailActivity.content otherwise, and whose two image buttons pass their clicks
 * to the DialogInterface given at construction. onCreate sets the layout. onStart then looks up
 * the views and fills the text.
 */
package com.quadetec.honghushop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadetec.honghushop.OrderDetailActivity;
import com.quadetec.honghushop.R;
import com.quadetec.honghushop.adapter.OrderAdapter;
import com.quadetec.honghushop.utils.StringUtils;

public class CommonDialog extends Dialog implements View.OnClickListener{
	private Context mContext;
	
	private TextView dialog_text;
	private ImageView dialog_cannel;
	private ImageView dialog_determine;
	private RelativeLayout cancel_layout;
	
	private DialogInterface listener;
	public CommonDialog(Context context){
		super(context);
	}
	
	public CommonDialog(Context context,int theme,DialogInterface l){
		super(context,theme);
		this.mContext=context;
		this.listener=l;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_dialog_layout);
	}

	@Override
	protected void onStart() {
		super.onStart();
		dialog_text=(TextView) findViewById(R.id.dialog_text);
		// The text is read again on every onStart, so a value set before show() is used. When both
		// sources are empty, the layout's own text stays.
		if (!StringUtils.isEmpty(OrderAdapter.content)) {
			dialog_text.setText(OrderAdapter.content);
		}else if (!StringUtils.isEmpty(OrderDetailActivity.content)) {
			dialog_text.setText(OrderDetailActivity.content);
		}
		cancel_layout=(RelativeLayout) findViewById(R.id.cancel_layout);
		dialog_cannel=(ImageView) findViewById(R.id.dialog_cannel);
		// Both buttons share this dialog as their listener, so one callback receives every click.
		dialog_cannel.setOnClickListener(this);
		dialog_determine=(ImageView) findViewById(R.id.dialog_determine);
		dialog_determine.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The clicked view is passed on unchanged, so the listener tells cancel from confirm by
		// comparing v.getId() with R.id.dialog_cannel or R.id.dialog_determine.
		listener.onClick(v);
	}
	
	public interface DialogInterface {
		public void onClick(View v);
	}
}

/*
 * Shows the common-questions page by requesting HTML content from the server and rendering it in a
 * WebView. initWebViewData shows a loading dialog and sends a GetHtmlContentModel through
 * HttpDataRequest. handleCallBack receives the reply, getModel checks its code and extracts the
 * title and content, and initShow configures the WebView and loads that content. The dialog is
 * hidden on a network failure or after a successful load, and dismissed in onDestroy.
 */
package com.quadetec.honghushop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.quadetec.honghushop.base.BaseActivity;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.GetHtmlContentMessage;
import com.quadetec.honghushop.model.GetHtmlContentModel;
import com.quadetec.honghushop.utils.DialogUtil;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 *  常见问题
 *
 */
public class CommonQuestionActivity extends BaseActivity implements View.OnClickListener{
	
	private String doc_title,doc_content;
	private Dialog myDialog;
	private WebSettings settings;
	@ViewInject(id = R.id.commonquestion_webview)
	private WebView mWebView;
	@ViewInject(id = R.id.commonquestion_back, click = "onClick")
	private ImageView mBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_question);
		FinalActivity.initInjectedView(this);
		initUI();
		initWebViewData();
	}
	
	private void initUI(){
		// Cancelable, so back can close the loading dialog while the request started in
		// initWebViewData is pending.
		myDialog = DialogUtil.createDialog(this);
		myDialog.setCancelable(true);
		settings =  mWebView.getSettings();
	}
	
	private void initWebViewData(){
		myDialog.show();
		GetHtmlContentModel htmlmodel = new GetHtmlContentModel("4");
		HttpDataRequest.getRequest(htmlmodel, handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commonquestion_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		// what 0 signals a network failure; the model it carries is not read.
		if (msg.obj != null && msg.what != 0)
			model = (BaseModel) msg.obj;
		
		switch (msg.what) {
		case 0:
			Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			if(myDialog != null)
				myDialog.hide();
			break;
		case 1:
			getModel(model);					
			break;
		}
	}

	private void getModel(BaseModel model) {
		if (model instanceof GetHtmlContentModel) {
			GetHtmlContentMessage htmlmessage = (GetHtmlContentMessage) model.getResult();
			if (htmlmessage == null)
				return;
			// Only a positive code counts as success; otherwise, or with no data, the method
			// returns and the loading dialog stays up until it is cancelled or the screen closes.
			if (htmlmessage.getCode() > 0) {
				GetHtmlContentMessage.HtmlContentMessage contentmessage = htmlmessage.getData();
				if (contentmessage == null)
					return;
				doc_title = contentmessage.getDoc_title();
				doc_content = contentmessage.getDoc_content();

				initShow();
				myDialog.hide();				
			} else {
				return;
			}
		}	
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initShow(){		
		settings.setTextSize(WebSettings.TextSize.NORMAL);  
		settings.setJavaScriptEnabled(true);  
		settings.setLoadWithOverviewMode(true);  
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);  
		// Links tapped in the page load inside this WebView; returning true tells the WebView this
		// method handled the load.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				mWebView.loadUrl(url);
				return true;
			}
		});
		mWebView.getSettings().setLoadWithOverviewMode(true);		
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		// The page comes from the HTML string as UTF-8 text rather than from a URL, with caching
		// switched off by the settings above.
		mWebView.loadDataWithBaseURL("", doc_content, "text/html", "utf-8", null);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here releases the dialog's window along with the activity.
		myDialog.dismiss();
	}
}

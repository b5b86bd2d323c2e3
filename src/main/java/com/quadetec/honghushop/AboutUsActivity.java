/*
 * Shows a server-provided HTML page in a WebView. onCreate builds the loading dialog and sends one
 * GET request. The result returns through handleCallBack, and getModel pulls out the document
 * content and passes it to initShow, which configures the WebView and loads the HTML string
 * directly rather than a URL. The dialog is shared by every step: it is shown before the request,
 * hidden when a response or a network failure arrives, and dismissed in onDestroy.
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
 * 关于我们
 */

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Bound by afinal's initInjectedView in onCreate, so it stays null until that call runs.
	 */
	@ViewInject(id = R.id.about_us_webview)
	private WebView mWebView;

	@ViewInject(id = R.id.about_us_back, click = "onClick")
	private ImageView mBack;

	private WebSettings settings;
	private String doc_title;
	private String doc_content;

	/**
	 * Loading dialog: hide() keeps it for reuse, and only onDestroy dismisses it.
	 */
	private Dialog myDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		// Must run after setContentView so the annotated ids can be found in the inflated layout.
		FinalActivity.initInjectedView(this);

		initUI();
		initWebViewData();

	}

	private void initUI() {
		myDialog = DialogUtil.createDialog(this);
		myDialog.setCancelable(true);
		// The settings are kept here because initShow configures them later, only after the
		// response arrives.
		settings = mWebView.getSettings();
	}

	private void initWebViewData() {
		myDialog.show();
		// The content request is built with the fixed argument "4". Its response arrives
		// asynchronously through handler, so nothing is displayed when onCreate returns.
		GetHtmlContentModel htmlmodel = new GetHtmlContentModel("4");
		HttpDataRequest.getRequest(htmlmodel, handler);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_us_back:
			finish();
			break;
		}
	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		// A what of 0 carries no model, so obj is cast only for other codes; a null obj leaves
		// model null, and getModel then does nothing with it.
		if (msg.obj != null && msg.what != 0) {
			model = (BaseModel) msg.obj;
		}

		switch (msg.what) {
		case 1:
			getModel(model);
			break;
		case 0:

			Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			if (myDialog != null) {
				myDialog.hide();
			}
			break;
		}
	}

	private void getModel(BaseModel model) {
		if (model instanceof GetHtmlContentModel) {
			myDialog.hide();
			GetHtmlContentMessage htmlmessage = (GetHtmlContentMessage) model
					.getResult();
			if (htmlmessage != null) {
				// The page is shown only for a code above 0 with non-null data; any other reply
				// leaves the WebView blank with no message.
				if (htmlmessage.getCode() > 0) {

					GetHtmlContentMessage.HtmlContentMessage contentmessage = htmlmessage.getData();
					if (contentmessage != null) {

						doc_title = contentmessage.getDoc_title();
						doc_content = contentmessage.getDoc_content();
						initShow();

						myDialog.hide();

					}

				}
			}

		}

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initShow() {

		// 设置字体大小(可以不用设置)
		settings.setTextSize(WebSettings.TextSize.NORMAL);

		settings.setJavaScriptEnabled(true);

		// 排版适应屏幕
		settings.setLoadWithOverviewMode(true);

		// 不使用缓存
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Loading the URL in this same view and returning true keeps link navigation inside the
		// WebView instead of handing it to another app.
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView paramWebView,
					String paramString) {
				mWebView.loadUrl(paramString);
				return true;
			}
		});
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		// The HTML in doc_content is loaded as a string with an empty base URL and utf-8 encoding,
		// so no page is fetched for the body itself.
		mWebView.loadDataWithBaseURL("", doc_content, "text/html", "utf-8",
				null);

	}

	protected void onDestroy() {
		super.onDestroy();
		// Dismissing rather than hiding releases the dialog window together with the activity.
		myDialog.dismiss();
	}

}

// Stand-in for the Umeng share SDK's share board: a dialog listing the platforms; a tap goes
// through the project's PlatformClickListener, which calls share(..) to hand the share to ShareAction.
package com.umeng.socialize.shareboard.item;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

import java.util.List;

public class ShareBoardPanel {
	final Dialog dialog;
	final Context context;
	private final ShareAction action;

	public ShareBoardPanel(Context context, List<SHARE_MEDIA> platforms, ShareAction action) {
		this.context = context;
		this.action = action;
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		for (SHARE_MEDIA media : platforms) {
			SnsPlatform platform = new SnsPlatform(media, showWord(media));
			TextView item = new TextView(context);
			item.setText(platform.mShowWord);
			item.setTextSize(16);
			item.setTextColor(Color.DKGRAY);
			item.setGravity(Gravity.CENTER);
			item.setPadding(pad, pad, pad, pad);
			item.setOnClickListener(new PlatformClickListener(this, platform));
			layout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		dialog = new Dialog(context);
		dialog.setTitle("分享到");
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(true);
	}

	public void show() {
		dialog.show();
	}

	void share(SnsPlatform platform, SHARE_MEDIA media) {
		action.share(media);
	}

	private static String showWord(SHARE_MEDIA media) {
		switch (media) {
		case SINA:
			return "新浪微博";
		case QQ:
			return "QQ";
		case QZONE:
			return "QQ空间";
		case WEIXIN:
			return "微信";
		case WEIXIN_CIRCLE:
			return "微信朋友圈";
		case SMS:
			return "短信";
		default:
			return media.name();
		}
	}
}

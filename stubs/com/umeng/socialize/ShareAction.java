// Stand-in for the Umeng share SDK's ShareAction: open() shows the share board; there is no share
// service here, so sharing to a platform reports onError to the callback.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.item.ShareBoardPanel;

import java.util.Arrays;
import java.util.List;

public class ShareAction {
	private final Activity activity;
	private List<SHARE_MEDIA> displayList;
	private UMShareListener callback;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		displayList = Arrays.asList(list);
		return this;
	}

	public ShareAction withText(String text) {
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	public void open() {
		new ShareBoardPanel(activity, displayList, this).show();
	}

	/** Called by the board when a platform was picked. */
	public void share(SHARE_MEDIA platform) {
		if (callback != null) {
			callback.onError(platform, new UnsupportedOperationException("no share service"));
		}
	}
}

// Stand-in for the Umeng share SDK's SnsPlatform: one platform on the share board.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
	public SHARE_MEDIA mPlatform;
	/** The name the board shows. */
	public String mShowWord;

	public SnsPlatform(SHARE_MEDIA platform, String showWord) {
		mPlatform = platform;
		mShowWord = showWord;
	}
}

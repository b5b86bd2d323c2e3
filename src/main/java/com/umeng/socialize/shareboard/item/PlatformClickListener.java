/*
 * Handles a tap on one platform item of the share board: it closes the board's dialog, then either
 * shares to that platform through the board or, offline for any non-SMS platform, shows a short
 * toast.
 */
package com.umeng.socialize.shareboard.item;

import android.view.View;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.DeviceConfig;

class PlatformClickListener implements View.OnClickListener {
    final ShareBoardPanel board;
    final SnsPlatform platform;

    PlatformClickListener(ShareBoardPanel board, SnsPlatform platform) {
        this.board = board;
        this.platform = platform;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the network check, so it closes on both branches.
        board.dialog.dismiss();
        SHARE_MEDIA mPlatform = platform.mPlatform;
        // SMS sharing works without a network connection
        if (DeviceConfig.isNetworkAvailable(board.context) || mPlatform == SHARE_MEDIA.SMS) {
            board.share(platform, mPlatform);
        } else {
            Toast.makeText(board.context, "您的网络不可用,请检查网络连接...",
                    Toast.LENGTH_SHORT).show();
        }
    }
}

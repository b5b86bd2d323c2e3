/*
 * Shows the member's profile and lets the user change the avatar or open separate screens for
 * nickname, mobile, real name and account. The profile comes from a GET through the shared
 * handler; getModel fills the views, or posts event 111 and closes when the reply is missing or
 * its code is not positive. An avatar change picks an image, copies it into the cache directory
 * and posts it as a file. Other edits set the editing flag, which onRestart picks up to reload and
 * post event 101 so subscribers refresh.
 */
package com.quadetec.honghushop;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.base.TitleActivity;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.bean.PersonalInfoMessage2;
import com.quadetec.honghushop.model.AlertAvatarModel;
import com.quadetec.honghushop.model.GetPersonalInfo;
import com.quadetec.honghushop.utils.CircularImage;
import com.quadetec.honghushop.utils.DialogUtil;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.SPUtil;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import de.greenrobot.event.EventBus;
import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 个人资料：头像、昵称、手机号、真实姓名、提现账号；修改后通知“我的”页面刷新
 */
public class PersonalInfoActivity extends TitleActivity {

	@ViewInject(id = R.id.personal_avatar_layout, click = "onViewClick")
	private RelativeLayout mAvatarLayout;
	@ViewInject(id = R.id.personal_avatar)
	private CircularImage mAvatar;
	@ViewInject(id = R.id.personal_nickname_layout, click = "onViewClick")
	private RelativeLayout mNicknameLayout;
	@ViewInject(id = R.id.personal_nickname)
	private TextView mNickname;
	@ViewInject(id = R.id.personal_mobile_layout, click = "onViewClick")
	private RelativeLayout mMobileLayout;
	@ViewInject(id = R.id.personal_mobile)
	private TextView mMobile;
	@ViewInject(id = R.id.personal_truename_layout, click = "onViewClick")
	private RelativeLayout mTrueNameLayout;
	@ViewInject(id = R.id.personal_truename)
	private TextView mTrueName;
	@ViewInject(id = R.id.personal_card_layout, click = "onViewClick")
	private RelativeLayout mCardLayout;
	@ViewInject(id = R.id.personal_card)
	private TextView mCard;

	/**
	 * Request code for the image picker; onActivityResult handles only this code with RESULT_OK.
	 */
	private static final int PICK_AVATAR = 701;

	private Dialog myDialog;
	private String key;
	/**
	 * 打开了修改页面，回来时重新获取资料
	 */
	private boolean editing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		FinalActivity.initInjectedView(this);
		key = SPUtil.getData(this, "token");
		setTitleText("个人资料", true);
		setRightBtn("", false);
		myDialog = DialogUtil.createDialog(this);
		myDialog.setCancelable(true);
		getPersonalInfo();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 修改昵称、姓名、账号、手机号的页面成功后直接finish，这里重新获取并通知“我的”刷新
		if (editing) {
			// Cleared first so a later restart with no edit does not reload again.
			editing = false;
			getPersonalInfo();
			EventBus.getDefault().post(new SetSuccessEvent(101));
		}
	}

	private void getPersonalInfo() {
		myDialog.show();
		GetPersonalInfo infomodel = new GetPersonalInfo(key);
		HttpDataRequest.getRequest(infomodel, handler);
	}

	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.personal_avatar_layout:
			// Lets the user choose an image from an app handling ACTION_PICK; its URI returns in
			// data.getData().
			Intent intent_pick = new Intent(Intent.ACTION_PICK);
			intent_pick.setType("image/*");
			startActivityForResult(intent_pick, PICK_AVATAR);
			break;
		case R.id.personal_nickname_layout:
			// Set before leaving, so returning reloads even when the edit screen was closed
			// without saving.
			editing = true;
			startActivity(new Intent(this, ChangeNicknameActivity.class));
			break;
		case R.id.personal_mobile_layout:
			editing = true;
			startActivity(new Intent(this, ConfirmOldMobileActivity.class));
			break;
		case R.id.personal_truename_layout:
			editing = true;
			startActivity(new Intent(this, AlertTrueNameActivity.class));
			break;
		case R.id.personal_card_layout:
			editing = true;
			startActivity(new Intent(this, AlertCardNumActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks, a null intent or a null URI are ignored without a message.
		if (requestCode == PICK_AVATAR && resultCode == RESULT_OK && data != null
				&& data.getData() != null) {
			// copyAvatar returns null on any failure, which shows a toast instead of uploading.
			File avatar = copyAvatar(data.getData());
			if (avatar != null) {
				myDialog.show();
				AlertAvatarModel avatarmodel = new AlertAvatarModel(key, avatar);
				HttpDataRequest.postRequest(avatarmodel, handler);
			} else {
				Toast.makeText(this, "读取图片失败！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 把选中的图片复制成缓存目录里的文件，上传要用File
	 */
	private File copyAvatar(Uri uri) {
		// Always the same cache file name, so each pick overwrites the previous copy.
		File file = new File(getCacheDir(), "avatar.jpg");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			// Copies in 4096-byte blocks until read returns -1 at end of stream.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// The finally block still closes both streams before this file is returned.
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Closing errors are swallowed, so a file already returned is still uploaded.
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		if (msg.obj != null && msg.what != 0) {
			model = (BaseModel) msg.obj;
		}
		switch (msg.what) {
		case 0:
			Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			myDialog.hide();
			break;
		case 1:
			getModel(model);
			break;
		default:
			break;
		}
	}

	private void getModel(BaseModel model) {
		if (model instanceof GetPersonalInfo) {
			myDialog.hide();
			PersonalInfoMessage2 infomessage = (PersonalInfoMessage2) model.getResult();
			// A null reply also takes the else branch, not only a code of 0 or less.
			if (infomessage != null && infomessage.getCode() > 0) {
				PersonalInfoMessage2.PersonalMessage info = infomessage.getData();
				if (info != null) {
					// The avatar URL is the base URL, the avatar upload path and the server's
					// avator file name; defimg shows while it loads.
					Glide.with(this).load(FinalContent.FinalUrl + "data/upload/shop/avatar/" + info.getAvator())
							.placeholder(R.drawable.defimg).into(mAvatar);
					mNickname.setText(info.getUser_name());
					mMobile.setText(info.getMember_mobile());
					mTrueName.setText(info.getBank_name());
					mCard.setText(info.getBank_account_number());
				}
			} else {
				// 登录已失效：“我的”页面删除token并去登录
				EventBus.getDefault().post(new SetSuccessEvent(111));
				finish();
			}
		}
		if (model instanceof AlertAvatarModel) {
			myDialog.hide();
			DefaultMessage avatarmessage = (DefaultMessage) model.getResult();
			if (avatarmessage != null) {
				// The server message is shown whether or not the upload succeeded.
				Toast.makeText(this, avatarmessage.getMsg(), Toast.LENGTH_SHORT).show();
				if (avatarmessage.getCode() > 0) {
					getPersonalInfo();
					// On success this screen reloads and event 101 tells subscribers to refresh
					// too.
					EventBus.getDefault().post(new SetSuccessEvent(101));
				}
			} else {
				Toast.makeText(this, "修改头像失败！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissed here because the reply handlers only hide it.
		myDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * “我的”页面订阅：101重新获取资料，111删除token并重新登录
	 */
	public static class SetSuccessEvent {
		/**
		 * The code subscribers switch on; this class posts only 101 and 111.
		 */
		public int success;

		public SetSuccessEvent(int success) {
			this.success = success;
		}
	}
}

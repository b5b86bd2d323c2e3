/*
 * Shows the signed-in user's profile page (avatar, name, phone, balance and favourite count) and
 * the rows that lead to account screens. isLogin uses the token cached in the token field to
 * choose which header layout is shown, the logged-in or the logged-out one. With a token and mode
 * 1 it shows the loading dialog and sends a profile request. The reply comes back through
 * handleCallBack to getModel, which stores userinfomsg and posts to mHandler so the views are
 * filled and the balance is cached under "balance". onStart, onActivityResult, pull-to-refresh and
 * EventBus events re-run isLogin when the token or profile may have changed.
 */
package com.quadetec.honghushop.main.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.AboutUsActivity;
import com.quadetec.honghushop.LoginActivity;
import com.quadetec.honghushop.MyAddressActivity;
import com.quadetec.honghushop.MyAssessActivity;
import com.quadetec.honghushop.MyCollectActivity;
import com.quadetec.honghushop.MyPurseActivity;
import com.quadetec.honghushop.MyReimburseActivity;
import com.quadetec.honghushop.PersonalInfoActivity;
import com.quadetec.honghushop.PointsSotreActivity;
import com.quadetec.honghushop.R;
import com.quadetec.honghushop.RelationUsActivity;
import com.quadetec.honghushop.SettingActivity;
import com.quadetec.honghushop.base.BaseFragment;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.MyInfoMessage;
import com.quadetec.honghushop.model.getMineDataModel;
import com.quadetec.honghushop.utils.CircularImage;
import com.quadetec.honghushop.utils.DialogUtil;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.utils.StringUtils;
import com.quadetec.honghushop.view.RefreshableView;
import com.bumptech.glide.Glide;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

/**
 * 我
 */
public class MineFragment extends BaseFragment implements View.OnClickListener,
		RefreshableView.RefreshListener {
	private CircularImage mUserImage;
	private TextView mUsername;
	private TextView mMobilephone;
	private TextView mPurse;
	private TextView mCollext;
	/**
	 * Copy of the stored token as of the last check; onStart compares it with the stored value to
	 * notice a login or logout made on another screen.
	 */
	private String token;
	private LinearLayout mPurseLayout;
	private LinearLayout mCollextLayout;
	private RelativeLayout mAddress;
	private RelativeLayout mAssess;
	private RelativeLayout mReturn;
	private RelativeLayout mCredits;
	private RelativeLayout mQuestion;
	private RelativeLayout mRelation;
	private RelativeLayout mAbout;
	private String user_name;
	private String member_mobile;
	private String avator;
	private LinearLayout mNoLogin;
	private LinearLayout mLogined;
	private String device;
	private String predepoit;
	private String goods_collect_count;
	private ImageView mSetUp;
	/**
	 * Profile data from the last successful reply. It stays null until getModel receives a reply
	 * whose code is above zero and whose data is present.
	 */
	MyInfoMessage.UserInfoMessage userinfomsg;
	private ImageView mPurseImage;
	private ImageView mCollextImage;
	Bundle savedInstanceState;
	LayoutInflater inflater;
	/**
	 * Inflated once and kept across onCreateView calls, so the views and their contents survive
	 * when the fragment is shown again.
	 */
	View view;
	ViewGroup container;
	private RefreshableView mRefreshableView;
	private Dialog myDialog;
	private ImageView mAvatar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater=inflater;
		this.container=container;
		this.savedInstanceState=savedInstanceState;
		// Paired with the unregister in onDestroyView so that onEventMainThread only receives
		// events while a view exists.
		EventBus.getDefault().register(this);
		// Only the first call inflates the view, reads the token and starts a load. Later calls
		// reuse the same hierarchy without reloading.
		if(view == null){
			view = inflater.inflate(R.layout.fragment_mine, null);
			token=SPUtil.getData(getActivity(), "token");
			initFragmentUI();
			isLogin(1);
		}
		// A reused view can still be attached to its previous container. Android refuses to add a
		// child that already has a parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}
	/**
	 * 下拉刷新接口回调
	 */
	@Override
	public void onRefresh(RefreshableView view) {
		// Reloads the profile. When logged out, isLogin ends the refresh itself because no request
		// is sent.
		isLogin(1);
	}
	@Override
	public void onStart() {
		String key = SPUtil.getData(getActivity(), "token");
		if (!StringUtils.isEmpty(token)) {
			// A token cleared elsewhere reads back as "", never null, so it shows here as a
			// changed key and the page logs out.
			if (!key.equals(token)) {
				token = key;
				isLogin(1);
			}else{
				//判断接口如果没有获取到钱
				mPurse.setText(SPUtil.getData(getActivity(), "balance"));
			}

		} else{
			// There was no token before but one is stored now, for example after logging in
			// elsewhere: adopt it and load the profile.
			if (!StringUtils.isEmpty(key)) {
				token = key;
				isLogin(1);
			}
		}
		super.onStart();
	}
	private void initFragmentUI() {
		// One dialog is shared by every profile request. It is shown in GetMineInfo and hidden in
		// getModel or on a network failure.
		myDialog = DialogUtil.createDialog(getActivity());
		myDialog.setCancelable(true);
		mRefreshableView = (RefreshableView) view.findViewById(R.id.refresh_mine);
		mRefreshableView.setRefreshListener(this);
		mSetUp = (ImageView) view.findViewById(R.id.mine_setting);
		mNoLogin = (LinearLayout) view.findViewById(R.id.mine_no_login);
		mLogined = (LinearLayout) view.findViewById(R.id.mine_login);
		mUserImage = (CircularImage) view.findViewById(R.id.mine_user_image);
		mUsername = (TextView) view.findViewById(R.id.mine_user_name);
		mMobilephone = (TextView) view.findViewById(R.id.mine_user_mobilephone);
		mPurseLayout = (LinearLayout) view.findViewById(R.id.mine_purse);
		mCollextLayout = (LinearLayout) view.findViewById(R.id.mine_collext);
		mPurse = (TextView) view.findViewById(R.id.mine_his_purse);
		mCollext = (TextView) view.findViewById(R.id.mine_his_collext);
		mPurseImage = (ImageView) view.findViewById(R.id.mine_no_his_purse);
		mCollextImage = (ImageView) view.findViewById(R.id.mine_no_his_collext);
		mAddress = (RelativeLayout) view.findViewById(R.id.mine_address);
		mAssess = (RelativeLayout) view.findViewById(R.id.mine_assess);
		mReturn = (RelativeLayout) view.findViewById(R.id.mine_return);
		mCredits = (RelativeLayout) view.findViewById(R.id.mine_credits);
		mQuestion = (RelativeLayout) view.findViewById(R.id.mine_question);
		mRelation = (RelativeLayout) view.findViewById(R.id.mine_relation);
		mAbout = (RelativeLayout) view.findViewById(R.id.mine_about);
		mAvatar = (ImageView) view.findViewById(R.id.avatar);
		mAvatar.setOnClickListener(this);
		mSetUp.setOnClickListener(this);
		mNoLogin.setOnClickListener(this);
		mLogined.setOnClickListener(this);
		mPurseLayout.setOnClickListener(this);
		mCollextLayout.setOnClickListener(this);;
		mAddress.setOnClickListener(this);
		mAssess.setOnClickListener(this);
		mReturn.setOnClickListener(this);
		mCredits.setOnClickListener(this);
		mQuestion.setOnClickListener(this);
		mRelation.setOnClickListener(this);
		mAbout.setOnClickListener(this);
	}

	/**
	 * isloading 1 also requests the profile. Any other value, such as the 2 passed for result 103,
	 * only switches which views are visible.
	 */
	private void isLogin(int isloading) {
		if (!StringUtils.isEmpty(token)) {
			mNoLogin.setVisibility(View.GONE);
			mLogined.setVisibility(View.VISIBLE);
			mPurseImage.setVisibility(View.GONE);
			mCollextImage.setVisibility(View.GONE);
			mPurse.setVisibility(View.VISIBLE);
			mCollext.setVisibility(View.VISIBLE);
			if (isloading == 1) {
				GetMineInfo();
			}
		} else {
			// No request is sent on this branch, so nothing would reach getModel to close the
			// pull-to-refresh. It is finished here instead.
			mRefreshableView.finishUpdate();
			mNoLogin.setVisibility(View.VISIBLE);
			mLogined.setVisibility(View.GONE);
			mPurseImage.setVisibility(View.VISIBLE);
			mCollextImage.setVisibility(View.VISIBLE);
			mPurse.setVisibility(View.GONE);
			mCollext.setVisibility(View.GONE);
		}
	}
	/**
	 * The reply is delivered to the inherited handler and reaches handleCallBack. What 1 carries
	 * the parsed model and what 0 marks a failure.
	 */
	private void GetMineInfo() {
		myDialog.show();
		getMineDataModel minemodel = new getMineDataModel(token);
		HttpDataRequest.getRequest(minemodel, handler);
	}

	@Override
	public void onClick(View v) {
		// The bitmap and UMImage are built on every click but used only by the share row.
		Bitmap bmp= BitmapFactory.decodeResource(getResources(), R.drawable.android_template);;
		UMImage urlImage = new UMImage(getActivity(), bmp);
		switch (v.getId()) {
		case R.id.mine_login:
			Intent intent_info = new Intent(getActivity(), PersonalInfoActivity.class);
			// onActivityResult checks only resultCode, so the request codes 601, 101 and 1201 do
			// not change how the result is handled.
			startActivityForResult(intent_info, 601);
			break;
		case R.id.mine_no_login:
			Intent intent_login = new Intent(getActivity(), LoginActivity.class);
			startActivityForResult(intent_login, 101);
			break;
		case R.id.mine_setting:
			Intent intent_set = new Intent(getActivity(), SettingActivity.class);
			startActivityForResult(intent_set, 1201);
			break;
		case R.id.mine_purse://我的钱包
			// userinfomsg is filled only after a successful profile response, so it can still be
			// null here if that response has not arrived or failed; the tap then does nothing.
			if (checkTokenIsNotNull() && userinfomsg != null) {
				Intent intent_purse = new Intent(getActivity(), MyPurseActivity.class);
				intent_purse.putExtra("user_card", userinfomsg.getBank_account_number());
				intent_purse.putExtra("user_name", userinfomsg.getBank_name());
				// The balance comes from the value cached by mHandler, which is "0" when the
				// server sent none, not from userinfomsg.
				intent_purse.putExtra("predepoit", SPUtil.getData(getActivity(), "balance"));
				startActivity(intent_purse);
			}
			break;
		case R.id.mine_collext://我的收藏
			if (checkTokenIsNotNull()) {
				Intent intent_coll = new Intent(getActivity(), MyCollectActivity.class);
				startActivity(intent_coll);
			}
			break;
		case R.id.mine_address://我的地址
			if (checkTokenIsNotNull()) {
				Intent intent_address = new Intent(getActivity(), MyAddressActivity.class);
				intent_address.putExtra("from", "mine");
				startActivity(intent_address);
			}
			break;
		case R.id.mine_assess://我的评价
			if (checkTokenIsNotNull()) {
				Intent intent_assess = new Intent(getActivity(), MyAssessActivity.class);
				startActivity(intent_assess);
			}
			break;

		case R.id.mine_return://我的报销
			if (checkTokenIsNotNull()) {
				Intent reimburse = new Intent(getActivity(), MyReimburseActivity.class);
				startActivity(reimburse);
			}
			break;
		case R.id.mine_credits://积分商城
			if (checkTokenIsNotNull()) {
				Intent credits = new Intent(getActivity(), PointsSotreActivity.class);
				startActivity(credits);
			}
			break;
		case R.id.mine_question://邀请好友
			// Opens a share panel for five platforms. Success, error and cancel are reported
			// through umShareListener, and the share SDK also needs the forwarding done in
			// onActivityResult.
			new ShareAction(getActivity()).setDisplayList( SHARE_MEDIA.SINA, SHARE_MEDIA.QQ ,
					SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
					.withText("来自30分分享")
					.withMedia(urlImage)
					.withTargetUrl("http://www.shop.example/app/share/")
					.setCallback(umShareListener)
					.open();
			break;
		case R.id.mine_relation://联系我们
			Intent intent_relation = new Intent(getActivity(), RelationUsActivity.class);
			startActivity(intent_relation);
			break;
		case R.id.mine_about://关于我们
			Intent intent_about = new Intent(getActivity(), AboutUsActivity.class);
			startActivity(intent_about);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true when a token exists; when it is empty, it opens the login screen and returns
	 * false.
	 */
	private boolean checkTokenIsNotNull() {
		boolean isNotNull = true;
		if (StringUtils.isEmpty(token)) {
			isNotNull = false;
			goToLogin();
		}
		return isNotNull;
	}

	private void goToLogin() {
		Intent intent_login = new Intent(getActivity(), LoginActivity.class);
		startActivityForResult(intent_login, 101);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 102 means a screen reported a login, so the token is read again and the profile
		// reloaded. 103 only refreshes which views are shown, using the token already held.
		if (resultCode == 102) {
			token = SPUtil.getData(getActivity(), "token");
			isLogin(1);
		}
		if (resultCode == 103) {
			isLogin(2);
		}
		// Forwarded for every result, including the ones handled above, so the share SDK receives
		// its own callbacks.
		UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);

	}
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(getActivity(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(getActivity(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(getActivity(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * greenrobot EventBus calls this on the main thread for each posted SetSuccessEvent. Value 101
	 * reloads the profile. Value 111 removes the stored token and opens login.
	 */
	public void onEventMainThread(PersonalInfoActivity.SetSuccessEvent event) {
		if (event != null) {
			if (event.success == 101) {
				isLogin(1);
			}
			if (event.success == 111) {
				// Only the stored copy is removed; the token field is left as is. A later onStart
				// sees the difference, or a 102 result reads the new token.
				SPUtil.deleteData(getActivity(), "token");
				Toast.makeText(getActivity(), "请重新登录！", Toast.LENGTH_SHORT).show();
				goToLogin();
			}

		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}
	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		// What 0 marks a network failure and carries the unparsed request model, so the cast is
		// skipped for it.
		if (msg.obj != null && msg.what != 0) {
			model = (BaseModel) msg.obj;
		}
		// What 1 is a completed request. Its model is passed on unchanged.
		switch (msg.what) {
		case 0:
			Toast.makeText(getActivity(), "您当前的网络不稳定，请重试",
					Toast.LENGTH_SHORT).show();
			if (myDialog != null) {
				myDialog.hide();
			}
			break;
		case 1:
			getModel(model);
			break;

		default:
			break;
		}
	}
	/**
	 * Handles only replies to getMineDataModel. Each such reply ends the pull-to-refresh and hides
	 * the dialog before its content is checked.
	 */
	private void getModel(BaseModel model) {
		if (model instanceof getMineDataModel) {
			mRefreshableView.finishRefresh();//关闭下拉刷新控件
			myDialog.hide();
			MyInfoMessage myinfo = ((MyInfoMessage) model.getResult());
			if (myinfo != null) {
				// A code above zero is success. Other codes show the server message and open login
				// but keep the stored token, whereas a missing result below also deletes it.
				if (myinfo.getCode() > 0) {
					userinfomsg = myinfo.getData();
					if(userinfomsg!=null){
						// The views are filled from mHandler's message rather than directly from
						// this method.
						mHandler.sendEmptyMessage(1);
					}
				} else {
					Toast.makeText(getActivity(), myinfo.getMsg(), Toast.LENGTH_SHORT).show();
					goToLogin();
				}
			} else {
				Toast.makeText(getActivity(), "请重新登录！", Toast.LENGTH_SHORT).show();
				SPUtil.deleteData(getActivity(), "token");
				goToLogin();
			}
		}
	}


	/**
	 * Created with no looper argument, so it uses the looper of the thread that builds the
	 * fragment. What 1 copies userinfomsg into the fields and views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				user_name = userinfomsg.getUser_name();
				member_mobile = userinfomsg.getMember_mobile();
				avator = userinfomsg.getAvator();
				device = userinfomsg.getDevice();
				predepoit = userinfomsg.getPredepoit();
				goods_collect_count = userinfomsg.getGoods_collect_count();
				// The avatar URL is FinalContent.FinalUrl followed by the upload path and the
				// avatar file name. defimg is shown until the image loads.
				Glide.with(getActivity()).load(FinalContent.FinalUrl+"data/upload/shop/avatar/"+avator).placeholder(R.drawable.defimg).into(mUserImage);
				mUsername.setText(user_name);
				mMobilephone.setText(member_mobile);
				mPurse.setText(predepoit);
				mCollext.setText(goods_collect_count);
				// An empty balance is cached as "0", so later reads of "balance" in onStart and
				// the wallet row get a value. For example, a predepoit of "" stores "0" while
				// mPurse shows the empty text.
				if(!StringUtils.isEmpty(predepoit)){
					SPUtil.putData(getActivity(), "balance", predepoit);
				}else{
					SPUtil.putData(getActivity(), "balance", "0");
				}
			}
		}
	};
}

/*
 * Read-only reply with an int code, a status text and one PersonalMessage. Its fields match those
 * of MyInfoMessage.UserInfoMessage, without the device, balance and favourite count.
 */
package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

/**
 * 个人资料（member_index&op=index）：头像、昵称、手机号、真实姓名和提现账号
 */
public class PersonalInfoMessage2 extends BaseMessage {

	private int code;
	private String msg;
	private PersonalMessage data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public PersonalMessage getData() {
		return data;
	}

	public static class PersonalMessage {
		private String user_name;
		private String member_mobile;
		private String avator;
		private String bank_name;
		/**
		 * The account number is kept as text, so leading zeros survive.
		 */
		private String bank_account_number;

		public String getUser_name() {
			return user_name;
		}

		public String getMember_mobile() {
			return member_mobile;
		}

		public String getAvator() {
			return avator;
		}

		public String getBank_name() {
			return bank_name;
		}

		public String getBank_account_number() {
			return bank_account_number;
		}
	}
}

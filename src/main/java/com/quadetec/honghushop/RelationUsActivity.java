package com.quadetec.honghushop;

/**
 * 联系我们：店铺的电话和邮箱，点击拨打，即客服页
 */
public class RelationUsActivity extends CustomerServiceActivity {
}

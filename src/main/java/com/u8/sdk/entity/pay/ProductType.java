package com.u8.sdk.entity.pay;

/**
 * 指定产品类型，商品或订阅
 */
public interface ProductType {

	/**
	 * Interface fields are implicitly public static final compile-time constants.
	 */
	String INAPP = "inapp";//（商品）
	String SUBS = "subs";//（订阅）

}

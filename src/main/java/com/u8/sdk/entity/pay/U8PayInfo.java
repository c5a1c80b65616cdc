/*
 * Models a payment order that can be filled three ways: through setters, by parsing a JSON string
 * in the constructor, or by re-parsing a JSON string into an existing instance with updateData.
 * toJsonObject writes the same set of keys that the parsers read, so an instance can be sent out
 * and rebuilt from the JSON text. Parsing failures are logged and swallowed, leaving fields at
 * their prior values. JSON keys are the snake_case field names, even where the accessors use
 * camelCase.
 */
package com.u8.sdk.entity.pay;

import com.u8.sdk.utils.LogUtil;

import org.json.JSONObject;

/**
 * 订单信息
 */
public class U8PayInfo {
	private long account_id;//	u8平台的用户ID
	private String order_id;//	平台生成的唯一订单ID
	private long create_time;//	订单创建时间
	private long finish_time;//	订单完成时间
	private int status;//	订单状态
	private int refund_status;//	订单退款状态
	private long refund_time;//	订单退款时间
	private String refund_id;//	退款订单ID
	private String body;//	商品摘要
	private String detail;//	商品详情
	private String trade_type;//	支付方式
	private String transaction_id;//	第三方支付平台的交易流水号。
	/**
	 * Reached through getTransactionToken and setTransactionToken, yet read and written under the
	 * JSON key "purchase_token".
	 */
	private String purchase_token;
	/**
	 * amount and cash_fee are ints, so they hold whole numbers in whatever unit the sender uses.
	 * The parser reads them with optInt, which drops any fractional part present in the JSON.
	 */
	private int amount;//	支付金额
	private String currency;//  本地货币单位
	private int cash_fee;//	现金支付金额
	private String cash_currency;// 现金支付币种
	private String platform;//	U8平台ID
	private String platform_id;//	初始支付U8平台的用户ID
	private String product_id;// 商品ID
	private int game_id;//	游戏号
	private int server_id;//服务器编号
	private String extension;//扩展参数

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getCashCurrency() {
		return cash_currency;
	}

	public void setCashCurrency(String cash_currency) {
		this.cash_currency = cash_currency;
	}

	public String getProductId() {
		return product_id;
	}

	public void setProductId(String product_id) {
		this.product_id = product_id;
	}

	public long getAccount_id() {
		return account_id;
	}

	public void setAccount_id(long account_id) {
		this.account_id = account_id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public long getFinish_time() {
		return finish_time;
	}

	public void setFinish_time(long finish_time) {
		this.finish_time = finish_time;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getRefund_status() {
		return refund_status;
	}

	public void setRefund_status(int refund_status) {
		this.refund_status = refund_status;
	}

	public long getRefund_time() {
		return refund_time;
	}

	public void setRefund_time(long refund_time) {
		this.refund_time = refund_time;
	}

	public String getRefund_id() {
		return refund_id;
	}

	public void setRefund_id(String refund_id) {
		this.refund_id = refund_id;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getTrade_type() {
		return trade_type;
	}

	public void setTrade_type(String trade_type) {
		this.trade_type = trade_type;
	}

	/**
	 * The accessor name differs from the field: this returns purchase_token, not transaction_id,
	 * which is read with getTransaction_id.
	 */
	public String getTransactionToken() {
		return purchase_token;
	}

	public void setTransactionToken(String transactionToken) {
		this.purchase_token = transactionToken;
	}

	public String getTransaction_id() {
		return transaction_id;
	}

	public void setTransaction_id(String transaction_id) {
		this.transaction_id = transaction_id;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getCashFee() {
		return cash_fee;
	}

	public void setCashFee(int cash_fee) {
		this.cash_fee = cash_fee;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getPlatform_id() {
		return platform_id;
	}

	public void setPlatform_id(String platform_id) {
		this.platform_id = platform_id;
	}

	public int getGame_id() {
		return game_id;
	}

	public void setGame_id(int game_id) {
		this.game_id = game_id;
	}

	public int getServer_id() {
		return server_id;
	}

	public void setServer_id(int server_id) {
		this.server_id = server_id;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	/**
	 * The no-arg constructor leaves every String null and every number 0, whereas the parsing
	 * constructor fills missing String keys with "" instead.
	 */
	public U8PayInfo(){};
	/**
	 * Null, empty or whitespace-only rawData returns at once with all fields at their defaults.
	 * Malformed JSON makes the JSONObject constructor throw before any field is assigned, and the
	 * catch only logs, so the result looks like an empty order instead of failing.
	 */
	public U8PayInfo(String rawData){
		//解析rawData
		try {
			LogUtil.d("开始解析:"+rawData);
			if(rawData==null||rawData.trim().length()<=0)return;
			JSONObject obj = new JSONObject(rawData);

			// Each opt call returns its fallback when the key is absent, so a partial payload is
			// accepted. For example, {"order_id":"A1","amount":600} gives order_id "A1" and amount
			// 600, with every other number 0 and every other String "".
			account_id  = obj.optLong("account_id",0);
			order_id = obj.optString("order_id","");
			create_time  = obj.optLong("create_time",0);
			finish_time  = obj.optLong("finish_time",0);
			status  = obj.optInt("status",0);
			refund_status  = obj.optInt("refund_status",0);
			refund_time  = obj.optLong("refund_time",0);
			refund_id = obj.optString("refund_id","");
			body  = obj.optString("body","");
			detail = obj.optString("detail","");
			trade_type = obj.optString("trade_type","");
			transaction_id = obj.optString("transaction_id","");
			purchase_token = obj.optString("purchase_token","");
			amount  = obj.optInt("amount",0);
			currency = obj.optString("currency","");
			cash_fee  = obj.optInt("cash_fee",0);
			cash_currency = obj.optString("cash_currency","");
			platform = obj.optString("platform","");
			platform_id = obj.optString("platform_id","");
			product_id = obj.optString("product_id","");
			game_id  = obj.optInt("game_id",0);
			server_id = obj.optInt("server_id",0);
			extension = obj.optString("extension","");



		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.d("取值异常:"+e.getMessage());
		}

	}

	/**
	 * Builds a fresh object with all 23 fields under the same keys the parsers read. Unlike the
	 * AiHelp entities, an exception here is only printed, and the object built so far is still
	 * returned, never null.
	 */
	public JSONObject toJsonObject(){
		JSONObject obj = new JSONObject();
		try {
			obj.put("account_id",account_id);
			obj.put("order_id",order_id);
			obj.put("create_time",create_time);
			obj.put("finish_time",finish_time);
			obj.put("status",status);
			obj.put("refund_status",refund_status);
			obj.put("refund_time",refund_time);
			obj.put("refund_id",refund_id);
			obj.put("body",body);
			obj.put("detail",detail);
			obj.put("trade_type",trade_type);
			obj.put("transaction_id",transaction_id);
			obj.put("purchase_token",purchase_token);
			obj.put("amount",amount);
			obj.put("currency",currency);
			obj.put("cash_fee",cash_fee);
			obj.put("cash_currency",cash_currency);
			obj.put("platform",platform);
			obj.put("platform_id",platform_id);
			obj.put("product_id",product_id);
			obj.put("game_id",game_id);
			obj.put("server_id",server_id);
			obj.put("extension",extension);
		}catch (Exception ex){
			ex.printStackTrace();
		}
		return  obj;
	}

	/**
	 * Does the same parsing as the String constructor but on an existing instance, so it
	 * overwrites rather than merges: any key missing from orderInfo resets that field to 0 or "",
	 * dropping what was there. Blank input or malformed JSON leaves every current value unchanged,
	 * because the early return and the JSONObject constructor both come before the first
	 * assignment.
	 */
	public void updateData(String orderInfo){
		//解析orderInfo
		try {
			LogUtil.d("开始解析:"+orderInfo);
			if(orderInfo==null||orderInfo.trim().length()<=0)return;
			JSONObject obj = new JSONObject(orderInfo);

			account_id  = obj.optLong("account_id",0);
			order_id = obj.optString("order_id","");
			create_time  = obj.optLong("create_time",0);
			finish_time  = obj.optLong("finish_time",0);
			status  = obj.optInt("status",0);
			refund_status  = obj.optInt("refund_status",0);
			refund_time  = obj.optLong("refund_time",0);
			refund_id = obj.optString("refund_id","");
			body  = obj.optString("body","");
			detail = obj.optString("detail","");
			trade_type = obj.optString("trade_type","");
			transaction_id = obj.optString("transaction_id","");
			purchase_token = obj.optString("purchase_token","");
			amount  = obj.optInt("amount",0);
			currency = obj.optString("currency","");
			cash_fee  = obj.optInt("cash_fee",0);
			cash_currency = obj.optString("cash_currency","");
			platform = obj.optString("platform","");
			platform_id = obj.optString("platform_id","");
			product_id = obj.optString("product_id","");
			game_id  = obj.optInt("game_id",0);
			server_id = obj.optInt("server_id",0);
			extension = obj.optString("extension","");



		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.d("取值异常:"+e.getMessage());
		}

	}
}

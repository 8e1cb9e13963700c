package com.obleto.east.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The "data" object of oil.pay.getpayresult. Serializable because it is passed to
 * JiayoupayResultActivity as the "model" extra; active must be present (may be empty).
 */
public class PayResultModel implements Serializable {

	private String is_order_pay;
	private String totalamount;
	private String payamount;
	private String disamount;
	private String paypoint;
	private List<ActiveBean> active;

	public String getIs_order_pay() {
		return is_order_pay;
	}

	public String getTotalamount() {
		return totalamount;
	}

	public String getPayamount() {
		return payamount;
	}

	public String getDisamount() {
		return disamount;
	}

	public String getPaypoint() {
		return paypoint;
	}

	public List<ActiveBean> getActive() {
		return active;
	}

	/**
	 * one_desc must not be null: the text moeney + name is looked up inside it.
	 */
	public static class ActiveBean implements Serializable {

		private String moeney;
		private String name;
		private String one_desc;
		private String two_desc;

		public String getMoeney() {
			return moeney;
		}

		public String getName() {
			return name;
		}

		public String getOne_desc() {
			return one_desc;
		}

		public String getTwo_desc() {
			return two_desc;
		}
	}
}

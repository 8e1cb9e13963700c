/*
 * Read-only mapping of one page of payment rows: data holds a single list, and each row keeps
 * every value, money and time included, as the text the reply sent, with getters returning it
 * unchanged.
 */
package com.obleto.east.entity;

import java.util.List;

/**
 * Whole reply of order.cost.getliferechargelog: one page of bill payments.
 */
public class PaymentRecordModel {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		private List<ListBean> list;

		public List<ListBean> getList() {
			return list;
		}

		/**
		 * status: "1" paid, "2" in progress, "-1" failed; discountamount is numeric text.
		 */
		public static class ListBean {

			private String paytime;
			private String result_text;
			private String accountno;
			/**
			 * orderamount and payamount are plain text like discountamount; parse them before any
			 * arithmetic, and expect a parse failure on non-numeric text.
			 */
			private String orderamount;
			private String itemName;
			private String payamount;
			/**
			 * Held as a String, so compare with equals against the quoted codes, never as a
			 * number.
			 */
			private String status;
			private String discountamount;

			public String getPaytime() {
				return paytime;
			}

			public String getResult_text() {
				return result_text;
			}

			public String getAccountno() {
				return accountno;
			}

			public String getOrderamount() {
				return orderamount;
			}

			public String getItemName() {
				return itemName;
			}

			public String getPayamount() {
				return payamount;
			}

			public String getStatus() {
				return status;
			}

			public String getDiscountamount() {
				return discountamount;
			}
		}
	}
}

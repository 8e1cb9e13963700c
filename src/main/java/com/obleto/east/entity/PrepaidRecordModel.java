/*
 * Read-only top-up row inside a DataBean: mobile, result text, amount, add time and status, all
 * kept as text.
 */
package com.obleto.east.entity;

public class PrepaidRecordModel {

	public static class DataBean {

		/**
		 * status: "0", "1", "-1" or "2".
		 */
		public static class ListBean {

			private String mobile;
			private String result_text;
			private String amount;
			private String addtime;
			/**
			 * A String: compare with equals on the quoted codes.
			 */
			private String status;

			public String getMobile() {
				return mobile;
			}

			public String getResult_text() {
				return result_text;
			}

			public String getAmount() {
				return amount;
			}

			public String getAddtime() {
				return addtime;
			}

			public String getStatus() {
				return status;
			}
		}
	}
}

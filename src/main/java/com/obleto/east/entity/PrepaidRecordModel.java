package com.obleto.east.entity;

import java.util.List;

public class PrepaidRecordModel {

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
		 * status: "0", "1", "-1" or "2".
		 */
		public static class ListBean {

			private String mobile;
			private String result_text;
			private String amount;
			private String addtime;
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

package com.obleto.east.entity;

import java.util.List;

/**
 * Whole reply of order.cost.liferechargeoption: the bill types and a tip text.
 */
public class LifePaymentModel {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		private String description;
		private List<ListBean> list;

		public String getDescription() {
			return description;
		}

		public List<ListBean> getList() {
			return list;
		}

		/**
		 * type: "1" water, "2" electricity, "3" gas.
		 */
		public static class ListBean {

			private String type;
			private String name;

			public String getType() {
				return type;
			}

			public String getName() {
				return name;
			}
		}
	}
}

package com.obleto.east.entity;

import java.util.List;

/**
 * Whole reply of order.cost.lifeitemlist: the bill units of one type (and city).
 */
public class PaymentUnitModel {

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
		 * select (1 = chosen) is read by PaymentUnitAdapter; the server leaves it 0.
		 */
		public static class ListBean {

			private String itemId;
			private String itemName;
			private String city;
			private String inPrice;
			private int select;

			public String getItemId() {
				return itemId;
			}

			public String getItemName() {
				return itemName;
			}

			public String getCity() {
				return city;
			}

			public String getInPrice() {
				return inPrice;
			}

			public int getSelect() {
				return select;
			}
		}
	}
}

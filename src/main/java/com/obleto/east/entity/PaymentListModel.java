/*
 * Read-only mapping of the reply: data carries a description and a list of earlier accounts, each
 * with account number, item id and name, and city; nothing here assigns a field, so only
 * deserialisation fills them.
 */
package com.obleto.east.entity;

import java.util.List;

/**
 * Whole reply of order.cost.lifeorderlist: the accounts paid before for one bill type.
 */
public class PaymentListModel {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		private String description;
		/**
		 * Stays null when the reply has no list key, since nothing here initialises it; check
		 * before iterating.
		 */
		private List<ListBean> list;

		public String getDescription() {
			return description;
		}

		public List<ListBean> getList() {
			return list;
		}

		public static class ListBean {

			private String accountno;
			private String itemId;
			private String itemName;
			private String city;

			public String getAccountno() {
				return accountno;
			}

			public String getItemId() {
				return itemId;
			}

			public String getItemName() {
				return itemName;
			}

			public String getCity() {
				return city;
			}
		}
	}
}

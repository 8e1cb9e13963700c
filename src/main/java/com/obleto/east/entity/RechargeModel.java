package com.obleto.east.entity;

import java.util.List;

/**
 * A reply whose data holds a list of offers or coupons under "active"; id names one coupon and
 * money is numeric text.
 */
public class RechargeModel {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		private List<ActiveBean> active;

		public List<ActiveBean> getActive() {
			return active;
		}

		public static class ActiveBean {

			private String id;
			private String money;
			private String name;
			private String one_desc;
			private String two_desc;

			public String getId() {
				return id;
			}

			public String getMoney() {
				return money;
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
}

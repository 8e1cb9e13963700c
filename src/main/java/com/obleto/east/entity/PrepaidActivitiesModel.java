package com.obleto.east.entity;

import java.util.List;

public class PrepaidActivitiesModel {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		private List<ActivityBean> activity;

		public List<ActivityBean> getActivity() {
			return activity;
		}

		/**
		 * is_copy "0" opens url in the web view; any other value copies it.
		 */
		public static class ActivityBean {

			private String button_text;
			private String is_copy;
			private String url;

			public String getButton_text() {
				return button_text;
			}

			public String getIs_copy() {
				return is_copy;
			}

			public String getUrl() {
				return url;
			}
		}
	}
}

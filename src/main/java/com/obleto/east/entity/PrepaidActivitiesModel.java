package com.obleto.east.entity;

public class PrepaidActivitiesModel {

	public static class DataBean {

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

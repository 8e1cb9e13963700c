package com.obleto.east.entity;

import java.util.List;

/**
 * Whole reply of user.index.main, cached as JSON and read back, so it must survive a Gson round trip.
 */
public class UserModel {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		private UserinfoBean userinfo;
		private String remit_remark;
		private List<MaplistBean> maplist;
		private List<ApplylistBean> applylist;
		private FutListBean futList;

		public UserinfoBean getUserinfo() {
			return userinfo;
		}

		public String getRemit_remark() {
			return remit_remark;
		}

		public List<MaplistBean> getMaplist() {
			return maplist;
		}

		public List<ApplylistBean> getApplylist() {
			return applylist;
		}

		public FutListBean getFutList() {
			return futList;
		}

		/**
		 * role: "1" member, "2" vip, "6" storekeeper, "7" service provider,
		 * "8" region agent, "9" city agent. isnameauth: "0" not verified, "2" under
		 * review. banknumber is the number of bound cards.
		 */
		public static class UserinfoBean {

			private String headerpic;
			private String grade;
			private String nickname;
			private String role;
			private String isnameauth;
			private String completemobile;
			private String mobile;
			private String banknumber;

			public String getHeaderpic() {
				return headerpic;
			}

			public String getGrade() {
				return grade;
			}

			public String getNickname() {
				return nickname;
			}

			public String getRole() {
				return role;
			}

			public String getIsnameauth() {
				return isnameauth;
			}

			public String getCompletemobile() {
				return completemobile;
			}

			public void setMobile(String mobile) {
				this.mobile = mobile;
			}

			public void setBanknumber(String banknumber) {
				this.banknumber = banknumber;
			}
		}

		/**
		 * One shortcut of the 3-column grid; url is opened when tapped.
		 */
		public static class MaplistBean {

			private String name;
			private String thumb;
			private String url;

			public String getName() {
				return name;
			}

			public String getThumb() {
				return thumb;
			}

			public String getUrl() {
				return url;
			}
		}

		/**
		 * One entry of the management row; url is opened when tapped.
		 */
		public static class ApplylistBean extends MaplistBean {
		}

		public static class FutListBean {

			private String cash;

			public String getCash() {
				return cash;
			}
		}
	}
}

package com.obleto.east.entity;

import java.util.List;

/**
 * The "data" object of one mall page (Mall.Mallindex.indexdata for a menuid): the sub tabs, the
 * daily and year banner rows, the week product rows and the fuel stations.
 */
public class MainMallModuleModel {

	private List<TabModel> tablist;
	private List<Banner> daily;
	private List<Banner> year;
	private List<RowListModel> week;
	private List<HomeJiayouModel> gaslist;

	public List<TabModel> getTablist() {
		return tablist;
	}

	public List<Banner> getDaily() {
		return daily;
	}

	public List<Banner> getYear() {
		return year;
	}

	public List<RowListModel> getWeek() {
		return week;
	}

	public List<HomeJiayouModel> getGaslist() {
		return gaslist;
	}

	/**
	 * One banner item; discription and prouctprice_str keep the server's spelling.
	 */
	public static class Banner {

		private String bname;
		private String thumb;
		private String discription;
		private String hits_str;
		private String prouctprice_str;
		private String lowprice;

		public String getBname() {
			return bname;
		}

		public String getThumb() {
			return thumb;
		}

		public String getDiscription() {
			return discription;
		}

		public String getHits_str() {
			return hits_str;
		}

		public String getProuctprice_str() {
			return prouctprice_str;
		}

		public String getLowprice() {
			return lowprice;
		}
	}
}

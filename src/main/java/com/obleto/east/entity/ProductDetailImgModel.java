package com.obleto.east.entity;

import android.graphics.Bitmap;

/**
 * One product picture of a poster. productpic comes from the JSON text in
 * ShareContentModel.bannerimg; isSelect, isFlag (1 = the captured poster) and bitmap are set on
 * the client. bitmap is transient, so Gson neither reads nor writes it.
 */
public class ProductDetailImgModel {

	private String productpic;
	private int isSelect;
	private int isFlag;
	private transient Bitmap bitmap;

	public String getProductpic() {
		return productpic;
	}

	public int getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(int isSelect) {
		this.isSelect = isSelect;
	}

	public int getIsFlag() {
		return isFlag;
	}

	public void setIsFlag(int isFlag) {
		this.isFlag = isFlag;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}

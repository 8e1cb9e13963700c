/*
 * Holds one response: a code and msg string pair plus a data object whose total and list describe
 * product items, each item a flat set of string properties. Nothing here validates, converts or
 * computes anything. Every value is stored and returned exactly as set, and every getter returns
 * null until its setter runs. The nesting of data over list matches the data/list shape that the
 * fragments in this document read from their responses.
 */
package com.obleto.east.entity;

import java.util.List;

/**
 * Top level of the structure. Callers reach items through getData().getList(), and nothing here
 * initialises either link, so both can be null.
 */
public class YourLikeModel {

    /**
     * Kept as a String, so any status check by callers is a text comparison, not a numeric one.
     */
    private String code;
    private DataBean data;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Page-level wrapper. total and list are set separately, and no code here keeps total equal to
     * the list's size.
     */
    public static class DataBean {

        /**
         * Held as text, so a caller that needs a count must parse it and handle a null or
         * non-numeric value.
         */
        private String total;
        private List<ListBean> list;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        /**
         * Returns the stored list itself, not a copy, so changes a caller makes to it show up in
         * this object.
         */
        public List<ListBean> getList() {
            return list;
        }

        /**
         * Stores the caller's list reference as it is, including null. A later change to that list
         * is also seen here.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One item record. Every field, prices and flags included, is a String, so callers must
         * parse numbers and compare flag values as text before using them.
         */
        public static class ListBean {

            private String productid;
            private String categoryid;
            private String productname;
            private String thumb;
            /**
             * The accessors keep this exact spelling (getProuctprice, setProuctprice), so callers
             * must use it too.
             */
            private String prouctprice;
            private String bullamount;
            private String supplyprice;
            private String saleprice;
            /**
             * Like isnbtc and isdelivery, this flag is text rather than a boolean. It can be null
             * or any string, and nothing here maps it to true or false.
             */
            private String isdist;
            private String isnbtc;
            private String jdprice;
            private String tmprice;
            /**
             * The low, mid and high prices are three unrelated strings, and no ordering between
             * them is checked.
             */
            private String lowprice;
            private String midprice;
            private String higprice;
            private String businessname;
            private String businesslogo;
            private String collectcount;
            private String productunit;
            private String scores;
            private String delivery;
            private String label;
            private String businessid;
            private String marketprice;
            private String isdelivery;
            private String brokprice;
            /**
             * Stored separately from brokprice. Nothing here derives one from the other, so
             * updating one leaves the other as it was; the same holds for tco and tcostr.
             */
            private String brokpricestr;
            private String tco;
            private String tcostr;
            /**
             * The underscore carries into the accessor names, getGive_profitamount and
             * getGive_bullamount.
             */
            private String give_profitamount;
            private String give_bullamount;



            /**
             * Getters in this class only return the stored field, and setters only assign it, with
             * no trimming or null checks.
             */
            public String getProductid() {
                return productid;
            }

            public void setProductid(String productid) {
                this.productid = productid;
            }

            public String getCategoryid() {
                return categoryid;
            }

            public void setCategoryid(String categoryid) {
                this.categoryid = categoryid;
            }

            public String getProductname() {
                return productname;
            }

            public void setProductname(String productname) {
                this.productname = productname;
            }

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public String getProuctprice() {
                return prouctprice;
            }

            public void setProuctprice(String prouctprice) {
                this.prouctprice = prouctprice;
            }

            public String getBullamount() {
                return bullamount;
            }

            public void setBullamount(String bullamount) {
                this.bullamount = bullamount;
            }

            public String getSupplyprice() {
                return supplyprice;
            }

            public void setSupplyprice(String supplyprice) {
                this.supplyprice = supplyprice;
            }

            public String getSaleprice() {
                return saleprice;
            }

            public void setSaleprice(String saleprice) {
                this.saleprice = saleprice;
            }

            public String getIsdist() {
                return isdist;
            }

            public void setIsdist(String isdist) {
                this.isdist = isdist;
            }

            public String getIsnbtc() {
                return isnbtc;
            }

            public void setIsnbtc(String isnbtc) {
                this.isnbtc = isnbtc;
            }

            public String getJdprice() {
                return jdprice;
            }

            public void setJdprice(String jdprice) {
                this.jdprice = jdprice;
            }

            public String getTmprice() {
                return tmprice;
            }

            public void setTmprice(String tmprice) {
                this.tmprice = tmprice;
            }

            public String getLowprice() {
                return lowprice;
            }

            public void setLowprice(String lowprice) {
                this.lowprice = lowprice;
            }

            public String getMidprice() {
                return midprice;
            }

            public void setMidprice(String midprice) {
                this.midprice = midprice;
            }

            public String getHigprice() {
                return higprice;
            }

            public void setHigprice(String higprice) {
                this.higprice = higprice;
            }

            public String getBusinessname() {
                return businessname;
            }

            public void setBusinessname(String businessname) {
                this.businessname = businessname;
            }

            public String getBusinesslogo() {
                return businesslogo;
            }

            public void setBusinesslogo(String businesslogo) {
                this.businesslogo = businesslogo;
            }

            public String getCollectcount() {
                return collectcount;
            }

            public void setCollectcount(String collectcount) {
                this.collectcount = collectcount;
            }

            public String getProductunit() {
                return productunit;
            }

            public void setProductunit(String productunit) {
                this.productunit = productunit;
            }

            public String getScores() {
                return scores;
            }

            public void setScores(String scores) {
                this.scores = scores;
            }

            public String getDelivery() {
                return delivery;
            }

            public void setDelivery(String delivery) {
                this.delivery = delivery;
            }

            public String getBusinessid() {
                return businessid;
            }

            public void setBusinessid(String businessid) {
                this.businessid = businessid;
            }

            public String getIsdelivery() {
                return isdelivery;
            }

            public void setIsdelivery(String isdelivery) {
                this.isdelivery = isdelivery;
            }

            public String getBrokprice() {
                return brokprice;
            }

            public void setBrokprice(String brokprice) {
                this.brokprice = brokprice;
            }

            public String getBrokpricestr() {
                return brokpricestr;
            }

            public void setBrokpricestr(String brokpricestr) {
                this.brokpricestr = brokpricestr;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getTco() {
                return tco;
            }

            public void setTco(String tco) {
                this.tco = tco;
            }

            public String getTcostr() {
                return tcostr;
            }

            public void setTcostr(String tcostr) {
                this.tcostr = tcostr;
            }

            public String getMarketprice() {
                return marketprice;
            }

            public void setMarketprice(String marketprice) {
                this.marketprice = marketprice;
            }

            /**
             * Declared among the accessors rather than with the other fields. Its position has no
             * effect, and it behaves like every other field.
             */
            private String salecount;

            public String getSalecount() {
                return salecount;
            }

            public void setSalecount(String salecount) {
                this.salecount = salecount;
            }

            public String getGive_profitamount() {
                return give_profitamount;
            }

            public void setGive_profitamount(String give_profitamount) {
                this.give_profitamount = give_profitamount;
            }

            public String getGive_bullamount() {
                return give_bullamount;
            }

            public void setGive_bullamount(String give_bullamount) {
                this.give_bullamount = give_bullamount;
            }
        }
    }
}

/*
 * Holds one reply made of an error code, a message and a list of records, and adds no logic of its
 * own beyond plain getters, setters and a record toString. Each record pairs a tare reading and a
 * gross reading, each with its own long time value and its own text field, and also stores a net
 * value, a truck number, parties, a contract number and several spare text fields. Callers fill
 * the objects through the setters and read them back through the getters, in any order; nothing
 * here validates or derives any value.
 */
package com.fensavik.vehicletracking.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * Wrapper for the whole reply; errCode and msg sit beside data, and nothing here checks errCode
 * before data is read, so callers decide how to treat a reply whose data is null or empty.
 */
public class History {

    private String errCode;
    private String msg;
    /**
     * Null until setData is called; getData hands back this same reference, so changes a caller
     * makes to the returned list show up in this object.
     */
    private List<DataBean> data;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so a record can be built and used without a History instance; it shares its
     * simple name with Monitor.DataBean, so code using both must qualify one of them. Only this
     * record type, not the History wrapper, implements Serializable.
     */
    public static class DataBean implements Serializable {

        /**
         * Numeric fields are primitives, so a record whose value was never set reads 0 rather than
         * null, and an unset value cannot be told apart from a real 0.
         */
        private long id;
        private int plantype;
        private String hd;
        private String truckno;
        private String tarebang;
        private int tare;
        /**
         * Each reading has its own long time value; nothing here relates taredatetime to
         * grossdatetime or fixes their unit.
         */
        private long taredatetime;
        private String grossbang;
        private int gross;
        private long grossdatetime;
        /**
         * Stored exactly as set; no code here computes it from gross and tare or checks that it
         * matches them.
         */
        private int net;
        private String transporter;
        private String receiver;
        private String contractno;
        /**
         * The spare fields are numbered 1, 2, 4, 7 and 8 with gaps, and each is an independent
         * string kept as given.
         */
        private String sparestr1;
        private String sparestr2;
        private String sparestr4;
        private String sparestr7;
        private String sparestr8;
        /**
         * The getter is getForklift_num, so under JavaBeans naming the property name is
         * forklift_num, the same as the field.
         */
        private String forklift_num;

        public String getHd() {
            return hd;
        }

        public void setHd(String hd) {
            this.hd = hd;
        }

        public String getTarebang() {
            return tarebang;
        }

        public void setTarebang(String tarebang) {
            this.tarebang = tarebang;
        }

        public String getGrossbang() {
            return grossbang;
        }

        public void setGrossbang(String grossbang) {
            this.grossbang = grossbang;
        }

        public String getForklift_num() {
            return forklift_num;
        }

        public void setForklift_num(String forklift_num) {
            this.forklift_num = forklift_num;
        }

        public String getContractno() {
            return contractno;
        }

        public void setContractno(String contractno) {
            this.contractno = contractno;
        }

        public int getGross() {
            return gross;
        }

        public void setGross(int gross) {
            this.gross = gross;
        }

        public long getGrossdatetime() {
            return grossdatetime;
        }

        public void setGrossdatetime(long grossdatetime) {
            this.grossdatetime = grossdatetime;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getNet() {
            return net;
        }

        public void setNet(int net) {
            this.net = net;
        }

        public int getPlantype() {
            return plantype;
        }

        public void setPlantype(int plantype) {
            this.plantype = plantype;
        }

        public String getReceiver() {
            return receiver;
        }

        public void setReceiver(String receiver) {
            this.receiver = receiver;
        }

        public String getSparestr1() {
            return sparestr1;
        }

        public void setSparestr1(String sparestr1) {
            this.sparestr1 = sparestr1;
        }

        public String getSparestr2() {
            return sparestr2;
        }

        public void setSparestr2(String sparestr2) {
            this.sparestr2 = sparestr2;
        }

        public String getSparestr4() {
            return sparestr4;
        }

        public void setSparestr4(String sparestr4) {
            this.sparestr4 = sparestr4;
        }

        public String getSparestr7() {
            return sparestr7;
        }

        public void setSparestr7(String sparestr7) {
            this.sparestr7 = sparestr7;
        }

        public String getSparestr8() {
            return sparestr8;
        }

        public void setSparestr8(String sparestr8) {
            this.sparestr8 = sparestr8;
        }

        public int getTare() {
            return tare;
        }

        public void setTare(int tare) {
            this.tare = tare;
        }

        public long getTaredatetime() {
            return taredatetime;
        }

        public void setTaredatetime(long taredatetime) {
            this.taredatetime = taredatetime;
        }

        public String getTransporter() {
            return transporter;
        }

        public void setTransporter(String transporter) {
            this.transporter = transporter;
        }

        public String getTruckno() {
            return truckno;
        }

        public void setTruckno(String truckno) {
            this.truckno = truckno;
        }

        @Override
        public String toString() {
            // Prints fields in alphabetical order of name; hd, tarebang, grossbang and
            // forklift_num do not appear, so a field added to the record shows up here only if it
            // is also added to this string.
            return "DataBean{" +
                    "contractno='" + contractno + '\'' +
                    ", gross=" + gross +
                    ", grossdatetime=" + grossdatetime +
                    ", id=" + id +
                    ", net=" + net +
                    ", plantype=" + plantype +
                    ", receiver='" + receiver + '\'' +
                    ", sparestr1='" + sparestr1 + '\'' +
                    ", sparestr2='" + sparestr2 + '\'' +
                    ", sparestr4='" + sparestr4 + '\'' +
                    ", sparestr7='" + sparestr7 + '\'' +
                    ", sparestr8='" + sparestr8 + '\'' +
                    ", tare=" + tare +
                    ", taredatetime=" + taredatetime +
                    ", transporter='" + transporter + '\'' +
                    ", truckno='" + truckno + '\'' +
                    '}';
        }

    }
}

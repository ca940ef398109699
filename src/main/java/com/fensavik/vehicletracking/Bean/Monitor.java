/*
 * Holds one reply made of an error code, a message and a single data object, unlike the
 * list-bearing reply in History. That data object groups four independent sections: two kinds of
 * block-list entry, a record with tare and gross readings plus in and out times and road numbers,
 * and a task record. Every class is a plain holder filled through setters and read through
 * getters, with no validation, no derived values and no links between sections. Because each
 * section is a separate reference, any one of them can be present while the others stay null.
 */
package com.fensavik.vehicletracking.Bean;

/**
 * The reply keeps errCode and msg alongside data; nothing here inspects errCode, so a caller
 * reading data must handle a null data object itself.
 */
public class Monitor {

    /**
     * One object rather than a list: a reply carries at most one set of the four sections.
     */
    private DataBean data;
    private String errCode;
    private String msg;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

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

    /**
     * Shares its simple name with History.DataBean, so code that uses both must qualify one of
     * them. Each of the four section fields starts null and is set independently, so readers must
     * null-check every section before use.
     */
    public static class DataBean {

        private AbBlacklistBean ab_blacklist;
        private CarInBean car_in;
        private CarTaskBean car_task;
        private HyBlacklistBean hy_blacklist;

        public AbBlacklistBean getAb_blacklist() {
            return ab_blacklist;
        }

        public void setAb_blacklist(AbBlacklistBean ab_blacklist) {
            this.ab_blacklist = ab_blacklist;
        }

        public CarInBean getCar_in() {
            return car_in;
        }

        public void setCar_in(CarInBean car_in) {
            this.car_in = car_in;
        }

        public CarTaskBean getCar_task() {
            return car_task;
        }

        public void setCar_task(CarTaskBean car_task) {
            this.car_task = car_task;
        }

        public HyBlacklistBean getHy_blacklist() {
            return hy_blacklist;
        }

        public void setHy_blacklist(HyBlacklistBean hy_blacklist) {
            this.hy_blacklist = hy_blacklist;
        }

        /**
         * Block-list entry keyed by a sign string and its colour text, with an int id, an
         * operation id and name as strings, a free-text remark, a long creation time and an int
         * type; none of these is interpreted here.
         */
        public static class AbBlacklistBean {

            /**
             * Colour and sign are kept as separate strings, and nothing here combines them or
             * checks that both are present.
             */
            private String carsigncolor;
            private String carsign;
            private int id;
            private String operationid;
            private String operationname;
            private String remark;
            /**
             * createtime is a long while id and type are int; the widths differ, so changing a
             * type means checking every caller that stores or compares the value.
             */
            private long createtime;
            private int type;

            public String getCarsign() {
                return carsign;
            }

            public void setCarsign(String carsign) {
                this.carsign = carsign;
            }

            public String getCarsigncolor() {
                return carsigncolor;
            }

            public void setCarsigncolor(String carsigncolor) {
                this.carsigncolor = carsigncolor;
            }

            public long getCreatetime() {
                return createtime;
            }

            public void setCreatetime(long createtime) {
                this.createtime = createtime;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getOperationid() {
                return operationid;
            }

            public void setOperationid(String operationid) {
                this.operationid = operationid;
            }

            public String getOperationname() {
                return operationname;
            }

            public void setOperationname(String operationname) {
                this.operationname = operationname;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Record with tare and gross as int readings, each with its own long time, plus long in
         * and out times and int in and out road numbers; unlike the History record it has no net
         * field, and nothing here computes one.
         */
        public static class CarInBean {

            private int gross;
            private int tare;
            private long timein;
            private long grossdatetime;
            private long taredatetime;
            /**
             * The only string field in this section; all the other fields are primitives and read
             * 0 when unset.
             */
            private String bf_no;
            /**
             * An unset road number reads 0, the same as a real 0, so callers cannot tell a missing
             * value from road 0 using this field alone.
             */
            private int roadnoin;
            private int roadnoout;
            private long timeout;

            public String getBf_no() {
                return bf_no;
            }

            public void setBf_no(String bf_no) {
                this.bf_no = bf_no;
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

            public int getRoadnoin() {
                return roadnoin;
            }

            public void setRoadnoin(int roadnoin) {
                this.roadnoin = roadnoin;
            }

            public int getRoadnoout() {
                return roadnoout;
            }

            public void setRoadnoout(int roadnoout) {
                this.roadnoout = roadnoout;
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

            public long getTimein() {
                return timein;
            }

            public void setTimein(long timein) {
                this.timein = timein;
            }

            public long getTimeout() {
                return timeout;
            }

            public void setTimeout(long timeout) {
                this.timeout = timeout;
            }
        }

        /**
         * The field names carry one-letter prefixes (m_, j_, k_, p_, t_) that are kept exactly in
         * the getters and setters, so each property name is the field name; renaming a field
         * changes its accessor names too.
         */
        public static class CarTaskBean {

            private String m_boat_name;
            private String m_lx;
            private String m_pile;
            private String j_signname;
            private long k_timein;
            private String p_pile;
            private String t_pact_no;
            /**
             * Stored as a plain int; no code here gives meaning to any value, and an unset status
             * reads 0.
             */
            private int t_schedustatus;
            private String t_carno;
            private long t_validtime;
            private String t_transporter;
            /**
             * Has a similar name to forklift_num in History, but no code here links the two
             * values.
             */
            private String p_forklift_num;

            public String getJ_signname() {
                return j_signname;
            }

            public void setJ_signname(String j_signname) {
                this.j_signname = j_signname;
            }

            public long getK_timein() {
                return k_timein;
            }

            public void setK_timein(long k_timein) {
                this.k_timein = k_timein;
            }

            public String getM_boat_name() {
                return m_boat_name;
            }

            public void setM_boat_name(String m_boat_name) {
                this.m_boat_name = m_boat_name;
            }

            public String getM_lx() {
                return m_lx;
            }

            public void setM_lx(String m_lx) {
                this.m_lx = m_lx;
            }

            public String getM_pile() {
                return m_pile;
            }

            public void setM_pile(String m_pile) {
                this.m_pile = m_pile;
            }

            public String getP_forklift_num() {
                return p_forklift_num;
            }

            public void setP_forklift_num(String p_forklift_num) {
                this.p_forklift_num = p_forklift_num;
            }

            public String getP_pile() {
                return p_pile;
            }

            public void setP_pile(String p_pile) {
                this.p_pile = p_pile;
            }

            public String getT_carno() {
                return t_carno;
            }

            public void setT_carno(String t_carno) {
                this.t_carno = t_carno;
            }

            public String getT_pact_no() {
                return t_pact_no;
            }

            public void setT_pact_no(String t_pact_no) {
                this.t_pact_no = t_pact_no;
            }

            public int getT_schedustatus() {
                return t_schedustatus;
            }

            public void setT_schedustatus(int t_schedustatus) {
                this.t_schedustatus = t_schedustatus;
            }

            public String getT_transporter() {
                return t_transporter;
            }

            public void setT_transporter(String t_transporter) {
                this.t_transporter = t_transporter;
            }

            public long getT_validtime() {
                return t_validtime;
            }

            public void setT_validtime(long t_validtime) {
                this.t_validtime = t_validtime;
            }
        }

        /**
         * Block-list entry with an int id, a car number, begin and end times, reason and operator
         * text, an int status and operating-department details; the entry's meaning depends wholly
         * on callers.
         */
        public static class HyBlacklistBean {

            private String carno;
            private int id;
            /**
             * begin_time and end_time are stored separately, and nothing here checks that begin
             * precedes end or that either is set; both read 0 when unset.
             */
            private long begin_time;
            private long end_time;
            private String add_reason;
            private String add_operator;
            /**
             * This id is a long while id and op_dept_id are int; keep the widths when changing
             * these fields, because a long value that does not fit would be truncated if cast to
             * int.
             */
            private long add_operate_id;
            /**
             * Kept as a raw int with no meaning assigned here; callers decide which values matter.
             */
            private int status;
            private String op_dept;
            private int op_dept_id;
            /**
             * Long time of the operation, independent of begin_time and end_time; nothing here
             * orders it against them.
             */
            private long op_time;

            public String getCarno() {
                return carno;
            }

            public void setCarno(String carno) {
                this.carno = carno;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public long getBegin_time() {
                return begin_time;
            }

            public void setBegin_time(long begin_time) {
                this.begin_time = begin_time;
            }

            public long getEnd_time() {
                return end_time;
            }

            public void setEnd_time(long end_time) {
                this.end_time = end_time;
            }

            public String getAdd_reason() {
                return add_reason;
            }

            public void setAdd_reason(String add_reason) {
                this.add_reason = add_reason;
            }

            public String getAdd_operator() {
                return add_operator;
            }

            public void setAdd_operator(String add_operator) {
                this.add_operator = add_operator;
            }

            public long getAdd_operate_id() {
                return add_operate_id;
            }

            public void setAdd_operate_id(long add_operate_id) {
                this.add_operate_id = add_operate_id;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getOp_dept() {
                return op_dept;
            }

            public void setOp_dept(String op_dept) {
                this.op_dept = op_dept;
            }

            public int getOp_dept_id() {
                return op_dept_id;
            }

            public void setOp_dept_id(int op_dept_id) {
                this.op_dept_id = op_dept_id;
            }

            public long getOp_time() {
                return op_time;
            }

            public void setOp_time(long op_time) {
                this.op_time = op_time;
            }
        }
    }
}

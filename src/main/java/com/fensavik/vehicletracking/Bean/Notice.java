/*
 * Holds a server reply made of an error code, a message and a list of notice entries, each with a
 * title, content and a start time kept as a long; nothing sets the fields in code, and the entry
 * type is Serializable so it can travel in an Intent or Bundle.
 */
package com.fensavik.vehicletracking.Bean;

import java.io.Serializable;
import java.util.List;

public class Notice {

    private String errCode;
    private String msg;
    private List<DataBean> data;

    public String getErrCode() {
        return errCode;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String title;
        private String content;
        private long start_time;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public long getStart_time() {
            return start_time;
        }
    }
}

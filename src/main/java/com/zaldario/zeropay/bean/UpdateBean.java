/*
 * Holds a code, a message and a DataBean with info text, an update int, a src string, an int
 * version and a version_name string. Each getter and setter only reads or writes its field.
 */
package com.zaldario.zeropay.bean;

public class UpdateBean {

    public int code;
    public String msg;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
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

    public static class DataBean {

        public String info;
        /**
         * update is a plain int whose meaning this class does not fix, and nothing here acts on
         * its value.
         */
        public int update;
        public String src;
        /**
         * version is an int while version_name is free text, so only version can be compared as a
         * number, for example 12 greater than 11.
         */
        public int version;
        public String version_name;

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public int getUpdate() {
            return update;
        }

        public void setUpdate(int update) {
            this.update = update;
        }

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public String getVersion_name() {
            return version_name;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }
    }
}

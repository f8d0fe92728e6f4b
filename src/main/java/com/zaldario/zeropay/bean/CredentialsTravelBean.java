/*
 * Wraps a code, a message and a DataBean that pairs a bucketName with a CredentialsBean holding an
 * access key id, a secret access key and a session token. Every accessor only assigns or returns a
 * field.
 */
package com.zaldario.zeropay.bean;

public class CredentialsTravelBean {

    public int code;
    public DataBean data;
    public String msg;

    /**
     * These accessors only read or write the public fields, so direct field access and the
     * accessor calls always see the same value.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {

        public String bucketName;
        /**
         * Stays null until it is set, so getCredentials on a bean whose data was never filled
         * returns null.
         */
        public CredentialsBean credentials;

        public String getBucketName() {
            return bucketName;
        }

        public void setBucketName(String bucketName) {
            this.bucketName = bucketName;
        }

        public CredentialsBean getCredentials() {
            return credentials;
        }

        public void setCredentials(CredentialsBean credentials) {
            this.credentials = credentials;
        }

        public static class CredentialsBean {

            /**
             * The three values are stored side by side. The getters return exactly what the
             * setters or field writes stored, with no checks or copying.
             */
            public String access_key_id;
            public String secret_access_key;
            public String session_token;

            public String getAccess_key_id() {
                return access_key_id;
            }

            public void setAccess_key_id(String access_key_id) {
                this.access_key_id = access_key_id;
            }

            public String getSecret_access_key() {
                return secret_access_key;
            }

            public void setSecret_access_key(String secret_access_key) {
                this.secret_access_key = secret_access_key;
            }

            public String getSession_token() {
                return session_token;
            }

            public void setSession_token(String session_token) {
                this.session_token = session_token;
            }
        }
    }
}

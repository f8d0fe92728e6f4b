/*
 * Plain holder for a banner's img and jump_url strings, whose getters and setters only read or
 * write the fields.
 */
package com.zaldario.zeropay.bean;

public class BannerBean {
    public String img;
    public String jump_url;

    public String getImg() {
        return img;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }
}

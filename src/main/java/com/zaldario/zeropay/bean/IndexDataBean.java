/*
 * Groups three lists: banner as plain strings, banner_new as BannerBean img and jump_url pairs,
 * and list as IndexListBean entries. The setters store the given list object itself.
 */
package com.zaldario.zeropay.bean;

import java.util.List;

public class IndexDataBean {

    public List<String> banner;
    public List<BannerBean> banner_new;
    public List<IndexListBean> list;

    public List<String> getBanner() {
        return banner;
    }

    public List<BannerBean> getBanner_new() {
        return banner_new;
    }

    public List<IndexListBean> getList() {
        return list;
    }

    public void setBanner(List<String> banner) {
        this.banner = banner;
    }

    public void setBanner_new(List<BannerBean> banner_new) {
        this.banner_new = banner_new;
    }

    public void setList(List<IndexListBean> list) {
        this.list = list;
    }
}

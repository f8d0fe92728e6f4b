/*
 * Holds one list entry: id, title, desc, cover, int price and people, flag, merchant, sort,
 * jump_url and an ApiUrl object. It has plain getters and setters and a toString that prints every
 * field.
 */
package com.zaldario.zeropay.bean;

public class IndexListBean {

    public int id;
    public String title;
    public String desc;
    public String cover;
    /**
     * price and people are ints, so a decimal or non-numeric value cannot be stored in them.
     */
    public int price;
    public int people;
    public String flag;
    public String merchant;
    /**
     * sort is kept as given, and nothing in this class orders entries by it.
     */
    public int sort;
    public String jump_url;
    /**
     * Held as given. toString prints it through string concatenation, so a null api_url shows as
     * null.
     */
    public ApiUrl api_url;

    /**
     * String fields are wrapped in single quotes, while numbers and api_url are not. For example,
     * id 3 with title Trip gives IndexListBean{id=3, title='Trip', and so on.
     */
    @Override
    public String toString() {
        return "IndexListBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", cover='" + cover + '\'' +
                ", price=" + price +
                ", people=" + people +
                ", flag='" + flag + '\'' +
                ", merchant='" + merchant + '\'' +
                ", sort=" + sort +
                ", jump_url='" + jump_url + '\'' +
                ", api_url=" + api_url +
                '}';
    }

    public ApiUrl getApi_url() {
        return api_url;
    }

    public String getCover() {
        return cover;
    }

    public String getDesc() {
        return desc;
    }

    public String getFlag() {
        return flag;
    }

    public int getId() {
        return id;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getMerchant() {
        return merchant;
    }

    public int getPeople() {
        return people;
    }

    public int getPrice() {
        return price;
    }

    public int getSort() {
        return sort;
    }

    public String getTitle() {
        return title;
    }

    public void setApi_url(ApiUrl api_url) {
        this.api_url = api_url;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public void setPeople(int people) {
        this.people = people;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}

/*
 * Holds a list named arry of items whose fields, including peaplecount, price and id, are all
 * strings.
 */
package com.zaldario.zeropay.bean;

import java.util.List;

public class MainRvItems {
    public List<ItemBean> arry;


    public static class ItemBean {
        public String imgUrl;
        public String title;
        public String description;
        public String peaplecount;
        public String price;
        public String id;
    }
}

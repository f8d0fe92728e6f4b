/*
 * Holds the travel-details answer: CommonBean's code and message, plus one DataBean with the id,
 * title, text, image address list and place name. Both classes are Serializable so the whole
 * object can go in an intent extra, and any field type added to DataBean must be Serializable as
 * well.
 */
package com.zaldario.zeropay.bean;

import java.io.Serializable;
import java.util.List;

/** One travel in full; Serializable, as it goes to the re-edit screen in an intent. */
public class TravelDetailsBean extends CommonBean implements Serializable {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public int id;
        public String title;
        public String content;
        public List<String> imgs;
        public String place_name;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public String getPlace_name() {
            return place_name;
        }
    }
}

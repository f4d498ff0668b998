/*
 * Gson target for the video list, nested as data entries that each hold a list of items;
 * Home3RecordAdapter shows each item's title.
 */
package com.elvilia.nineonew.bean;

import java.util.List;

public class VideoListResponse {
    public List<DataBean> data;

    public static class DataBean {
        public List<ListBean> list;

        public static class ListBean {
            public int id;
            public String title, long_link;
        }
    }
}

package com.lorvotia.SkyBeat.data.bean;

import java.util.List;

/** A lyrics-site search: its status and the hits, each with the url of a lyrics page. */
public class GeniusBean {
    /**
     * Any level here (meta, response, hits, result) is null when the answer lacks that key, so
     * check each one before going deeper.
     */
    private MetaBean meta;
    private ResponseBean response;

    public MetaBean getMeta() {
        return meta;
    }

    public ResponseBean getResponse() {
        return response;
    }

    public static class MetaBean {
        private int status;

        public int getStatus() {
            return status;
        }
    }

    public static class ResponseBean {
        private List<HitsBean> hits;

        public List<HitsBean> getHits() {
            return hits;
        }
    }

    public static class HitsBean {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }
    }

    public static class ResultBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}

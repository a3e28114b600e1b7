/*
 * Groups one quotation section's title and type with two entry lists. Which list holds data
 * depends on type, and the other may stay null.
 */
package cn.com.valrito.school.bean;

import java.util.List;

/**
 * 行情的一个分区: type "0" 为热门行业, "2" "3" 为涨跌榜
 */
public class QuotationBean {
    private String title;
    /**
     * This is a String, so check values such as "0" with equals.
     */
    private String type;
    private List<HotindustryBean> hotindustryBeans;
    private List<GainBean> gainBeans;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<HotindustryBean> getHotindustryBeans() {
        return hotindustryBeans;
    }

    public void setHotindustryBeans(List<HotindustryBean> hotindustryBeans) {
        this.hotindustryBeans = hotindustryBeans;
    }

    public List<GainBean> getGainBeans() {
        return gainBeans;
    }

    public void setGainBeans(List<GainBean> gainBeans) {
        this.gainBeans = gainBeans;
    }
}

/*
 * Holds one hot-industry entry: name, percentage, company and description, all as strings with no
 * parsing.
 */
package cn.com.valrito.school.bean;

/**
 * 热门行业
 */
public class HotindustryBean {
    private String name;
    /**
     * Kept as text, so any percent sign or sign character is whatever the source provided; parse
     * it before comparing.
     */
    private String percentage;
    private String company;
    private String describe;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}

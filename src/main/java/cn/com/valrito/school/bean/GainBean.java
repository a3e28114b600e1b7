/*
 * Holds one stock entry for a ranking list: name, code, price, change rate and four further
 * display fields, all kept as Strings exactly as received. No numbers are parsed, so sorting or
 * coloring by change needs the caller to convert changeRate or percentage first.
 */
package cn.com.valrito.school.bean;

/**
 * 涨跌榜的一只股票
 */
public class GainBean {
    private String name;
    private String code;
    /**
     * Price and changeRate stay strings, so any sign or percent symbol remains whatever the source
     * supplied.
     */
    private String price;
    private String changeRate;
    private String typetitle;
    private String describe;
    private String number;
    private String percentage;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getChangeRate() {
        return changeRate;
    }

    public void setChangeRate(String changeRate) {
        this.changeRate = changeRate;
    }

    public String getTypetitle() {
        return typetitle;
    }

    public void setTypetitle(String typetitle) {
        this.typetitle = typetitle;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }
}

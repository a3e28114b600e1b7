/*
 * Holds the signed-in account's id, phone, verification flag, id card number and account name, all
 * as strings that stay null until set.
 */
package cn.com.valrito.school.bean;

/**
 * 登录用户
 */
public class UserBean {
    private String id;
    private String userPhone;
    /**
     * A String, not a boolean, so test it by comparing its value with equals; null means it was
     * never set.
     */
    private String isVerified;
    private String idCard;
    private String accountName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(String isVerified) {
        this.isVerified = isVerified;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }
}

/*
 * Holds one followed user's id, name, avatar address, signature and invitationNum as Strings, plus
 * a boolean focus flag.
 */
package cn.com.valrito.school.bean;

/**
 * 我关注的用户
 */
public class FollowBean {
    private String userId;
    private String userName;
    private String headerUrl;
    private String signature;
    /**
     * Stored as text; parse it before comparing numerically.
     */
    private String invitationNum;
    /**
     * Unlike the String flags on CircleBean, this one is a primitive boolean, so it defaults to
     * false rather than null.
     */
    private boolean focus;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getInvitationNum() {
        return invitationNum;
    }

    public void setInvitationNum(String invitationNum) {
        this.invitationNum = invitationNum;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }
}

/*
 * Holds one post as returned data: author fields, text, time, counters, two flags and a list of
 * image addresses. Every value is a String except the image list. Nothing is parsed or checked
 * here, so readers of the counters and flags must convert them themselves.
 */
package cn.com.valrito.school.bean;

import java.util.List;

/**
 * 帖子
 */
public class CircleBean {
    private String id;
    private String userId;
    private String userName;
    private String headerUrl;
    private String content;
    private String createTime;
    /**
     * Counts are kept as text; parse them before any arithmetic, and expect null when the field
     * was never set.
     */
    private String giveLikeNum;
    private String totalNumber;
    /**
     * The flags are Strings rather than booleans, so compare them by value with equals, not by
     * reference.
     */
    private String isGiveLike;
    private String isFocus;
    /**
     * May be null when no images were set, so callers iterating it need a null check.
     */
    private List<String> imgUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGiveLikeNum() {
        return giveLikeNum;
    }

    public void setGiveLikeNum(String giveLikeNum) {
        this.giveLikeNum = giveLikeNum;
    }

    public String getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(String totalNumber) {
        this.totalNumber = totalNumber;
    }

    public String getIsGiveLike() {
        return isGiveLike;
    }

    public void setIsGiveLike(String isGiveLike) {
        this.isGiveLike = isGiveLike;
    }

    public String getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(String isFocus) {
        this.isFocus = isFocus;
    }

    public List<String> getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(List<String> imgUrl) {
        this.imgUrl = imgUrl;
    }
}

/*
 * Carries one comment's author name, avatar address, text and creation time as plain strings.
 * Every field is null until its setter runs, and no formatting or validation happens here.
 */
package cn.com.valrito.school.bean;

/**
 * 帖子的评论
 */
public class CicrcleDetailBean {
    private String userName;
    private String headerUrl;
    private String content;
    private String createTime;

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
}

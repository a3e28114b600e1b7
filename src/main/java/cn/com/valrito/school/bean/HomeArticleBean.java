/*
 * Holds one home-page article's title, creation time, image address and link address as strings,
 * each null until set. The image can go straight to ImageSelectUtil.showImg, which falls back to
 * the default drawable when it is null or empty.
 */
package cn.com.valrito.school.bean;

/**
 * 首页文章
 */
public class HomeArticleBean {
    private String title;
    private String createTime;
    private String img;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * Keeps the paging state for one home category alongside the articles already loaded for it.
 */
package cn.com.valrito.school.bean;

import java.util.List;

/**
 * 首页一个分类的分页缓存
 */
public class HomeTypeBean {
    /**
     * action and pageNum start at 0 until set.
     */
    private int action;
    private int pageNum;
    /**
     * 收到不满一页的数据后为 false，不再加载更多
     */
    private boolean post = true;
    /**
     * Null until the first page is stored, so callers that append must create the list first.
     */
    private List<HomeArticleBean> homeArticleBeans;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public boolean isPost() {
        return post;
    }

    public void setPost(boolean post) {
        this.post = post;
    }

    public List<HomeArticleBean> getHomeArticleBeans() {
        return homeArticleBeans;
    }

    public void setHomeArticleBeans(List<HomeArticleBean> homeArticleBeans) {
        this.homeArticleBeans = homeArticleBeans;
    }
}

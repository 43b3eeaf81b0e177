/*
 * A mutable page cursor starting at page 1 with size 10; each mover changes this object and
 * returns it for chaining.
 */
package com.dradera.mobile.request;

import java.io.Serializable;

/**
 * 接口请求时分页相关的请求参数
 * 
 * 
 */
public class PageInfo implements Serializable {

    private static final long serialVersionUID = -8672670599333429142L;

    public final static int DEFAULT_PAGENO = 1;

    public final static int DEFAULT_PAGESIZE = 10;

    public int pageSize = DEFAULT_PAGESIZE;

    public int pageIndex = DEFAULT_PAGENO;

    public PageInfo toFirstPageInfo() {
        this.pageIndex = DEFAULT_PAGENO;
        return this;
    }

    public PageInfo getCurPageInfo() {
        return this;
    }

    public PageInfo toNextPage() {
        this.pageIndex++;
        return this;
    }

    public boolean isFirstPage() {
        boolean result = (this.pageIndex == DEFAULT_PAGENO);
        return result;
    }

    /**
     * 加载当前页数据失败后需要调用该方法恢复当前页数
     */
    public void getCurPageFailure() {
        // Undoes a toNextPage after a failed load without going below 1: index 3 becomes 2, and
        // index 1 stays 1.
        this.pageIndex--;
        if (this.pageIndex < DEFAULT_PAGENO) {
            this.pageIndex = DEFAULT_PAGENO;
        }
    }
    
    

    public PageInfo getPageInfoByIndex(int index) {
        // No range check is made, so 0 or a negative index is stored as given.
        this.pageIndex = index;
        return this;
    }

}

package cn.fenberex.ridiamonds.utils;

/**
 *
 * 列表数据
 */
public class PageInfo {

    // 当前页数
    private int page;

    // 每页显示的数据条数
    private int PageSize;


    /**
     * Pages count from 1, with 12 items per page by default.
     */
    public PageInfo() {
        page = 1;
        PageSize = 12;
    }

    public PageInfo(int PageSize) {
        this.PageSize = PageSize;
        this.page = 1;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return PageSize;
    }


    /**
     * Page 1 is the first page; reset and both constructors return to it.
     */
    public boolean isFirstPage() {
        return page == 1;
    }

    public void nextPage() {
        page++;
    }

    /**
     * Steps back one page, never below page 1, so a failed load-more asks for the same page again.
     */
    public void previousPage() {
        if (page > 1) page--;
    }

    public void reset() {
        page = 1;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

}

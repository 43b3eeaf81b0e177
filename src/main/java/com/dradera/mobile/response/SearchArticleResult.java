/*
 * One article hit from a search: ids and names for the article, author, class and publisher, plus
 * a digest and picture link. It also has browse, comment and praise counts with virtual
 * counterparts, and time strings. isRecommend and state are strings, while isHot is an int.
 */
package com.dradera.mobile.response;

import java.io.Serializable;

public class SearchArticleResult implements Serializable {

    public String id;

    public String title;

    public String authorId;

    public String authorName;

    public String classifyId;

    public String classifyName;

    public String digest;

    public String topPictureLink;

    public int browseNumber;

    public int commentNumber;

    public int virtualPraiseNumber;

    public int praiseNumber;

    public String isRecommend;

    public int isHot;

    public String state;

    public String createTime;

    public String updateTime;

    public String publishOperatorId;

    public String publishOperatorName;

    public String publishTime;

    public int virtualBrowseNumber;
}

/*
 * Bundles three ints and two Strings that describe one search hit; the setters store values
 * unchanged with no range checks, and the ints stay 0 until set.
 */
package org.zentarix.ebook.entity;

public class ContentSearchResult {
    private int chapterId; // 章节id
    /**
     * startChar and keyStart are separate ints, and nothing here checks that keyStart falls at or
     * after startChar or inside searchResultContent.
     */
    private int startChar; // 该页起始字符
    private int keyStart; // 关键词起始字
    private String searchResultContent; // 该段关键字周围的内容
    private String searchResultTitle; // 该章节名字

    public int getChapterId() {
        return chapterId;
    }

    public int getKeyStart() {
        return keyStart;
    }

    public String getSearchResultContent() {
        return searchResultContent;
    }

    public String getSearchResultTitle() {
        return searchResultTitle;
    }

    public int getStartChar() {
        return startChar;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setKeyStart(int keyStart) {
        this.keyStart = keyStart;
    }

    public void setSearchResultContent(String searchResultContent) {
        this.searchResultContent = searchResultContent;
    }

    public void setSearchResultTitle(String searchResultTitle) {
        this.searchResultTitle = searchResultTitle;
    }

    public void setStartChar(int startChar) {
        this.startChar = startChar;
    }
}

/*
 * Grid cell data holding a header title, a content string and a section number that is set
 * separately from the constructor.
 */
package com.lorribex.entity;

public class CoursesGridItem {
    private String headerTitle;
    private String content;
    /**
     * The constructor does not set this field, so it reads 0 until setSection is called.
     */
    private int section;

    public CoursesGridItem(String header, String content) {
        this.headerTitle = header;
        this.content = content;
    }

    public String getContent() { return content; }
    public String getHeaderTitle() { return headerTitle; }
    public void setSection(int section) { this.section = section; }
    public int getSection() { return section; }
}

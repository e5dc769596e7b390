package net.galbemex.syy.bean;

/**
 * An id and name pair for a tab or a list row, built by the app (not parsed from the API). extra
 * is a second line of text; select marks the chosen one.
 */
public class ModelVO {

    private String id;

    private String name;

    private String extra;

    private boolean select;

    public ModelVO() {
    }

    public ModelVO(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

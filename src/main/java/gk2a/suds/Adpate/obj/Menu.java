/*
 * Mutable holder for one menu row: an icon drawable id, a title and a path, all set by the
 * constructor and replaceable one at a time through the setters.
 */
package gk2a.suds.Adpate.obj;

public class Menu {
    private Integer iconDrawable = -1;
    private String titleStr;
    private String path;

    public Menu(Integer iconDrawable, String titleStr, String path) {
        this.iconDrawable = iconDrawable;
        this.titleStr = titleStr;
        this.path = path;
    }

    public void setIcon(Integer iconDrawable) {
        this.iconDrawable = iconDrawable;
    }

    public void setTitle(String titleStr) {
        this.titleStr = titleStr;
    }

    public void setPath(String path) { this.path = path; }

    /**
     * Unboxes the Integer, so an icon set to null makes this throw NullPointerException.
     */
    public int getIcon() {
        return this.iconDrawable;
    }

    public String getTitle() {
        return this.titleStr;
    }

    public String getPath() { return this.path; }
}

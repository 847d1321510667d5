/*
 * Mutable holder for five recipe texts. Each text starts as an empty string, so the getters return
 * "" until a setter runs; the setters store whatever is passed, null included.
 */
package at.billa.frischgekocht.model;

public class RecipeTextFields {

    private String title = "";
    private String subtitle = "";
    private String body = "";
    private String caption = "";
    private String footer = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }
}

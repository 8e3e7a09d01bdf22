/* Stand-in for the credentials SDK's prompt texts: title, subtitle, description, negative button. */
package f2;

public class c_2 {
    private final String title;
    private final String subtitle;
    private final String description;
    private final String negativeButtonText;

    public c_2(String title, String subtitle, String description, String negativeButtonText) {
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.negativeButtonText = negativeButtonText;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getNegativeButtonText() {
        return negativeButtonText;
    }
}

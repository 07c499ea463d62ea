package ralvefen.kidneyfoundation.views.home;

/**
 * One entry of the navigation drawer: its label and the resource id of its normal icon.
 */
public class NavigationItem {

    private String text;
    private int drawable;

    public NavigationItem(String text, int drawable) {
        this.text = text;
        this.drawable = drawable;
    }

    public String getText() {
        return text;
    }

    public int getDrawable() {
        return drawable;
    }
}

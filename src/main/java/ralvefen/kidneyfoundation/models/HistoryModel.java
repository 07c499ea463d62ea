package ralvefen.kidneyfoundation.models;

import java.util.List;

/**
 * One month of the diary history: its localized name and the days saved in it.
 */
public class HistoryModel {

    String month;
    List<HistoryModelChild> childList;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public List<HistoryModelChild> getChildList() {
        return childList;
    }

    public void setChildList(List<HistoryModelChild> childList) {
        this.childList = childList;
    }
}

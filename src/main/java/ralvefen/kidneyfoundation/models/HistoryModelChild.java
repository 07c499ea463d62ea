package ralvefen.kidneyfoundation.models;

/**
 * One saved day of the diary history. dateString is shown as dd/MM/yyyy; dateColumn is the raw
 * MMddyyyy value of the diet table.
 */
public class HistoryModelChild {

    String dateString;
    String dateColumn;

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public String getDateColumn() {
        return dateColumn;
    }

    public void setDateColumn(String dateColumn) {
        this.dateColumn = dateColumn;
    }
}

package app.model;

/**
 * Mutable holder for one name row: id, both names, the text a search matched in it, and gender.
 */
public class NameRecord {

  public int dataId;
  public String englishName;
  public String hindiName;
  public String searchText;
  public String gender;

  public NameRecord(int dataId, String englishName, String hindiName, String searchText, String gender) {
    this.dataId = dataId;
    this.englishName = englishName;
    this.hindiName = hindiName;
    this.searchText = searchText;
    this.gender = gender;
  }

  public int getDataId() {
    return dataId;
  }
}

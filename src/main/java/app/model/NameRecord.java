package app.model;

/**
 * Mutable holder for one name row: id, both names, gender and meaning.
 */
public class NameRecord {

  public int dataId;
  public String englishName;
  public String hindiName;
  public String gender;
  public String meaning;

  public NameRecord(int dataId, String englishName, String hindiName, String gender, String meaning) {
    this.dataId = dataId;
    this.englishName = englishName;
    this.hindiName = hindiName;
    this.gender = gender;
    this.meaning = meaning;
  }

  public int getDataId() {
    return dataId;
  }
}

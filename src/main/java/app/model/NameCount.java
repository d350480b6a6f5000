package app.model;

/**
 * Mutable holder pairing a name with the drawable resource of its icon.
 */
public class NameCount {

  public String name;
  public int icon;

  public NameCount(String name, int icon) {
    this.name = name;
    this.icon = icon;
  }
}

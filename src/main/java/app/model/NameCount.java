package app.model;

/**
 * Mutable holder pairing a name with a count.
 */
public class NameCount {

  public String name;
  public int count;

  public NameCount(String name, int count) {
    this.name = name;
    this.count = count;
  }
}

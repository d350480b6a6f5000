/*
 * Compares two name records by their English names without regard to case, so "aarav" and "Aarav"
 * compare equal and "Dev" sorts before "ishaan".
 */
package babynames.app.core.listener;

import app.model.NameRecord;

import in.pribetra.merabachpan.activity.UniversalSearchActivity;

import java.util.Comparator;

/**
 * Orders search results by English name, ignoring case.
 */
public class NameComparator implements Comparator<NameRecord> {

  public NameComparator(UniversalSearchActivity.SearchTask searchTask) {
  }

  @Override
  public int compare(NameRecord first, NameRecord second) {
    return first.englishName.compareToIgnoreCase(second.englishName);
  }
}

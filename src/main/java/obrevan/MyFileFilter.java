/*
 * Accepts directories and any file whose name ends in one of the added extensions, for use in a
 * Swing file chooser; getDescription returns whatever setDescription last stored.
 */
package obrevan;

import java.io.File;
import java.util.ArrayList;

import javax.swing.filechooser.FileFilter;

/**
 * Dateifilter für den JFileChooser: zeigt Verzeichnisse und Dateien mit einer der hinzugefügten
 * Endungen.
 */
public class MyFileFilter extends FileFilter {
  private ArrayList<String> endungen = new ArrayList<String>();
  private String beschreibung;

  public void addExtension(String endung) {
    // The dot is prepended so "awa" matches "x.awa" but not "xawa"; matching is case-sensitive.
    endungen.add("." + endung);
  }
  public void setDescription(String pbeschreibung) {
    beschreibung = pbeschreibung;
  }
  public boolean accept(File f) {
    if (f.isDirectory()) return true;
    for (String endung : endungen) {
      if (f.getName().endsWith(endung)) return true;
    }
    return false;
  }
  public String getDescription() {
    return beschreibung;
  }
}

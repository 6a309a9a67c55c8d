/*
 * Builds the main window: ten numeric text fields for the switch parameters, the Weiche drawing in
 * a scroll pane, and a control row for dimension drawing, double sleepers, sleeper numbers, zoom,
 * printing, loading and saving. Typing in any field marks the drawing and every control as stale
 * through feld_keyTyped. The shared VerifyInput then decides whether to accept the input, after
 * which enableWeiche parses all fields, reconciles angle and slope, pushes the values into the
 * Weiche and resizes the sheet. Loading and saving go through java.util.Properties, with the field
 * names as keys, so felder and the name array in jbInit must stay in the same order.
 */
package obrevan;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.borland.jbcl.layout.BoxLayout1;

/**
 * Hauptfenster: oben die Weichenparameter, in der Mitte die Zeichnung der Weiche, unten
 * Maßzeichnung, Doppelschwellen, Zoom, Drucken sowie Laden und Speichern der Parameter. Ein
 * bearbeitetes Feld graut die Zeichnung aus, bis VerifyInput die Eingabe annimmt und
 * enableWeiche() aufruft.
 */
public class WeichenFrame extends JFrame {

  // true schreibt "Demo" statt "FREE" in die Zeichnung
  static boolean pressedemo = false;

  /**
   * Declared before the spinners because their models start at weiche.sw1 and weiche.sw2, and
   * field initializers run in textual order.
   */
  Weiche weiche = new Weiche(this);
  /**
   * jbInit attaches this one verifier instance to all ten fields, and it is given this frame.
   */
  private VerifyInput verifyInput = new VerifyInput(this);
  // der Winkel wurde seit dem letzten enableWeiche() eingetippt
  private boolean winkelGeaendert = false;

  private BorderLayout borderLayout1 = new BorderLayout();
  private JPanel jPParameter = new JPanel();
  /**
   * Zero rows lets the grid grow as needed, and four columns hold two label/field pairs per row,
   * so the ten fields take five rows.
   */
  private GridLayout gridLayout1 = new GridLayout(0, 4, 5, 2);
  JTextField jNeigung = new JTextField();
  JTextField jWinkel = new JTextField();
  JTextField jRadius = new JTextField();
  JTextField jSpurweite = new JTextField();
  JTextField jKopf = new JTextField();
  JTextField jFuss = new JTextField();
  JTextField jFluegelschiene = new JTextField();
  JTextField jAbstand = new JTextField();
  JTextField jAbstand1 = new JTextField();
  JTextField jLaenge = new JTextField();
  /**
   * This must follow the field declarations so the array holds the created fields rather than
   * null; its index order matches the label, name and value arrays in jbInit.
   */
  private JTextField[] felder = {jNeigung, jWinkel, jRadius, jSpurweite, jKopf, jFuss,
                                 jFluegelschiene, jAbstand, jAbstand1, jLaenge};
  private JScrollPane jScrollPane = new JScrollPane();
  private JPanel jPSteuerung = new JPanel();
  private FlowLayout flowLayout1 = new FlowLayout();
  JCheckBox jMassZeichnung = new JCheckBox();
  JCheckBox jDoppelSchwellen = new JCheckBox();
  /**
   * The model limits values to 0..999, and jSW_stateChanged further limits them to the last drawn
   * sleeper.
   */
  JSpinner jSW1 = new JSpinner(new SpinnerNumberModel(weiche.sw1, 0, 999, 1));
  JSpinner jSW2 = new JSpinner(new SpinnerNumberModel(weiche.sw2, 0, 999, 1));
  JButton jEinpassen = new JButton();
  JButton jPlus = new JButton();
  JButton jMinus = new JButton();
  JButton jDrucken = new JButton();
  private JButton jLaden = new JButton();
  private JButton jSpeichern = new JButton();

  public WeichenFrame() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    // Runs even if jbInit failed, pushing the initial field texts into the drawing and sizing the
    // sheet; because the angle flag is still false, jWinkel is recomputed from the slope here.
    enableWeiche();
  }

  public static void main(String[] args) {
    new BoxLayout1("Weichenmaßzeichnung 1.0");
    WeichenFrame frame = new WeichenFrame();
    frame.setVisible(true);
  }

  private void jbInit() throws Exception {
    String[] beschriftungen = {"Neigung 1:n", "Winkel (Grad)", "Radius (mm)", "Spurweite (mm)",
        "Kopfbreite (mm)", "Fußbreite (mm)", "Flügelschiene (mm)", "Schwellenabstand (mm)",
        "Verschlussabstand (mm)", "Schwellenlänge (mm)"};
    // die Namen sind auch die Schlüssel in den .awa-Dateien
    String[] namen = {"jNeigung", "jWinkel", "jRadius", "jSpurweite", "jKopf", "jFuss",
        "jFluegelschiene", "jAbstand", "jAbstand1", "jLaenge"};
    WeichenParameter wp = weiche.wp;
    // The parameters hold the angle in radians, but the field shows degrees; String.valueOf on a
    // double shows whole numbers as, for example, "6.0".
    double[] werte = {wp.neigung, Math.toDegrees(wp.alpha), wp.radius, wp.spurWeite,
        wp.schienenKopfBreite, wp.schienenFussBreite, wp.abstandFluegelSchiene,
        wp.schwellenAbstand, wp.gestaengeSchwellenAbstand, wp.schwellenLaenge};
    // A single listener instance serves all ten fields.
    KeyAdapter eingabe = new KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        feld_keyTyped(e);
      }
    };
    this.setTitle("Weichenmaßzeichnung");
    this.setDefaultCloseOperation(EXIT_ON_CLOSE);
    this.setSize(1000, 650);
    this.getContentPane().setLayout(borderLayout1);
    jPParameter.setLayout(gridLayout1);
    for (int i = 0; i < felder.length; i++) {
      felder[i].setName(namen[i]);
      felder[i].setText(String.valueOf(werte[i]));
      felder[i].setInputVerifier(verifyInput);
      felder[i].addKeyListener(eingabe);
      // Label and field are added in pairs, so the grid cells alternate between label and field.
      jPParameter.add(new JLabel(beschriftungen[i], SwingConstants.RIGHT), null);
      jPParameter.add(felder[i], null);
    }
    jMassZeichnung.setText("Maßzeichnung");
    jMassZeichnung.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMassZeichnung_actionPerformed(e);
      }
    });
    jDoppelSchwellen.setText("Doppelschwellen");
    jDoppelSchwellen.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jDoppelSchwellen_actionPerformed(e);
      }
    });
    ChangeListener schwellenNummer = new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        jSW_stateChanged(e);
      }
    };
    jSW1.addChangeListener(schwellenNummer);
    jSW2.addChangeListener(schwellenNummer);
    jEinpassen.setText("Einpassen");
    jEinpassen.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jEinpassen_actionPerformed(e);
      }
    });
    jPlus.setText("+");
    jPlus.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jPlus_actionPerformed(e);
      }
    });
    jMinus.setText("-");
    jMinus.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMinus_actionPerformed(e);
      }
    });
    jDrucken.setText("Drucken");
    jDrucken.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jDrucken_actionPerformed(e);
      }
    });
    jLaden.setText("Laden");
    jLaden.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jLaden_actionPerformed(e);
      }
    });
    jSpeichern.setText("Speichern");
    jSpeichern.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jSpeichern_actionPerformed(e);
      }
    });
    jPSteuerung.setLayout(flowLayout1);
    jPSteuerung.add(jMassZeichnung, null);
    jPSteuerung.add(jDoppelSchwellen, null);
    jPSteuerung.add(jSW1, null);
    jPSteuerung.add(jSW2, null);
    jPSteuerung.add(jEinpassen, null);
    jPSteuerung.add(jPlus, null);
    jPSteuerung.add(jMinus, null);
    jPSteuerung.add(jDrucken, null);
    jPSteuerung.add(jLaden, null);
    jPSteuerung.add(jSpeichern, null);
    jScrollPane.getViewport().setBackground(Color.white);
    // The Weiche component is the scroll pane's view, so its preferred size determines the
    // scrollable area.
    jScrollPane.getViewport().add(weiche, null);
    this.getContentPane().add(jPParameter, BorderLayout.NORTH);
    this.getContentPane().add(jScrollPane, BorderLayout.CENTER);
    this.getContentPane().add(jPSteuerung, BorderLayout.SOUTH);
  }

  /**
   * Übernimmt die Felder in die Weiche, passt das Zeichenblatt an und gibt Zeichnung und
   * Steuerung wieder frei.
   */
  public void enableWeiche() {
    WeichenParameter wp = weiche.wp;
    // Winkel und Neigung beschreiben denselben Winkel: die Neigung wie in VerifyInput auf eine
    // Nachkommastelle abgerundet
    if (winkelGeaendert)
      jNeigung.setText(String.valueOf(Math.floor(1/Math.tan(getJWinkel()*2*Math.PI/360)*10)/10));
    else
      jWinkel.setText(String.valueOf(Math.round(Math.toDegrees(Math.atan(1/getJNeigung()))*100)/100.0));
    // Cleared here so that the next edit of another field again derives the angle from the slope.
    winkelGeaendert = false;
    // Parameter ohne Feld behalten ihren Wert
    weiche.setWeichenParameter(getJNeigung(), wp.gleisAbstand, getJSpurweite(), getJRadius(),
        getJLaenge(), wp.schwellenBreite, getJAbstand(), wp.schwellenLaengenFaktor,
        wp.zwischenGerade, wp.abstandRadlenker, getJFluegelschiene(), wp.relZungenSpitzenDicke,
        wp.abstandZunge, getJKopf(), getJFuss(), getJAbstand1());
    // Blatt in mm: die Weiche mit abzweigendem Gleis, mindestens aber der Beschriftungsblock
    // (etwa 100 x 25 mm unter den Schwellen), dazu 10 mm Rand
    double laenge = Math.abs(wp.getWeichenLaenge());
    // laenge/|neigung| is how far a line at slope 1:n rises over the switch length (for example,
    // 540 mm at 1:6 gives 90 mm); the abs calls keep this positive for mirrored, negative slopes.
    double hoehe = Math.max(weiche.Y + wp.spurWeite + wp.getSchwellenUeberstand()
                            + laenge/Math.abs(wp.neigung), 45 + wp.schwellenLaenge);
    weiche.setZeichenBlatt(Math.max(laenge, 100) + 20, hoehe + 10);
    // revalidate makes the scroll pane lay itself out again after the sheet size has changed.
    weiche.revalidate();
    // enable() zeichnet neu
    weiche.setEnabled(true);
    // Re-enables the whole control row that feld_keyTyped disabled.
    setSteuerungEnabled(true);
  }

  private void setSteuerungEnabled(boolean wert) {
    // Covers every control in the bottom row, including load, save and print, so none of them can
    // act while a field is unverified.
    for (Component c : jPSteuerung.getComponents()) c.setEnabled(wert);
  }

  void feld_keyTyped(KeyEvent e) {
    // Any key typed in jWinkel makes the next enableWeiche derive the slope from the angle instead
    // of the other way round.
    if (e.getSource() == jWinkel) winkelGeaendert = true;
    // The drawing stays disabled until enableWeiche runs again.
    weiche.setEnabled(false);
    setSteuerungEnabled(false);
  }

  void jMassZeichnung_actionPerformed(ActionEvent e) {
    // Only the checkbox state is passed on, followed by a repaint; the sheet size is not
    // recomputed.
    weiche.setMassZeichnung(jMassZeichnung.isSelected());
    weiche.repaint();
  }

  void jDoppelSchwellen_actionPerformed(ActionEvent e) {
    weiche.setDoppelSchwellen(jDoppelSchwellen.isSelected());
    weiche.repaint();
  }

  void jSW_stateChanged(ChangeEvent e) {
    JSpinner jSW = (JSpinner) e.getSource();
    // höchstens die letzte gezeichnete Schwelle
    if ((Integer) jSW.getValue() > weiche.getMaxSchwelle()) jSW.setValue(weiche.getMaxSchwelle());
    // Both numbers are re-read whichever spinner changed, which lets one listener serve both.
    weiche.setSW1((Integer) jSW1.getValue());
    weiche.setSW2((Integer) jSW2.getValue());
    weiche.repaint();
  }

  void jEinpassen_actionPerformed(ActionEvent e) {
    weiche.fitToScreen();
    // revalidate lets the scroll pane take the new preferred size before the repaint.
    weiche.revalidate();
    weiche.repaint();
  }

  void jPlus_actionPerformed(ActionEvent e) {
    // Doubling and halving a double are exact, so + followed by - restores the previous zoom.
    weiche.setZoom(weiche.getZoom()*2);
    weiche.revalidate();
    weiche.repaint();
  }

  void jMinus_actionPerformed(ActionEvent e) {
    weiche.setZoom(weiche.getZoom()/2);
    weiche.revalidate();
    weiche.repaint();
  }

  void jDrucken_actionPerformed(ActionEvent e) {
    // A new PrintThread is started for the current drawing, and this handler returns right after
    // start.
    new PrintThread(weiche).start();
  }

  void jLaden_actionPerformed(ActionEvent e) {
    String datei = dateiWaehlen(0);
    // A null or empty result means the chooser was closed or cancelled, so nothing is loaded.
    if (datei != null && datei.length() > 0) konfigurationLaden(datei);
  }

  void jSpeichern_actionPerformed(ActionEvent e) {
    String datei = dateiWaehlen(1);
    if (datei != null && datei.length() > 0) konfigurationSpeichern(datei);
  }

  // type 1: Speichern, sonst Laden; null oder "" nach Schließen oder Abbrechen
  private String dateiWaehlen(int type) {
    FileSelect auswahl = new FileSelect(this, type);
    auswahl.setVisible(true);
    return auswahl.getResult();
  }

  /**
   * Liest die zehn Felder aus der Datei und übernimmt sie wie enableWeiche(); fehlt ein Wert oder
   * ist einer keine Zahl, bleiben Felder und Zeichnung wie sie sind.
   */
  void konfigurationLaden(String datei) {
    Properties werte = new Properties();
    try (FileInputStream ein = new FileInputStream(datei)) {
      werte.load(ein);
      // Each of the ten values is parsed only as a check, and the results are discarded, so one
      // bad or missing entry stops the load before any field is touched.
      for (JTextField feld : felder) Double.parseDouble(werte.getProperty(feld.getName()));
    }
    // NullPointerException: der Wert fehlt
    catch (IOException | NumberFormatException | NullPointerException ex) {
      new FehlerMeldung(this, "Konfiguration konnte nicht geladen werden", true).setVisible(true);
      return;
    }
    // The raw text is copied, so "1500" stays "1500" instead of becoming "1500.0"; enableWeiche
    // then parses it and reconciles angle and slope.
    for (JTextField feld : felder) feld.setText(werte.getProperty(feld.getName()));
    enableWeiche();
  }

  void konfigurationSpeichern(String datei) {
    Properties werte = new Properties();
    // Texts are saved as shown; through the button this happens only while the control row is
    // enabled, that is, after enableWeiche.
    for (JTextField feld : felder) werte.setProperty(feld.getName(), feld.getText());
    try (FileOutputStream aus = new FileOutputStream(datei)) {
      // store writes the header as a comment line, followed by a timestamp line and then the
      // key=value pairs.
      werte.store(aus, "Weichenparameter");
    }
    catch (IOException ex) {
      new FehlerMeldung(this, "Konfiguration konnte nicht gespeichert werden", true).setVisible(true);
    }
  }

  public double getJNeigung() {
    // Double.parseDouble throws NumberFormatException for text such as "1,5" or an empty field.
    return Double.parseDouble(jNeigung.getText());
  }

  public double getJWinkel() {
    return Double.parseDouble(jWinkel.getText());
  }

  public double getJRadius() {
    return Double.parseDouble(jRadius.getText());
  }

  public void setJRadius(double wert) {
    // The value is written with String.valueOf, so 1500 shows as "1500.0"; no key event is sent,
    // so this alone does not disable the drawing.
    jRadius.setText(String.valueOf(wert));
  }

  public double getJSpurweite() {
    return Double.parseDouble(jSpurweite.getText());
  }

  public double getJKopf() {
    return Double.parseDouble(jKopf.getText());
  }

  public void setJKopf(double wert) {
    jKopf.setText(String.valueOf(wert));
  }

  public double getJFuss() {
    return Double.parseDouble(jFuss.getText());
  }

  public double getJFluegelschiene() {
    return Double.parseDouble(jFluegelschiene.getText());
  }

  public void setJFluegelschiene(double wert) {
    jFluegelschiene.setText(String.valueOf(wert));
  }

  public double getJAbstand() {
    return Double.parseDouble(jAbstand.getText());
  }

  public double getJAbstand1() {
    return Double.parseDouble(jAbstand1.getText());
  }

  public void setJAbstand1(double wert) {
    jAbstand1.setText(String.valueOf(wert));
  }

  public double getJLaenge() {
    return Double.parseDouble(jLaenge.getText());
  }

  public void setJLaenge(double wert) {
    jLaenge.setText(String.valueOf(wert));
  }
}

/*
 * Tests the main window with JUnit: each test builds a fresh WeichenFrame and disposes of it
 * afterwards. Tests simulate typing with eingeben and then call the shared VerifyInput's
 * verify(field, false) directly. They check field texts, Weiche parameters, painted pixels, zoom
 * sizes, print pages, the file filter and a save/load round trip. Drawing goes into an off-screen
 * BufferedImage sized like the Weiche component, and addNotify is used only where a laid-out
 * viewport is needed.
 */
package obrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.filechooser.FileFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Das Hauptfenster, wie main es nach dem Startbild erzeugt; VerifyInput prüft ohne Dialoge.
 */
public class WeichenFrameTest {
  private WeichenFrame frame;
  private VerifyInput verifyInput;

  @Rule
  public TemporaryFolder ordner = new TemporaryFolder();

  @Before
  public void setUp() {
    frame = new WeichenFrame();
    // All ten fields share one verifier instance, so the one taken from jRadius serves every
    // field.
    verifyInput = (VerifyInput) frame.jRadius.getInputVerifier();
  }

  @After
  public void tearDown() {
    frame.dispose();
  }

  // wie getippt: der Text steht im Feld und dessen KeyListener erfahren einen Tastendruck
  private void eingeben(JTextField feld, String text) {
    feld.setText(text);
    // setText alone triggers no key listeners; this KEY_TYPED event with an arbitrary character
    // makes the frame mark the drawing stale, as a real keystroke would.
    KeyEvent taste = new KeyEvent(feld, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'x');
    for (KeyListener beobachter : feld.getKeyListeners()) {
      beobachter.keyTyped(taste);
    }
  }

  private List<String> feldTexte() {
    List<String> texte = new ArrayList<String>();
    for (JTextField feld : new JTextField[] {frame.jNeigung, frame.jWinkel, frame.jRadius,
        frame.jSpurweite, frame.jKopf, frame.jFuss, frame.jFluegelschiene, frame.jAbstand,
        frame.jAbstand1, frame.jLaenge}) {
      texte.add(feld.getText());
    }
    return texte;
  }

  private BufferedImage zeichnen() {
    BufferedImage bild = new BufferedImage(frame.weiche.getWidth(), frame.weiche.getHeight(),
                                           BufferedImage.TYPE_INT_RGB);
    // Painting into the image runs the drawing code off screen.
    frame.weiche.paint(bild.createGraphics());
    return bild;
  }

  @Test
  public void gueltigeEingabeErreichtWeicheUndGibtZeichnungFrei() {
    eingeben(frame.jRadius, "1500");
    // Typing alone disables the drawing and the print button until verify accepts the input.
    assertFalse(frame.weiche.isEnabled());
    assertFalse(frame.jDrucken.isEnabled());
    assertTrue(verifyInput.verify(frame.jRadius, false));
    assertEquals(1500, frame.weiche.wp.radius, 0);
    assertTrue(frame.weiche.isEnabled());
    assertTrue(frame.jDrucken.isEnabled());
  }

  @Test
  public void ungueltigeEingabenWerdenAbgelehnt() {
    // An empty text, a decimal comma and zero must each be rejected.
    for (String text : new String[] {"", "1,5", "0"}) {
      eingeben(frame.jRadius, text);
      assertFalse(text, verifyInput.verify(frame.jRadius, false));
    }
    // Radius is typed but not verified before the bad head width, so the drawing stays disabled
    // and the head width keeps its earlier value.
    eingeben(frame.jRadius, "2000");
    eingeben(frame.jKopf, "40");
    assertFalse(verifyInput.verify(frame.jKopf, false));
    assertFalse(frame.weiche.isEnabled());
    assertEquals(1.6, frame.weiche.wp.schienenKopfBreite, 0);
  }

  @Test
  public void winkelSetztNeigungAbgerundet() {
    // 6 degrees gives a cotangent of 9.514, which floored to one decimal is 9.5, and that value
    // also reaches the parameters.
    eingeben(frame.jWinkel, "6");
    assertTrue(verifyInput.verify(frame.jWinkel, false));
    assertEquals("9.5", frame.jNeigung.getText());
    assertEquals(9.5, frame.weiche.wp.neigung, 0);
  }

  @Test
  public void zeichnungMaltSchwellenAuchGespiegeltUndMitDoppelschwellen() {
    zeichnen();
    int schwellen = frame.weiche.getMaxSchwelle();
    assertTrue(schwellen > 30);
    // A negative slope mirrors the switch, but the sleeper count stays the same.
    eingeben(frame.jNeigung, "-6");
    assertTrue(verifyInput.verify(frame.jNeigung, false));
    zeichnen();
    assertEquals(schwellen, frame.weiche.getMaxSchwelle());
    frame.jMassZeichnung.doClick();
    frame.jDoppelSchwellen.doClick();
    zeichnen();
    // With double sleepers on, one more sleeper is counted.
    assertEquals(schwellen + 1, frame.weiche.getMaxSchwelle());
    // die Nummer einer Doppelschwelle geht höchstens bis zur letzten Schwelle
    frame.jSW2.setValue(999);
    assertEquals(schwellen + 1, frame.jSW2.getValue());
  }

  @Test
  public void nachDerMasszeichnungSindDieSchwellenWiederGefuellt() {
    // Switching dimension drawing on and off again must leave the sleepers filled as before.
    frame.jMassZeichnung.doClick();
    zeichnen();
    frame.jMassZeichnung.doClick();
    BufferedImage bild = zeichnen();
    Weiche w = frame.weiche;
    // die Mitte der ersten Schwelle, zwischen den Schienen
    int x = w.px(w.schwellenDaten[0][0] + w.wp.schwellenBreite / 2) / PrintCanvas.RESMUL;
    int y = w.py(w.schwellenDaten[1][0]) / PrintCanvas.RESMUL;
    assertEquals(Schwelle.DEFAULTCOLOR, bild.getRGB(x, y) & 0xFFFFFF);
  }

  @Test
  public void stuehleDerBogenschieneFolgenDemBogenBisZumTangentenschnittpunkt() {
    eingeben(frame.jNeigung, "7");
    assertTrue(verifyInput.verify(frame.jNeigung, false));
    Weiche w = frame.weiche;
    List<double[]> stuehle = new ArrayList<double[]>();
    // This anonymous subclass records the position and angle of each chair instead of drawing it.
    w.schienenStuhl = new SchienenStuhl(w) {
      public void paint(Graphics2D g2, double sx, double sy, double alpha) {
        stuehle.add(new double[] {sx, sy, alpha});
      }
    };
    zeichnen();
    // Exact equality with alpha selects only chairs turned to the diverging direction; for slope
    // 7, tan(alpha) = 1/7, so the bend starts at R/7 from X.
    double alpha = Math.atan(1 / 7.0);
    for (double[] s : stuehle) {
      // ein Stuhl der Bogenschiene (unter der Geraden vom Weichenanfang mit alpha) dreht erst
      // hinter R·tan(alpha) mit dem abzweigenden Gleis
      if (s[2] == alpha && s[1] < w.Y + (s[0] - w.X) * Math.tan(alpha))
        assertTrue(s[0] >= w.X + w.wp.radius * Math.tan(alpha));
    }
  }

  @Test
  public void zoomUndEinpassen() {
    // A tolerance of 2 pixels absorbs rounding of the zoomed size.
    int breite = frame.weiche.getPreferredSize().width;
    frame.jPlus.doClick();
    assertEquals(2 * breite, frame.weiche.getPreferredSize().width, 2);
    frame.jMinus.doClick();
    frame.jMinus.doClick();
    assertEquals(breite / 2, frame.weiche.getPreferredSize().width, 2);
    // das Fenster wird ausgelegt, damit der Ausschnitt eine Größe hat
    frame.addNotify();
    frame.validate();
    // Fitting must make the preferred width equal to the viewport width.
    frame.jEinpassen.doClick();
    assertEquals(frame.weiche.getParent().getWidth(), frame.weiche.getPreferredSize().width, 2);
  }

  @Test
  public void druckSeitenDeckenDasGanzeBlatt() throws Exception {
    // Letter mit 1 Zoll Rand: 6.5 x 9 Zoll bedruckbar, also vier Seiten für 549 x 166 mm
    PageFormat seite = new PageFormat();
    // 612 x 792 points is US Letter at 72 points per inch, the size of the default PageFormat.
    BufferedImage bild = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
    // Pages 0 to 3 exist, and page 4 does not.
    assertEquals(Printable.PAGE_EXISTS, frame.weiche.print(bild.createGraphics(), seite, 3));
    assertEquals(Printable.NO_SUCH_PAGE, frame.weiche.print(bild.createGraphics(), seite, 4));
  }

  @Test
  public void dateiAuswahlZeigtKonfigurationenUndVerzeichnisse() throws Exception {
    // wie nach dem Klick auf Speichern auf dem Event-Thread, sonst stört das Einlesen des Ordners
    final List<FileSelect> dialog = new ArrayList<FileSelect>();
    // The dialog is created on the event thread, and the first component of its content pane is
    // the JFileChooser.
    SwingUtilities.invokeAndWait(() -> dialog.add(new FileSelect(frame, 1)));
    JFileChooser auswahl = (JFileChooser) dialog.get(0).getContentPane().getComponent(0);
    FileFilter filter = auswahl.getFileFilter();
    // "a.awa" need not exist because accept goes by the name alone; "." is the working directory
    // and passes as a directory.
    assertTrue(filter.accept(new File("a.awa")));
    assertTrue(filter.accept(new File(".")));
    assertFalse(filter.accept(new File("a.txt")));
  }

  @Test
  public void gespeicherteKonfigurationKommtBeimLadenZurueck() throws Exception {
    // TemporaryFolder deletes the file after the test.
    String datei = new File(ordner.getRoot(), "weiche.awa").getPath();
    eingeben(frame.jRadius, "1500");
    assertTrue(verifyInput.verify(frame.jRadius, false));
    List<String> gespeichert = feldTexte();
    frame.konfigurationSpeichern(datei);
    // Slope and radius are changed and verified so that loading has something to restore.
    eingeben(frame.jNeigung, "9");
    assertTrue(verifyInput.verify(frame.jNeigung, false));
    eingeben(frame.jRadius, "1800");
    assertTrue(verifyInput.verify(frame.jRadius, false));
    frame.konfigurationLaden(datei);
    assertEquals(gespeichert, feldTexte());
    // 6 is the slope the saved fields held; the loaded texts pass through enableWeiche into the
    // parameters.
    assertEquals(6, frame.weiche.wp.neigung, 0);
    assertEquals(1500, frame.weiche.wp.radius, 0);
  }

  @Test
  public void konfigurationMitTextStattZahlAendertNichts() throws Exception {
    File datei = new File(ordner.getRoot(), "fehler.awa");
    frame.konfigurationSpeichern(datei.getPath());
    // Properties keeps the last value for a repeated key, so the appended line replaces the saved
    // radius with non-numeric text.
    Files.write(datei.toPath(), "jRadius=abc\n".getBytes(), StandardOpenOption.APPEND);
    eingeben(frame.jRadius, "1800");
    assertTrue(verifyInput.verify(frame.jRadius, false));
    List<String> vorher = feldTexte();
    // schließt die Fehlermeldung, sobald sie zu sehen ist
    final List<Window> meldungen = new ArrayList<Window>();
    // This Timer fires on the event thread every 100 ms, records each showing error message and
    // disposes of it.
    Timer schliessen = new Timer(100, e -> {
      for (Window w : Window.getWindows()) {
        if (w instanceof FehlerMeldung && w.isShowing()) {
          meldungen.add(w);
          w.dispose();
        }
      }
    });
    schliessen.start();
    frame.konfigurationLaden(datei.getPath());
    schliessen.stop();
    // Exactly one message must appear, and neither the fields nor the drawing may change, because
    // the check runs before any field is set.
    assertEquals(1, meldungen.size());
    assertEquals(vorher, feldTexte());
    assertEquals(1800, frame.weiche.wp.radius, 0);
  }
}

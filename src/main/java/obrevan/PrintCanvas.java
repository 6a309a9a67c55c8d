/*
 * A base component that draws a sheet measured in millimetres, both on screen and on a printer,
 * where the sheet is split into overlapping tiles. Subclasses implement mypaint and place geometry
 * through px, py and p, which turn millimetres into device units using the shared
 * screenResolution, xpos, ypos and zoom fields. paint and print set those fields first, so the
 * helpers give correct values only inside a drawing pass. Coordinates are computed at RESMUL times
 * device resolution, and the Graphics2D is scaled down by the same factor. printAll drives a
 * PrinterJob, which calls print with successive page indexes until it gets NO_SUCH_PAGE.
 */
package obrevan;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JComponent;

public abstract class PrintCanvas
    extends JComponent implements Printable {
  private boolean debug = false;

  /**
   * Device dots per inch for the current pass: res on screen, 72 when printing.
   */
  int screenResolution;
  /**
   * Origin of the current pass in RESMUL-scaled units; print shifts it negative to bring later
   * tiles into the imageable area.
   */
  int xpos, ypos;

  int xmax, ymax;
  private int res = 96; //Bildschirmauflösung
  private double zoom = 1.0; //Zoomfaktor
  private boolean printing = false;
  private PrinterJob pjob;
  private PageFormat pageformat;
  private double xPageOffset = 0d, yPageOffset = 0d;

  private Dimension zeichenBlatt = new Dimension(750, 210);
  private double xBlatt = 266.7, yBlatt = 165.1; //in mm

  static int RESMUL = 4;
  static double UEBERLAPPUNG = .05; // 5% Bildüberlappung beim Drucken

  public PrintCanvas() {
  }
  public Dimension getPreferredSize() {
    return zeichenBlatt;
  }
  public boolean setupPageFormat() {
    PageFormat defaultPF = pjob.defaultPage();
    this.pageformat = pjob.pageDialog(defaultPF);
    pjob.setPrintable(this, pageformat);
    // pageDialog returns the default object unchanged when cancelled, so reference inequality
    // means the user confirmed a page format.
    return (pageformat != defaultPF);
  }
  /**
   * Setze die Zeichenfläche
   * @param x double
   * @param y double
   */
  public void setZeichenBlatt(double x, double y) {
    // Example at res 96 and zoom 1: 266.7 mm gives 266.7*96/25.4 = 1008 px, and 165.1 mm gives 624
    // px.
    zeichenBlatt.setSize( (int) (x * res / 25.4d * zoom),
                         (int) (y * res / 25.4d * zoom));
    this.setSize( (int) (x * res / 25.4d * zoom),
                 (int) (y * res / 25.4d * zoom));
    xBlatt = x;
    yBlatt = y;
  }
  public void setPageOffset(double x , double y){
    xPageOffset=x;
    yPageOffset=y;
  }
  public void printAll() {
    // The printing flag rejects a second printAll while one is running, which matters when
    // printing runs on its own thread.
    if (!printing) {
      printing = true;
      pjob = PrinterJob.getPrinterJob();
      // Printing goes ahead only if a page format was confirmed and the print dialog was accepted.
      if (setupPageFormat())
        if (pjob.printDialog()) {
          try {
            pjob.print();
          }
          catch (Exception e) {
            if (debug) {
              System.err.println(e.toString());
            }
            printing = false;
            System.exit(1);
          }
        }
      printing = false;
    }
    else System.out.println("Weiche wird gerade gedruckt!!");

  }
  /**
   * Print the page on the printer
   * Den Ausdruck in Teil-Ausdrucke unterteilen
   * @param g Graphics
   * @param pf PageFormat
   * @param page int
   * @return int
   * @throws PrinterException
   */
  public int print(Graphics g, PageFormat pf, int page) throws
      PrinterException {

    double oldZoom=zoom;

    // Zoom is forced to 1 so the printout has true millimetre scale, and it is restored before
    // returning.
    zoom=1.0;
    int ret = PAGE_EXISTS;
    // PageFormat measures in points, 72 per inch.
    screenResolution = 72; //!!!!
    // Bestimme Anzahl der Teil-Bilder
    int pagesX = (int) Math.ceil(xBlatt /
                                 (pf.getImageableWidth() / screenResolution *
                                  25.4 * (1 - PrintCanvas.UEBERLAPPUNG)));
    int pagesY = (int) Math.ceil(yBlatt /
                                 (pf.getImageableHeight() / screenResolution *
                                  25.4 * (1 - PrintCanvas.UEBERLAPPUNG)));
    int pages = pagesX * pagesY;
    // Berechne die Teil-Grafik für die aktuelle Druckseite
    int aktPageY = page / pagesX;
    int aktPageX = page - aktPageY * pagesX;
    // The +2 matches the 2-pixel margin used on screen. Continuing the example with an imageable X
    // of 72, tile column 1 gives xpos = 74 - 444 = -370, which becomes -1480 after RESMUL.
    xpos = (int) pf.getImageableX() + 2 -
        (int) (pf.getImageableWidth() * (1 - PrintCanvas.UEBERLAPPUNG) *
               aktPageX);
    ypos = (int) pf.getImageableY() + 2 -
        (int) (pf.getImageableHeight() * (1 - PrintCanvas.UEBERLAPPUNG) *
               aktPageY);
    xpos *= PrintCanvas.RESMUL;
    ypos *= PrintCanvas.RESMUL;
    xmax = xpos +
        (int) pf.getImageableWidth() * PrintCanvas.RESMUL;
    ymax = ypos +
        (int) pf.getImageableHeight() * PrintCanvas.RESMUL;
    // Tile positions are computed for every index but drawn only when the page exists.
    if (page >= pages)
      ret = NO_SUCH_PAGE;
    else {
      Graphics2D g2 = (Graphics2D) g;
      // Undoes the RESMUL factor so the scaled-up coordinates map back to device units.
      g2.scale(1.0d / PrintCanvas.RESMUL, 1.0d / PrintCanvas.RESMUL);
      mypaint(g2);
    }
    zoom=oldZoom;
    return ret;
  }

  public void paint(Graphics g) {
    // Screen drawing uses the screen resolution res and no page offset.
    screenResolution = res;
    xpos = 2*PrintCanvas.RESMUL;
    ypos = 2*PrintCanvas.RESMUL;
    xmax = xpos + getWidth()*PrintCanvas.RESMUL;
    ymax = ypos + getHeight()*PrintCanvas.RESMUL;
    setPageOffset(0,0);
    Graphics2D g2 = (Graphics2D) g;
    g2.scale(1.0d / PrintCanvas.RESMUL, 1.0d / PrintCanvas.RESMUL);
    mypaint(g2);
  }
  abstract public void mypaint(Graphics2D g2);
  public void mytest(Graphics2D g2){
     g2.drawRect(px(0),py(0),p(50),p(75));
    }
  public void fitToScreen() {
    // Needs a parent. zeichenBlatt already includes the current zoom, so the smaller of the two
    // fit ratios is multiplied into it. Example: a parent of 500x400 and a sheet of 1008x624 give
    // 0.496 and 0.641, so zoom becomes 0.496 times the old zoom.
    double xs = this.getParent().getWidth ();
    double ys = this.getParent().getHeight ();
    double xw = zeichenBlatt.getWidth();
    double yw = zeichenBlatt.getHeight();
    double resultZoom = xs/xw;
    if (ys/yw < resultZoom) resultZoom = ys/yw;
    setZoom(resultZoom*zoom);
  }
  public void setZoom(double newZoom) {
    zoom=newZoom;
    setZeichenBlatt(xBlatt,yBlatt);
  }
  public double getZoom(){
    return zoom;
  }
  /**
   * Subtracts the page offset converted the same way; paint resets that offset to 0 for screen
   * drawing.
   */
  public int px(double mm) {
    return (int) (xpos + mm * screenResolution*PrintCanvas.RESMUL / 25.4d * zoom-p(xPageOffset));
  }
  public int py(double mm) {
    return (int) (ypos + mm * screenResolution*PrintCanvas.RESMUL / 25.4d * zoom-p(yPageOffset));
  }
  public int p(double mm) {
    return (int) (mm * screenResolution*PrintCanvas.RESMUL / 25.4d * zoom);
  }
  /**
   * Adds the origin without any scaling, for values already in RESMUL units.
   */
  public int presx(double wert) {
    return (int) (wert  + xpos );
  }
  public int presy(double wert) {
    return (int) (wert  + ypos );
  }

  public int pres(double wert) {
    return (int) (wert  );
  }

}

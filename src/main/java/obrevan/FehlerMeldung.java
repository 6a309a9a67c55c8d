/*
 * A confirmation dialog with a fixed heading, a message label and Ok/Abbrechen buttons. jbInit
 * builds the layout, and the constructor packs it and centres it over the owner frame. The button
 * handlers store the choice in result, then hide and dispose the dialog. Callers show the dialog
 * and afterwards read getResult, which is false unless Ok was pressed.
 */
package obrevan;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class FehlerMeldung extends JDialog {

  private boolean result = false;

  private JPanel jPMain = new JPanel();
  private BorderLayout borderLayout3 = new BorderLayout();
  private JLabel jLabel = new JLabel();
  private JPanel jPTop = new JPanel();
  private BorderLayout borderLayout1 = new BorderLayout();
  private JButton jOk = new JButton();
  private JPanel jPButton = new JPanel();
  private JButton jAbbruch = new JButton();
  private JLabel jMeldung = new JLabel();
  private JPanel jPCenter = new JPanel();
  private FlowLayout flowLayout1 = new FlowLayout();
  private JPanel jPIcon = new JPanel();
  private Label label1 = new Label();

  public FehlerMeldung(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    // Owner geometry is read before jbInit so that a null frame, as from the no-argument
    // constructor, simply skips the centring step.
    Point parloc = frame != null ? frame.getLocation() : null;
    int frameWidth = frame != null ? frame.getWidth() : 0;
    int frameHeight = frame != null ? frame.getHeight() : 0;
    try {
      jbInit();
      pack();
      int myWidth = this.getWidth();
      int myHeight = this.getHeight();
      // Dialog über dem Elternfenster zentrieren
      if (parloc != null) {
        // Example: an owner at (100,50) sized 800x600 and a packed dialog of 320x180 give
        // (100+400-160, 50+300-90) = (340, 260).
        this.setLocation(
            parloc.x + (frameWidth / 2) - (myWidth / 2),
            parloc.y + (frameHeight / 2) - (myHeight / 2));
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  /**
   * Creates an ownerless dialog with an empty title, so it is placed wherever pack leaves it and
   * is not centred.
   */
  public FehlerMeldung() {
    this(null, "", false);
 }
 /**
  * True only if Ok was the last button pressed; the initial value is false.
  */
 public boolean getResult(){
   return result;
 }
  private void jbInit() throws Exception {
    jMeldung.setText("Text der Fehlermeldung");
    jAbbruch.addActionListener(
      new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          jAbbruch_actionPerformed(e);
        }
      });
    jAbbruch.setText("Abbrechen");
    jOk.addActionListener(
      new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          jOk_actionPerformed(e);
        }
      });
    jOk.setText("Ok");
    jPTop.setLayout(borderLayout1);
    jLabel.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel.setText("Ups! Das geht so nicht ...");
    this.getContentPane().setLayout(flowLayout1);
    // Sets modality regardless of the modal constructor argument, so a caller's setVisible(true)
    // blocks until a button hides the dialog.
    this.setModal(true);
    this.setResizable(false);
    jPMain.setLayout(borderLayout3);
    jPMain.setAlignmentX( (float) 1.);
    jPMain.setAlignmentY( (float) 1.);
    jPMain.setMinimumSize(new Dimension(157, 80));
    // This preferred size drives pack() and therefore the width and height used in the centring
    // arithmetic.
    jPMain.setPreferredSize(new Dimension(300, 150));
    label1.setText("label1");
    this.getContentPane().add(jPMain, null);
    jPMain.add(jPTop, BorderLayout.NORTH);
    jPTop.add(jLabel, BorderLayout.NORTH);
    jPMain.add(jPButton, BorderLayout.SOUTH);
    jPButton.add(label1, null);
    jPButton.add(jOk, null);
    jPButton.add(jAbbruch, null);
    jPMain.add(jPCenter, BorderLayout.CENTER);
    jPCenter.add(jMeldung, null);
    this.getContentPane().add(jPIcon, null);
  }

  /**
   * result is set before hiding because the caller's modal setVisible(true) returns as soon as the
   * dialog hides, and the caller then reads getResult.
   */
  void jOk_actionPerformed(ActionEvent e) {
    result = true;
    this.setVisible(false);
    dispose();
  }

  void jAbbruch_actionPerformed(ActionEvent e) {
    result = false;
    this.setVisible(false);
    dispose();
  }
}

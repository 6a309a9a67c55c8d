/*
 * Shows an undecorated window holding an image with a right-aligned text line below it, keeps it
 * up for five seconds and then disposes it. The constructor builds the components, packs and calls
 * showFor, so creating the object is enough to show it.
 */
package com.borland.jbcl.layout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

public class BoxLayout1 extends JWindow {
	
	private static String code = "20052L9H7UI2";
	private static int sernum = 2005;
	
	private JPanel jPanel1 = new JPanel();
  private BorderLayout borderLayout1 = new BorderLayout();
  private JLabel jPicture = new JLabel();
  private JLabel jSouthLabel = new JLabel();
  /**
   * Loaded from a relative path, so the working directory decides whether it is found; its width
   * and height also size and place the window.
   */
  private ImageIcon icon = new ImageIcon("intro.jpg");
  private String versionText;
  
  public BoxLayout1(String pversionText) {
    versionText = pversionText;
  	  try {
    	// Quit when the splash image is missing or not the expected one
    	if(icon.getIconWidth() != 740) System.exit(0);
  	    jbInit();
      }
      catch(Exception e) {
      }
      // Runs even when jbInit threw, because that exception is ignored above.
      pack();
      showFor(5000);
  }

  public void showFor(int msec) {
	Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
  	// Centres the window, counting 20 extra pixels for the label; a 1280-wide screen and 740-wide
  	// image give x = 270.
  	this.setLocation((dim.width - icon.getIconWidth()) / 2, (dim.height - (icon.getIconHeight() + 20)) / 2);
    this.setSize(icon.getIconWidth(), icon.getIconHeight() + 20);
    this.setVisible(true);
    try {
	  // Blocks the calling thread; an interrupt ends the wait early, and the window is still
	  // hidden and disposed.
	  Thread.sleep(msec);
	} catch (InterruptedException ex) {
		// No Treatment needed
	}
    this.setVisible(false);
	this.dispose();
  }
  
  private void jbInit() throws Exception {
    jPanel1.setLayout(borderLayout1);
  	jPicture.setIcon(icon);
    jSouthLabel.setText(versionText+" - Gleich geht\u00b4s weiter . . . ");
  	jSouthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    getContentPane().add(jPanel1, BorderLayout.CENTER);
  	jPanel1.add(jPicture, BorderLayout.CENTER);
    jPanel1.add(jSouthLabel, BorderLayout.SOUTH);
  }

  public String getCode() {
	  return code;
  }

  public int getSernum() {
	  return sernum;
  }
  
}

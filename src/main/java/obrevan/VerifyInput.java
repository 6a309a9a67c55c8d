/*
 * Checks a JTextField value, then the consistency of the switch parameters held by WeichenFrame,
 * and returns whether the field may give up focus. The one-argument verify, which Swing's
 * InputVerifier calls, shows warning dialogs; verify(input,false) checks silently. Each conflict
 * between fields can be corrected by accepting a dialog, which writes a fixed value back into the
 * frame. The frame's Weiche is enabled only when all checks pass.
 */
package obrevan;

import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class VerifyInput extends InputVerifier
{
  WeichenFrame frame;
  
  public VerifyInput(WeichenFrame pframe)
  {
    frame=pframe;
  }

  public boolean verify(JComponent input)
  {
    return verify(input,true);
  }
  
  /**
   * input must be a JTextField, or the cast throws ClassCastException. Empty text, text Double
   * cannot parse (such as a decimal comma) and zero, including -0.0, each return false at once,
   * skipping the later checks.
   */
  public boolean verify(JComponent input, boolean output)
  {
    boolean pass=true;
    JTextField tf=(JTextField)input;
    Double db;
    String str=tf.getText();
    if(str==null||str.length()==0)
    {
      if(output)
        JOptionPane.showConfirmDialog(frame,
        "Das Feld ist leer.\n"+
        "Benutzen Sie den Punkt (.) als Dezimalzeichen!",
        "Ungültige Eingabe",
        JOptionPane.OK_CANCEL_OPTION,
        JOptionPane.WARNING_MESSAGE
        ,new ImageIcon("Icon1.jpg"));
    
      return false;
    }
    else
    {
      try
      {
        db = new Double(str);
      }
      catch (NumberFormatException e)
      {
        if(output)
        JOptionPane.showConfirmDialog(frame,
        "Der eingegebene Wert ist keine Dezimalzahl.\n"+
        "Benutzen Sie den Punkt (.) als Dezimalzeichen!",
        "Ungültige Eingabe",
        JOptionPane.OK_CANCEL_OPTION,
        JOptionPane.WARNING_MESSAGE
        ,new ImageIcon("Icon1.jpg"));
        return false;
      }
      if(db.doubleValue()==0)
      {
        if(output)
          JOptionPane.showConfirmDialog(frame,
          "Der Wert ist 0.\n"+
          "Benutzen Sie den Punkt (.) als Dezimalzeichen!",
          "Ungültige Eingabe",
          JOptionPane.OK_CANCEL_OPTION,
          JOptionPane.WARNING_MESSAGE
          ,new ImageIcon("Icon1.jpg"));
        return false;
      }
      // Test, ob die Parameter überhaupt sinnvoll sind (kein Test, ob sie machbar sind, da dies von den anderen abhängt)
      
      double radius=frame.getJRadius();
      // Winkel berechnen
      double alpha=Math.atan(1/frame.getJNeigung());
      // Wenn Spurweite kleiner Kopfbreite
      if(frame.getJSpurweite()-frame.getJKopf()<0)
      {
        if(output)
        {
          int ret=JOptionPane.showConfirmDialog(frame,
          "Soll die Kopfbreite auf die halbe Spurweite gesetzt werden?",
          "Schienenkopf größer als Spurweite",
          JOptionPane.OK_CANCEL_OPTION,
          JOptionPane.WARNING_MESSAGE
          ,new ImageIcon("Icon1.jpg"));
          // An OK_CANCEL dialog returns OK_OPTION, which equals YES_OPTION. Accepting leaves pass
          // true because the value has been corrected.
          if(ret==JOptionPane.YES_OPTION)
          {
            // Accepting sets the head width to half the gauge: 16.5 gives 8.25.
            frame.setJKopf(frame.getJSpurweite()/2);
          }
          else pass=false;
          // Clearing output silences the remaining checks, so one call shows at most one dialog,
          // and later conflicts only set pass to false.
          output=false;
        }
        else pass=false;
      }
      // Wenn Spurweite - Radlenkerbreite (bzw Radlenkerabstand+Kopfbreite) kleiner 0
      if(frame.getJSpurweite()-frame.getJFluegelschiene()-frame.getJKopf()<0)
      {
        if(output)
        {
          int ret=JOptionPane.showConfirmDialog(frame,
          "Soll der Abstand auf die Spurweite gesetzt werden?",
          "Rille-Flügenschiene größer als Spurweite",
          JOptionPane.OK_CANCEL_OPTION,
          JOptionPane.WARNING_MESSAGE
          ,new ImageIcon("Icon1.jpg"));
          if(ret==JOptionPane.YES_OPTION)
          {
            // Accepting sets Fluegelschiene to Spurweite/3 minus Kopf: 16.5 and 1 give 4.5.
            frame.setJFluegelschiene(frame.getJSpurweite()/3-frame.getJKopf());
          }
          else pass=false;
          output=false;
        }
        else pass=false;
      }
      // Abstand1 may not be smaller than Abstand; accepting raises it to Abstand.
      if(frame.getJAbstand()-frame.getJAbstand1()>0)
      {
        if(output)
        {
          int ret=JOptionPane.showConfirmDialog(frame,
          "Soll der Verschlussabstand auf Minimum gesetzt werden?",
          "Verschlussabstand kleiner als Schwellenabstand",
          JOptionPane.OK_CANCEL_OPTION,
          JOptionPane.WARNING_MESSAGE
          ,new ImageIcon("Icon1.jpg"));
          if(ret==JOptionPane.YES_OPTION)
          {
            frame.setJAbstand1(frame.getJAbstand());
          }
          else pass=false;
          output=false;
        }
        else pass=false;
      }
      if(input.getName()!=null && input.getName().equals("jWinkel"))
      {
        // Winkel aus dem Winkelfeld, Neigung auf eine Nachkommastelle abgerundet
        alpha=frame.getJWinkel()*2*Math.PI/360;
        double neigung=1/Math.tan(alpha);
        neigung=Math.floor(neigung*10)/10;
        alpha=Math.atan(1/neigung);
      }
      
      // z0 = r*tan(alpha/2)*sin(alpha) must fit within Spurweite minus Fluegelschiene. With slope
      // 9 and a gap of 15, the radius may be at most about 2452, which is the floored value
      // offered.
      double z0 = radius*Math.tan(alpha/2)*Math.sin(alpha);
      // Wenn damit die Spurweite überschritten wird
      if(z0 > frame.getJSpurweite()-frame.getJFluegelschiene())
      {
        if(output)
        {
          int ret=JOptionPane.showConfirmDialog(frame,
          "Soll der Radius auf den Maximalwert gesetzt werden?",
          "Radius zu groß für gewählte Neigung und Spurweite",
          JOptionPane.OK_CANCEL_OPTION,
          JOptionPane.WARNING_MESSAGE
          ,new ImageIcon("Icon1.jpg"));
          if(ret==JOptionPane.YES_OPTION)
          {
            double maxRadius = (frame.getJSpurweite() - frame.getJFluegelschiene()) / (Math.tan(alpha/2)*Math.sin(alpha));
            frame.setJRadius(Math.floor(maxRadius));
          }
          else pass=false;
          output=false;
        }
        else pass=false;
      }
      // The sleeper must hold the gauge, the head and three foot widths: 16.5+1+3*2 = 23.5, so
      // accepting sets the length to 24.5.
      z0 = frame.getJSpurweite()+frame.getJKopf()+3*frame.getJFuss();
      // Wenn Fuss etc die Schwellenlänge überschreiten
      if(z0>frame.getJLaenge())
      {
        if(output)
        {
          int ret=JOptionPane.showConfirmDialog(frame,
          "Soll die Schwellenlänge auf den Minimalwert gesetzt werden?",
          "Schwellenlänge zu kurz für gewählte Spurweite und Schienen",
          JOptionPane.OK_CANCEL_OPTION,
          JOptionPane.WARNING_MESSAGE
          ,new ImageIcon("Icon1.jpg"));
          if(ret==JOptionPane.YES_OPTION)
          {
            frame.setJLaenge(z0+1);
          }
          else pass=false;
          output=false;
        }
        else pass=false;
      }
      
      // Wenn Radius kleiner als halbe Spurweite
      z0 = frame.getJRadius()-frame.getJSpurweite()/2;
      if(z0<0)
      {
        if(output)
        {
          int ret=JOptionPane.showConfirmDialog(frame,
          "Soll der Radius auf den Minmalwert gesetzt werden?",
          "Radius zu klein",
          JOptionPane.OK_CANCEL_OPTION,
          JOptionPane.WARNING_MESSAGE
          ,new ImageIcon("Icon1.jpg"));
          if(ret==JOptionPane.YES_OPTION)
          {
            frame.setJRadius(frame.getJSpurweite()/2);
          }
          else pass=false;
          output=false;
        }
        else pass=false;
      }
      //Button freischalten
      if(pass) frame.enableWeiche();
      return pass;
    }
  }
}

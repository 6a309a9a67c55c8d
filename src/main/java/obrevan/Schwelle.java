/*
 * Draws one sleeper as a rectangle laenge long across direction alpha and schwellenBreite wide
 * along it, in colorS, or greyed or outlined according to w's state.
 */
package obrevan;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;

public class Schwelle extends Profil
{
  static int DEFAULTCOLOR = 0xAAAAAA;
  Weiche w;
  double schwellenBreite;
  
  int colorS;
  boolean fillSchwelle = true;
  
  public Schwelle(Weiche pweiche
                   ,double pschwellenBreite
                   )
  {
    super(pweiche.wp.schienenKopfBreite
                   ,pweiche.wp.schienenFussBreite);
    colorS=DEFAULTCOLOR;
    w=pweiche;
    schwellenBreite=pschwellenBreite;
  }
  
  public void setColor(int newColor)
  {
    colorS = newColor;
  }
  public void setDefaultColor()
  {
    colorS = DEFAULTCOLOR;
  }
  
  public void paint(Graphics2D g2, double x, double y, double laenge, double alpha)
  {
    paint(g2, x, y, laenge, alpha,0);
  }
  
  public void paint(Graphics2D g2, double mx, double my, double laenge, double alpha, double radius)
  {
    Polygon poly = new Polygon();
    double sign;
    // Disabled overrides dimension drawing, each for this paint only.
    int farbe=colorS;
    boolean fuellen=fillSchwelle;
    if(!w.isEnabled())
    {
      farbe=0xBBBBBB;
      fuellen=true;
    }
    else if(w.massZeichnung)
    {
      farbe=0;
      fuellen=false;
    }
    // A negative w.wp.neigung makes sign -1, which puts the width on the other side of (mx,my).
    if(w.wp.neigung<0)
    {
      sign=-1;
    }
    else
    {
      sign=1;
    }
    // The rectangle is centred across alpha on (mx,my) but starts at mx along alpha. With alpha 0
    // and laenge 20, y runs from my-10 to my+10 and x from mx to mx+sign*schwellenBreite.
    double x=mx+laenge/2*Math.sin(alpha);
    double y=my-laenge/2*Math.cos(alpha);
    
    g2.setColor(new Color(farbe));
    
    poly.addPoint(w.px(x),w.py(y));
    poly.addPoint(w.px(x+sign*schwellenBreite*Math.cos(alpha)),w.py(y+sign*schwellenBreite*Math.sin(alpha)));
    poly.addPoint(w.px(x+sign*(schwellenBreite*Math.cos(alpha))-laenge*Math.sin(alpha)),w.py(y+sign*schwellenBreite*Math.sin(alpha)+laenge*Math.cos(alpha)));
    poly.addPoint(w.px(x-laenge*Math.sin(alpha)),w.py(y+laenge*Math.cos(alpha)));
    
    if(fuellen)
      g2.fillPolygon(poly);
    else
      g2.drawPolygon(poly);
  }
}

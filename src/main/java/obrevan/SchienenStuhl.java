/*
 * Draws a rail chair as a rectangle breite long along direction alpha and hoehe wide across it,
 * centred on (sx,sy). Its size is fixed at construction from w.wp: half the sleeper width, and the
 * head width plus twice the foot width.
 */
package obrevan;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;

public class SchienenStuhl
{
  Weiche w;
  double breite;
  double hoehe;
  double ueberhang;
  int colorS;
  boolean fillSchienenstuhl = true;
  
  public SchienenStuhl(Weiche pweiche)
  {
    w=pweiche;
    // Values are copied once, so later changes in w.wp don't resize the chair; a foot of 2 and a
    // head of 1 give hoehe 5.
    breite=w.wp.schwellenBreite/2;
    ueberhang=w.wp.schienenFussBreite;
    hoehe=w.wp.schienenKopfBreite+2*ueberhang;
    colorS=0xCCCCCC;
  }
  
  public double getBreite()
  {
    return breite;
  }
  
  public double getHoehe()
  {
    return hoehe;
  }
  
  public double getUeberhang()
  {
    return ueberhang;
  }
  
  public void setColor(int color)
  {
    colorS=color;
  }
  
  public void paint(Graphics2D g2, double sx, double sy, double alpha)
  {
    Polygon poly = new Polygon();
    double sign=1;
    // Disabled takes precedence over dimension drawing, and either one replaces a colour given to
    // setColor.
    if(!w.isEnabled())
    {
      colorS=0xCCCCCC;
      fillSchienenstuhl=true;
    }
    else if(w.massZeichnung)
    {
      colorS=0;
      fillSchienenstuhl=false;
    }
    if(w.wp.neigung<0)
    {
      sign=-1;
    }
    double x=sx-sign*breite/2*Math.cos(alpha)+hoehe/2*Math.sin(alpha);
    double y=sy-hoehe/2*Math.cos(alpha)-sign*breite/2*Math.sin(alpha);
    
    g2.setColor(new Color(colorS));
    
    poly.addPoint(w.px(x),w.py(y));
    poly.addPoint(w.px(x+sign*breite*Math.cos(alpha)),w.py(y+sign*breite*Math.sin(alpha)));
    poly.addPoint(w.px(x+sign*breite*Math.cos(alpha)-hoehe*Math.sin(alpha)),w.py(y+sign*breite*Math.sin(alpha)+hoehe*Math.cos(alpha)));
    poly.addPoint(w.px(x-hoehe*Math.sin(alpha)),w.py(y+hoehe*Math.cos(alpha)));
    
    if(fillSchienenstuhl)
      g2.fillPolygon(poly);
    else
      g2.drawPolygon(poly);
    // Restores the grey fill after every paint, so setColor lasts one call.
    colorS=0xCCCCCC;
    fillSchienenstuhl=true;
  }
}

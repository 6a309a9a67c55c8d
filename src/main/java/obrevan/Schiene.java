/*
 * Draws one rail of a switch with Graphics2D: a filled head band with foot strips beside it, along
 * a circular arc, along a straight stretch that continues from the arc, or as a short pointed tip.
 * Setters change the colours and the shape options before a paint call. paint uses the shape
 * options (foot flags, reduce, bogenForm) and resets them when it finishes, while colours stay
 * until a setter changes them. Every model coordinate passes through w.px and w.py before it is
 * added to a Polygon.
 */
package obrevan;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;

public class Schiene extends Profil
{
  Weiche w;
  
  /**
   * When true, paint outlines the head instead of filling it and skips both foot fills.
   */
  boolean debug=false;
  /**
   * Cleared by keinRechterSchienenFuss and keinLinkerSchienenFuss, and set back to true at the end
   * of every paint, so a missing foot lasts for one call.
   */
  boolean rechterSchienenFuss=true;
  boolean linkerSchienenFuss=true;
  /**
   * Set by reduce for the next paint only; while set, the arc radius shrinks linearly from radius
   * to the two target radii below.
   */
  boolean reduceBogen=false;
  double redLinksZielRadius=0;
  double redRechtsZielRadius=0;
  /**
   * Scales only the vertical term of each arc point, y + bogenForm*r*(1-cos al). With r=100 and
   * al=90°, bogenForm 1 gives a rise of 100 and 0.5 gives 50.
   */
  double bogenForm=1;
  /**
   * colorG paints straight stretches and the tip, colorB paints arcs, and colorF fills the feet;
   * each is a 0xRRGGBB int for java.awt.Color.
   */
  int colorG=0xFF0000;
  int colorB=0x0000FF;
  int colorF=0xFFFF;
  
  public Schiene(Weiche pweiche
                ,double pschienenKopfBreite
                ,double pschienenFussBreite)
  {
    super(pschienenKopfBreite
                ,pschienenFussBreite);
    w=pweiche;
  }
  
  public void reduce(double predLinksZielRadius,double predRechtsZielRadius)
  {
    reduceBogen=true;
    redLinksZielRadius=predLinksZielRadius;
    redRechtsZielRadius=predRechtsZielRadius;
  }
  
  public void setBogenForm(double pbogenForm)
  {
    // Applies to the next paint only, which restores 1 when it finishes.
    bogenForm=pbogenForm;
  }
  
  public void setColorBogen(int pcolorB)
  {
    colorB=pcolorB;
  }
  
  public void setColorGerade(int pcolorG)
  {
    colorG=pcolorG;
  }
  
  public void setDisableColor()
  {
    // Greys all three colours; unlike the shape options, these persist across paint calls.
    colorG=0xAAAAAA;
    colorB=0xAAAAAA;
    colorF=0xEEEEEE;
  }
  
  public void setMassColor()
  {
    colorG=0x000000;
    colorB=0x000000;
    colorF=0xFFFFFF;
  }
  
  public void setFillColor()
  {
    // Restores the field defaults, because 0x00FFFF equals the initial 0xFFFF.
    colorG=0xFF0000;
    colorB=0x0000FF;
    colorF=0x00FFFF;
  }
  
  public void keinRechterSchienenFuss()
  {
    rechterSchienenFuss=false;
  }
  
  public void keinLinkerSchienenFuss()
  {
    linkerSchienenFuss=false;
  }
  
  /**
   * Draws a tip 2*schienenKopfBreite long from (x,y): a triangle whose base spans the head width
   * across alpha and whose apex lies along alpha, shifted sideways by orientierung head widths.
   * Beneath it is a foot rectangle of the same length. richtung chooses which way along alpha the
   * tip points.
   */
  public void paintSpitze(Graphics2D g2, double x, double y, double alpha, double richtung, double orientierung)
  {
    Polygon poly = new Polygon();
    Polygon fuss = new Polygon();
    // The foot sticks out this far on each side of the head; a head of 2 and a foot of 6 give 2.
    double fussUeberhang = (w.wp.schienenFussBreite-w.wp.schienenKopfBreite)/2;
    
    // A negative w.wp.neigung points the tip the other way along alpha.
    if(w.wp.neigung<0)
    {
      richtung*=-1;
    }
    poly.addPoint(w.px(x),w.py(y));
    poly.addPoint(w.px(x-schienenKopfBreite*Math.sin(alpha)),w.py(y+schienenKopfBreite*Math.cos(alpha)));
    poly.addPoint(w.px(x+richtung*2*schienenKopfBreite*Math.cos(alpha)-orientierung*schienenKopfBreite*Math.sin(alpha)),w.py(y+richtung*2*schienenKopfBreite*Math.sin(alpha)+orientierung*schienenKopfBreite*Math.cos(alpha)));
    
    int frx=w.px(x+fussUeberhang*Math.sin(alpha));
    int fry=w.py(y-fussUeberhang*Math.cos(alpha));
    int frx1 = w.px(x+richtung*2*schienenKopfBreite*Math.cos(alpha)+fussUeberhang*Math.sin(alpha));
    int fry1 = w.py(y+richtung*2*schienenKopfBreite*Math.sin(alpha)-fussUeberhang*Math.cos(alpha));
    
    int flx=w.px(x-(schienenKopfBreite+fussUeberhang)*Math.sin(alpha));
    int fly=w.py(y+(schienenKopfBreite+fussUeberhang)*Math.cos(alpha));
    int flx1 = w.px(x+richtung*2*schienenKopfBreite*Math.cos(alpha)-(fussUeberhang+schienenKopfBreite)*Math.sin(alpha));
    int fly1 = w.py(y+richtung*2*schienenKopfBreite*Math.sin(alpha)+(fussUeberhang+schienenKopfBreite)*Math.cos(alpha));
    fuss.addPoint(frx,fry);
    fuss.addPoint(frx1,fry1);
    fuss.addPoint(flx1,fly1);
    fuss.addPoint(flx,fly);
    // The foot is filled first, so its two long edges and the head triangle are drawn over it in
    // colorG.
    g2.setColor(new Color(colorF));
    g2.fillPolygon(fuss);
    g2.setColor(new Color(colorG));
    g2.drawLine(frx,fry,frx1,fry1);
    g2.drawLine(flx,fly,flx1,fly1);
    g2.fillPolygon(poly);
    
  }
  
  public void paint(Graphics2D g2, double x, double y, double laenge, double alpha, double radius)
  {
    paint(g2, x, y, laenge, 0, alpha, radius);
  }
    
  /**
   * Draws an arc of angle alpha from alphaStart when radius is non-zero, then a straight stretch
   * of length laenge in direction alphaStart+alpha when laenge is non-zero. Passing 0 skips that
   * part: radius 0, both angles 0 and laenge 50 give a straight rail from (x,y) to (x+50,y).
   */
  public void paint(Graphics2D g2, double x, double y, double laenge, double alphaStart, double alpha, double radius)
  {
    double rdl, rdr, ydl, ydr;
    double al;
    double alph=alphaStart+alpha;
    // The arc is sampled at parts+1 angles, so each edge has 101 points.
    int parts=100;
  
    Polygon profil = new Polygon();
    Polygon fuss1 = new Polygon();
    Polygon fuss2 = new Polygon();
    Polygon fuss11 = new Polygon();
    Polygon fuss21 = new Polygon();
    
    if(radius!=0)
    {
      // The forward pass traces the head edge on the left radius and the left foot's edge, and it
      // adds the first side of fuss11 and fuss21.
      for(int i=0;i<=parts;i++)
      {
        al=alphaStart+alpha*((double)i/parts);
        // The y shift equals the radius loss, so with bogenForm 1 the centre stays at (x,
        // y+radius) while the radius spirals inward. With radius 100 and target 60, i=50 gives rdl
        // 80 and ydl y+20.
        if(reduceBogen)
        {
          rdl=radius-(radius-redLinksZielRadius)*((double)i/parts);
          ydl=y+(radius-redLinksZielRadius)*((double)i/parts);
          rdr=radius-(radius-redRechtsZielRadius)*((double)i/parts);
          ydr=y+(radius-redRechtsZielRadius)*((double)i/parts);
        }
        else
        {
          rdl=radius;
          rdr=radius;
          ydl=y;
          ydr=y;
        }
        double px=x+rdl*Math.sin(al);
        double py=ydl+bogenForm*rdl*(1-Math.cos(al));
        profil.addPoint(w.px(px),w.py(py));
        
        // With head K and foot F, the offsets (K-F)/2 and (K+F)/2 along the normal (-sin al, cos
        // al) place the foot edges. K=2 and F=6 give -2 and 4, so the foot overhangs the 0..K head
        // by 2 on each side.
        fuss2.addPoint(w.px(px-Math.sin(al)*(schienenKopfBreite-schienenFussBreite)/2),  w.py(py+(Math.cos(al)*(schienenKopfBreite-schienenFussBreite)/2)));
        fuss21.addPoint(w.px(px-Math.sin(al)*(schienenKopfBreite-schienenFussBreite)/2),  w.py(py+(Math.cos(al)*(schienenKopfBreite-schienenFussBreite)/2)));
        
        px=x+rdr*Math.sin(al);
        py=ydr+bogenForm*rdr*(1-Math.cos(al));
        fuss1.addPoint(w.px(px-Math.sin(al)*(schienenKopfBreite+schienenFussBreite)/2),  w.py(py+(Math.cos(al)*(schienenKopfBreite+schienenFussBreite)/2)));
        fuss11.addPoint(w.px(px-Math.sin(al)*(schienenKopfBreite+schienenFussBreite)/2),  w.py(py+(Math.cos(al)*(schienenKopfBreite+schienenFussBreite)/2)));
      }
      
      // The backward pass closes each polygon. profil returns along the right-radius edge offset
      // by the head width. fuss1 and fuss2 retrace their own line, so drawPolygon shows a single
      // edge. fuss11 and fuss21 close against the head's far edge to form the fill areas.
      for(int i=parts;i>=0;i--)
      {
        al=alphaStart+alpha*((double)i/parts);
        
        if(reduceBogen)
        {
          rdl=radius-(radius-redLinksZielRadius)*((double)i/parts);
          ydl=y+(radius-redLinksZielRadius)*((double)i/parts);
          rdr=radius-(radius-redRechtsZielRadius)*((double)i/parts);
          ydr=y+(radius-redRechtsZielRadius)*((double)i/parts);
        }
        else
        {
          rdl=radius;
          rdr=radius;
          ydl=y;
          ydr=y;
        }
        
        double px=x+rdr*Math.sin(al);
        double py=ydr+bogenForm*rdr*(1-Math.cos(al));
        profil.addPoint(w.px(px-Math.sin(al)*schienenKopfBreite),  w.py(py+(Math.cos(al)*schienenKopfBreite)));
        fuss11.addPoint(w.px(px-Math.sin(al)*schienenKopfBreite),  w.py(py+(Math.cos(al)*schienenKopfBreite)));
        fuss21.addPoint(w.px(px-Math.sin(al)*schienenKopfBreite),  w.py(py+(Math.cos(al)*schienenKopfBreite)));
        fuss1.addPoint(w.px(px-Math.sin(al)*(schienenKopfBreite+schienenFussBreite)/2),  w.py(py+(Math.cos(al)*(schienenKopfBreite+schienenFussBreite)/2)));
        
        px=x+rdl*Math.sin(al);
        py=ydl+bogenForm*rdl*(1-Math.cos(al));
        fuss2.addPoint(w.px(px-Math.sin(al)*(schienenKopfBreite-schienenFussBreite)/2),  w.py(py+(Math.cos(al)*(schienenKopfBreite-schienenFussBreite)/2)));
      }
      // Each foot is filled with colorF and its edge drawn before the head is filled on top in
      // colorB.
      if(rechterSchienenFuss)
      {
        if(!debug)
        {
          g2.setColor(new Color(colorF));
          g2.fillPolygon(fuss11);
        }
        g2.setColor(new Color(colorB));
        g2.drawPolygon(fuss1);
      }
      if(linkerSchienenFuss)
      {
        if(!debug)
        {
          g2.setColor(new Color(colorF));
          g2.fillPolygon(fuss21);
        }
        g2.setColor(new Color(colorB));
        g2.drawPolygon(fuss2);
      }
      g2.setColor(new Color(colorB));
      if(debug)
        g2.drawPolygon(profil);
      else
        g2.fillPolygon(profil);
    }
    if(laenge!=0)
    {
      profil = new Polygon();
      // The straight stretch starts where a plain circular arc of angle alph would end, without
      // bogenForm or reduction; with radius 0 it starts at (x,y).
      double px=x+radius*Math.sin(alph); // Verschiebung der Laengsseite von x
      double py=y+radius*(1-Math.cos(alph)); 
      double px1=px+laenge*Math.cos(alph); 
      double py1=py+laenge*Math.sin(alph);
      
      g2.setColor(new Color(colorG));
      
      profil.addPoint(w.px(px) , w.py(py));
      profil.addPoint(w.px(px1) , w.py(py1));
      profil.addPoint(w.px(px1-Math.sin(alph)*(schienenKopfBreite)) , w.py(py1+(Math.cos(alph)*schienenKopfBreite)));
      profil.addPoint(w.px(px-Math.sin(alph)*schienenKopfBreite) , w.py(py+(Math.cos(alph)*schienenKopfBreite)));
      
      fuss1 = new Polygon();
      fuss2 = new Polygon();
      int fx;
      int fy;
      int fx1;
      int fy1;
      // Each foot quad runs from the head's base line to the foot edge. Only the foot edge gets a
      // line, and the later head fill covers the foot's inner part.
      if(rechterSchienenFuss)
      {
        fx=w.px(px-Math.sin(alph)*(schienenKopfBreite+schienenFussBreite)/2);
        fy=w.py(py+(Math.cos(alph)*(schienenKopfBreite+schienenFussBreite)/2));
        fx1=w.px(px1-Math.sin(alph)*(schienenKopfBreite+schienenFussBreite)/2);
        fy1=w.py(py1+(Math.cos(alph)*(schienenKopfBreite+schienenFussBreite)/2));
        fuss1.addPoint(fx,fy);
        fuss1.addPoint(fx1,fy1);
        fuss1.addPoint(w.px(px1),w.py(py1));
        fuss1.addPoint(w.px(px),w.py(py));
        if(!debug)
        {
          g2.setColor(new Color(colorF));
          g2.fillPolygon(fuss1);
        }
        g2.setColor(new Color(colorG));
        g2.drawLine(fx,fy,fx1,fy1);
      }
      if(linkerSchienenFuss)
      {
        fx=w.px(px-Math.sin(alph)*(schienenKopfBreite-schienenFussBreite)/2);
        fy=w.py(py+(Math.cos(alph)*(schienenKopfBreite-schienenFussBreite)/2));
        fx1=w.px(px1-Math.sin(alph)*(schienenKopfBreite-schienenFussBreite)/2);
        fy1=w.py(py1+(Math.cos(alph)*(schienenKopfBreite-schienenFussBreite)/2));
        fuss2.addPoint(fx,fy);
        fuss2.addPoint(fx1,fy1);
        fuss2.addPoint(w.px(px1),w.py(py1));
        fuss2.addPoint(w.px(px),w.py(py));
        if(!debug)
        {
          g2.setColor(new Color(colorF));
          g2.fillPolygon(fuss2);
        }
        g2.setColor(new Color(colorG));
        g2.drawLine(fx,fy,fx1,fy1);
      }
        
      if(debug)
        g2.drawPolygon(profil);
      else
        g2.fillPolygon(profil);
    }
    
    // Shape options last one call: both feet, no reduction and a circular arc are restored here,
    // while colours are kept.
    rechterSchienenFuss=true;
    linkerSchienenFuss=true;
    reduceBogen=false;
    bogenForm=1;
  }
}

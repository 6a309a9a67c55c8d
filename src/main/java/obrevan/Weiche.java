package obrevan;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.text.DecimalFormat;

/**
 * <p>Title: Weichenmaßzeichnung</p>
 * <p>Description: Graphikmodul zur Darstellung einer Gleiszeichnung </p>
 */

public class Weiche extends PrintCanvas {

  boolean debug=false;

  // zur Übergabe der Weichenparameter!
  WeichenParameter wp;
  Schiene schiene;
  Schwelle schwelle;
  SchienenStuhl schienenStuhl;
  WeichenFrame frame;

  boolean massZeichnung = false;
  boolean doppelSchwellen = false;
  /**
   * Rows 0..3 hold x, y, length and angle, one column per sleeper.
   */
  double[][] schwellenDaten;
  int anzahlSchwellen,maxSchwellen;
  /**
   * Indices of doubled sleepers, used only with doppelSchwellen.
   */
  int sw1=5,sw2=20;
  /**
   * Index of the last sleeper of the latest paint, -1 if none was drawn; 1 before any paint.
   */
  int maxSchwelle = 1;

  // X, Y sind Start-Positionen für die Zeichnung
  double X=10,Y=10;

  static int FONT_PT=10, ZEILE_PT=(FONT_PT+2);  // Schriftgrößen
  /**
   * Wing rails are RADLENKER_FLUEGEL frog gaps long, check rails RADLENKER_BACKEN gaps.
   */
  static double RADLENKER_FLUEGEL=4.0,RADLENKER_BACKEN=5.0;  // wie weit sollen die Radlenker reichen


  public Weiche(WeichenFrame pframe) {
    // setze Standard-Parameter für Feldbahn-Weiche
   wp = new WeichenParameter(6.0,100.0,32.0,2000.0,
                             58.0,6.0,13.0,
                             0.1,
                             422.0,1.9,1.8,
                             0.1,8.0,1.6,3.2,40.0);
   Y=wp.getSchwellenUeberstand()+10;
   // Zeichnungsdaten für Schwellen ....
   schwelle = new Schwelle(this,wp.schwellenBreite);
   // Zeichnungsdaten für Schienen ....
   schiene = new Schiene(this,wp.schienenKopfBreite,wp.schienenFussBreite);
   schienenStuhl = new SchienenStuhl(this);
   // One column per sleeper spacing plus two spare: 1000 mm at 13 mm gives ceil(76.9) + 2 = 79.
   maxSchwellen = (int) Math.ceil(wp.getWeichenLaenge()/wp.schwellenAbstand)+2;
   // Maximal 4 Koordinaten und X Schwellen
   schwellenDaten = new double[4][maxSchwellen];

   anzahlSchwellen = 0;
   
   frame = pframe;
  }

  // Wenn jemand unsere Komponente disabled muss noch etwas mehr getan werden ....
  public void disable() {
    // Repaints so the isEnabled()-dependent colours show at once.
    super.disable();
    repaint();
  }

  // Wenn jemand unsere Komponente enabled muss noch etwas mehr getan werden ....
  public void enable() {
    super.enable();
    repaint();
  }

  // Erzeuge Weiche nach über gebenen Parametern
  public void setWeichenParameter(double neigung, double gleisAbstand ,double spurWeite,double radius,
                                  double schwellenLaenge,double schwellenBreite,
                                  double schwellenAbstand, double schwellenLaengenFaktor,
                                  double zwischenGerade,double abstandRadlenker,double abstandFluegelSchiene,
                                  double relZungenSpitzenDicke, double abstandZunge,
                                  double schienenKopfBreite,double schienenFussBreite, double gestaengeSchwellenAbstand) {
    wp.setWeichenParameter(neigung, gleisAbstand ,spurWeite,radius,
                           schwellenLaenge,schwellenBreite,schwellenAbstand, schwellenLaengenFaktor,
                           zwischenGerade, abstandRadlenker,  abstandFluegelSchiene,
                           relZungenSpitzenDicke,abstandZunge,
                           schienenKopfBreite, schienenFussBreite, gestaengeSchwellenAbstand);

    Y=wp.getSchwellenUeberstand()+10;
    if(wp.neigung < 0) {
      // A negative neigung draws toward smaller x, so the origin moves to the far end plus the 10
      // mm margin.
      X=Math.abs(wp.getWeichenLaenge())+10;
    } else {
      X=10;
    }
    // resete die Zeichnungsdaten der Komponenten
    schwelle = new Schwelle(this,wp.schwellenBreite);
    schiene = new Schiene(this,wp.schienenKopfBreite,wp.schienenFussBreite);
    schienenStuhl = new SchienenStuhl(this);

    // The absolute length keeps the column count positive for a negative length.
    maxSchwellen = (int) Math.ceil(Math.abs(wp.getWeichenLaenge())/wp.schwellenAbstand)+2;
    // Maximal 4 Koordinaten und X Schwellen
    schwellenDaten = new double[4][maxSchwellen];
    // Restarts at 0 with the new table, so schienenStuehle reads no columns of the old one.
    anzahlSchwellen = 0;
  }


  // Hauptfunktion um Weichen Gometrie (Maße) zu errechnen bzw. setzen
  // Achtung: Winkel werden im Bogenmaß interpretiert!
  public void mypaint(Graphics2D g2) {
    // erlärung der Intervalle ....
    //       |-----|-----|-----|         ....
    //                                   0 .. alpha_1
    //       |-----|-----|               alpha_1 .. alpha_2
    //       |-----|                     alpha_2 .. alpha_3
    //       |                           aplha_3 .. 0
    double sign;
    double alpha,alpha_1,alpha_2,alpha_3;
    double fussUeberhang;

    // neigung ist Kotangens des Neigungswinkels :-()
    alpha=Math.atan(1/wp.neigung);
    // neigung is a cotangent, so 1:6 gives alpha = atan(1/6) ≈ 0.165 rad. A negative neigung gives
    // a negative alpha and a mirrored turnout. Every comparison below is multiplied by sign so one
    // set of tests serves both ways, and acos only returns non-negative angles, hence sign times
    // acos.
    if (alpha<0)
      sign=-1;
    else
      sign=1;

    // ANMERKUNG: Alle Längen sind in mm und Winkel im Bogenmass
    /* der Winkel wo die Zungenspitze endet */
    alpha_1=sign*Math.acos((wp.radius-wp.abstandZunge-wp.schienenKopfBreite)/wp.radius);
    // alpha_1 is where the curve has moved abstandZunge plus one head width off the straight. R =
    // 2000, 8 and 1.6 give acos(1990.4/2000) ≈ 0.098 rad, so x1 = R·tan ≈ 197 mm.
    fussUeberhang = (wp.schienenFussBreite-wp.schienenKopfBreite)/2;
    // Same test on the foot circle, one full foot width off. A foot of 3.2 and a head of 1.6 give
    // an overhang of 0.8 and acos(1997.6/2000.8) ≈ 0.057 rad.
    alpha_2=sign*Math.acos((wp.radius+fussUeberhang-wp.schienenFussBreite)/(wp.radius+fussUeberhang));
    // Only relZungenSpitzenDicke of a head width off. 0.1 × 1.6 at R = 2000 gives about 0.0126
    // rad, so normally alpha > alpha_1 > alpha_2 > alpha_3.
    alpha_3=sign*Math.acos((wp.radius-wp.schienenKopfBreite-wp.schienenKopfBreite*wp.relZungenSpitzenDicke)/(wp.radius-wp.schienenKopfBreite));


    // -- erstmal den schwellenrost malen
    schwellenRost (g2,alpha,alpha_3);

    // Schienenstühle auf die Schwellen setzen
    schienenStuehle(g2,alpha,alpha_1,alpha_2,alpha_3);

    // ---- Male den Rest der Weiche um den Schwellenrost herum ---
    // wegen Rundungs- und Rechenfehlern noch winzig angleichen

    if (sign*alpha<sign*alpha_1)
      alpha_1=alpha;

    // These clamps run after schwellenRost and schienenStuehle, which get the raw angles. Only
    // gleisLage sees the clamped ones, kept in the order alpha, alpha_1, alpha_2, alpha_3 of the
    // diagram in the sign direction.
    if (sign*alpha_1<sign*alpha_2)
      alpha_2=alpha_1;

    if (sign*alpha_2<sign*alpha_3)
      alpha_3=alpha_2;

    // male jetzt Schiene an korrekte Stelle im Koordinatensystem!
    gleisLage(g2,alpha,alpha_1,alpha_2,alpha_3);

    // Jetzt noch Daten der Weiche (Maße) in ein Block unten links!
    if(alpha<0)
      beschriftung(g2,px(X)-230*RESMUL,py(20+wp.schwellenLaenge),alpha);
    else
      beschriftung(g2,px(X+10),py(20+wp.schwellenLaenge),alpha);

    // Errechne und Zeichne die Mass Linien
    if(massZeichnung)
      massZeichnung(g2,alpha);
  }


  // Drucke Wert in string
  public String printValue(double value,String format,boolean abs) {
    // "#0.#" prints at least one integer digit and at most one decimal, so 6.0 becomes "6". The
    // separator follows the default locale, and abs drops the minus of a mirrored turnout.
    DecimalFormat df=new DecimalFormat(format);
    if (abs) value=Math.abs(value);
    return df.format(value);
  }


  // Funktion um Anmaßungslinien und Hilfslinien zu Zeichnen!
  private void massZeichnung(Graphics2D g2,double alpha) {
    double y1,x1,y2,x2;
    double myradius;
    int i;
    double x0,y0; // Phantom Bogenmittelpunkt

    // Wie fein wird der Radius durch messpunkte angenähert
    int parts = 100;


    if(!isEnabled())
      g2.setColor(new Color(170,170,170));
    else
      g2.setColor(new Color(0));
    // Die Grundlinie
    // Berechnungen für: Gerade Strecke
    x1=0;
    y1=((wp.spurWeite/2)+wp.schienenKopfBreite);
    x2=wp.getWeichenLaenge();
    y2=y1;
    g2.drawLine(px(X+x1),py(Y+y1),px(X+x2),py(Y+y2));

    g2.drawLine(px(X+x1),py(Y+y1)-p(2),px(X+x1),py(Y+y1)+p(2));


    // An die Grundlinie kommen zwei Tangentenlinien dran
    myradius = wp.radius-wp.spurWeite/2;
    // Tangent length T = r·tan(alpha/2) on the centre-line radius r; r = 1984 and alpha = 0.165
    // give about 164 mm. The second tangent runs on from there at alpha to the same total length.
    x1=myradius*Math.tan(alpha/2);
    y1=(wp.spurWeite/2)+wp.schienenKopfBreite;
    x2=x1+(wp.getWeichenLaenge()-x1)*Math.cos(alpha);
    y2=y1+(wp.getWeichenLaenge()-x1)*Math.sin(alpha);
    g2.drawLine(px(X+x1),py(Y+y1),px(X+x2),py(Y+y2));

    g2.drawOval(px(X+x1)-p(1),py(Y+y1)-p(1),p(2),p(2));


    // dann noch einen Kreisbogen den versuchen wir durch
    // Liniensegmente anzunähern
    x1=0;
    x0=0;
    y0=y1=(wp.spurWeite/2)+wp.schienenKopfBreite;

    for(i=0;i<=parts;i++) {
      double al = alpha*((double)i/parts);

      // Arc through (x0, y0) with its centre r above. i runs 0..parts inclusive, so 101 points,
      // and the first segment has zero length.
      x2=x0+myradius*Math.sin(al);
      y2=y0+myradius*(1-Math.cos(al));
      g2.drawLine(px(X+x1),py(Y+y1),px(X+x2),py(Y+y2));
      x1=x2;
      y1=y2;
    }

    // ein Schrägstrich zur Markierung am Ende des Kreisbogens

    g2.drawLine(px(X+x1)+p(2*Math.sin(alpha)),py(Y+y1)-p(2*Math.cos(alpha)),
                px(X+x1)-p(2*Math.sin(alpha)),py(Y+y1)+p(2*Math.cos(alpha)));
  }


  // Zeichne Schienen-Stühle
  private void schienenStuehle(Graphics2D g2,double alpha,
                               double alpha_1,double alpha_2,double alpha_3) {
  // der Bogenradius ist dann schlicht Weichenradius!
    double x,y;
    double sx,sy;   // Schienenposition für die herzstück (Phantomkreis)
    double px,py;   // Position der Stühle
    double dx;
    int i;
    double fx,fy;
    double x0,x1;

    double myradius;
    double ueberhang;

    double sign;

    // ANMERKUNG: Alle Längen sind in mm und Winkel im Bogenmass
    x0=wp.radius * Math.tan(alpha);
    x1=wp.radius * Math.tan(alpha_1);

    // sign is alpha/|alpha|, so ±1. An alpha of exactly 0 makes it NaN, and every comparison with
    // it is then false.
    sign = alpha/Math.abs(alpha);

    // für jede gezeichnete Schwelle die Schienenstühle setzen
    for (i=0;i<=anzahlSchwellen; i++)
    {
      // Reads what paintSchwelle stored during schwellenRost, which mypaint calls just before.
      // anzahlSchwellen is the highest index stored since the last setWeichenParameter, so the
      // bound is inclusive.
      x=schwellenDaten[0][i];
      y=schwellenDaten[1][i];
      double l=schwellenDaten[2][i];
      double a=schwellenDaten[3][i];

      // dann male Sie mal da hin und drehe um winkel
      px=(y-Y)*Math.tan(a)+x+sign*(wp.schwellenBreite/2)/Math.cos(a);
      py=Y+wp.schienenKopfBreite/2;

      schienenStuhl.paint(g2,px,py,0);

      // am anderen Ende der Schwelle
      px=(y-(Y+wp.spurWeite+wp.schienenKopfBreite))*Math.tan(a)+x+sign*(wp.schwellenBreite/2)/Math.cos(a);
      py=Y+wp.spurWeite+1.5*wp.schienenKopfBreite;


      // && binds tighter than ||. Outer-rail chairs go from the tongue tip x1 to one frog gap
      // before the tongue end, and again past the wing-rail end. Sleepers in between get the
      // shifted chair of the else branch.
      if(sign*px>=sign*(X+x1) && sign*px<=sign*(X+wp.getLaengeZungen()-wp.getHerzstueckLuecke()) ||
         sign*px>=sign*(X+wp.getLaengeZungen()+(RADLENKER_FLUEGEL-1)*wp.getHerzstueckLuecke()+sign*2*wp.schienenKopfBreite)) {

          //dann stelle einen Schienenstuhl dahin!
          schienenStuhl.paint(g2,px,py,0);
      } else if(sign*px>=sign*(X+x1)) {
          // den Rest der anderen Backenschiene aber nur innerhalb der Zungen!
          //dann stelle einen Schienenstuhl dahin!

          // leider verdammt trickreich um den nun in einer geraden
          // fortsetzung zur Gleislage auf den Stuhl zu legen ....
          py=Y+wp.spurWeite-wp.abstandFluegelSchiene+sign*(wp.schwellenBreite/2)*Math.sin(a);
          px=(y-(Y+wp.spurWeite-wp.abstandFluegelSchiene))*Math.tan(a)+x+sign*(wp.schwellenBreite/2)*Math.cos(a);

          schienenStuhl.paint(g2,px,py,0);
      }


      // Position bestimmen
      // der radlenker der hinter dem schienenstuhl sitzt ....
      px=(y-(Y+wp.schienenKopfBreite+wp.abstandRadlenker))*Math.tan(a)+x+sign*(wp.schwellenBreite/2)/Math.cos(a);
      py=Y+1.5*wp.schienenKopfBreite+wp.abstandRadlenker;

      // dx is where the check-rail chairs stop: tongue length plus (RADLENKER_FLUEGEL-1) frog gaps
      // plus two head widths. The span reaches back RADLENKER_BACKEN gaps plus four heads; a gap
      // of 4 and a head of 1.6 give 20 + 6.4 = 26.4 mm.
      dx = X+wp.getLaengeZungen()+(RADLENKER_FLUEGEL-1)*wp.getHerzstueckLuecke()+sign*2*wp.schienenKopfBreite;
      if(sign*px<=sign*dx &&
         sign*px>=sign*(dx-(RADLENKER_BACKEN*wp.getHerzstueckLuecke()+sign*4*wp.schienenKopfBreite))) {
          //dann stelle einen Schienenstuhl dahin!
          schienenStuhl.paint(g2,px,py,0);
      }

      // ------ Suche heraus, ob die Schwelle ein Kreuzungspunkt mit
      // Radienmittelpunkt Startgerade Bogen ist ......
      // Um das zeichnen der Stühle geht's
      // entscheide ob die Schwelle mittig auf einem der Mittelpunkte sitzt
      fy=Y+wp.radius * (1-Math.cos(alpha));
      // (fx, fy) is where the curve of radius R, tangent at (X, Y), reaches alpha: x =
      // R·sin(alpha), y = R·(1 - cos(alpha)). The diverging straight starts here.
      fx=X+wp.radius * Math.sin(alpha);
      sx=x+sign*(wp.schwellenBreite/2)*Math.cos(a);
      sy=y+sign*(wp.schwellenBreite/2)*Math.sin(a);
      // Schnittpunkt mit der Schwellenachse in Y

      py=(sx-fx)*Math.tan(alpha)+fy+sy*Math.tan(alpha)*Math.tan(a);
      py/=1+Math.tan(alpha)*Math.tan(a);

      // Puts y back into the diverging straight to get x. tan(alpha) is the divisor, so this needs
      // a non-zero angle.
      px=fx+(py-fy)/Math.tan(alpha);
      // das ist noch der Rechte Rand! Auf der anderen Strecke fehlt nicht viel:
      px-=(wp.schienenKopfBreite/2)*Math.sin(a);
      py+=(wp.schienenKopfBreite/2)*Math.cos(a);


      // in den Zungenbereich Px schneidet nun Phantomkreis!
      // Die Backenschiene ist immer links (der rechte Stuhl weg!)
      if (sign*px>=sign*(X+x0) &&
          sign*px>=sign*(X+x1) &&
          sign*px<=sign*(X+wp.getLaengeZungen()-wp.getHerzstueckLuecke()) ||
          sign*px>=sign*(X+wp.getLaengeZungen()+Math.cos(alpha)*((RADLENKER_FLUEGEL-1)*wp.getHerzstueckLuecke()+sign*2*wp.schienenKopfBreite))) {

          // dann stelle einen Schienenstuhl dahin!
          schienenStuhl.paint(g2,px,py,alpha);
      } else if (sign*px>=sign*(X+x0) && sign*px>=sign*(X+x1)) {
          // den Rest der anderen Backenschiene aber nur innerhalb der Zungen!
          // somit Schrittweise rechne 'zurück, indem vom eigentlichen Schnittpunkt
          // 'zurück' gerechnet wird ...

          // diese leicht angleichende berechnung ..... ANPASSUNG FS !!!
          px-=(wp.abstandFluegelSchiene+wp.schienenKopfBreite)*Math.sin(a);
          py+=(wp.abstandFluegelSchiene+wp.schienenKopfBreite)*Math.cos(a);
          schienenStuhl.paint(g2,px,py,alpha);
      }


      // Position der Radlenkerschiene ....
      ueberhang = (wp.schwellenLaenge-wp.spurWeite)/2;
      // diese Berechnug ist falsch .... es ist eigentlich ein kreis mittelpunkt
      px=x-Math.sin(a)*(l/2-ueberhang+wp.schienenKopfBreite-wp.spurWeite);
      px+=sign*Math.cos(a)*(wp.schwellenBreite/2);
      // Point on the circle of radius R centred at (X, Y+R). It becomes NaN once |px - X| exceeds
      // R; asin((px-X)/R) is the tangent angle there.
      py=wp.radius-Math.sqrt(wp.radius*wp.radius-(px-X)*(px-X))+Y+wp.schienenKopfBreite/2;

      // male nur bis der Q-Kreis geschnitten wird
      if(sign*px<=sign*(X+x0) && sign*px>=sign*(X+x1) && sign*x0>sign*x1) {
        schienenStuhl.paint(g2,px,py,Math.asin((px-X)/wp.radius));
      }


      // Die linke Schraube als Phantomkreis!
      // am anderen Ende der Schwelle
      // erstmal den Schienenstuhl
      myradius = wp.radius-wp.spurWeite-wp.schienenKopfBreite;
      // x0 of the inner curve, so x0 keeps radius·tan(alpha) for the next sleeper
      double x0Innen=myradius * Math.tan(alpha);

      fy=Y+wp.schienenKopfBreite+wp.spurWeite+myradius * (1-Math.cos(alpha));
      fx=X+myradius * Math.sin(alpha);
      sx=x+sign*(wp.schwellenBreite/2)*Math.cos(a);
      sy=y+sign*(wp.schwellenBreite/2)*Math.sin(a);
      // Schnittpunkt mit der Schwellenachse in Y
      py=(sx-fx)*Math.tan(alpha)+fy+sy*Math.tan(alpha)*Math.tan(a);
      py/=1+Math.tan(alpha)*Math.tan(a);

      px=fx+(py-fy)/Math.tan(alpha);
      // das ist noch der Rechte Rand! Auf der anderen Strecke fehlt nicht viel:
      px-=(wp.schienenKopfBreite/2)*Math.sin(a);
      py+=(wp.schienenKopfBreite/2)*Math.cos(a);

      // Ein "Oval" .... dass dann noch (grob) schief sitzt
      //dann stelle einen Schienenstuhl dahin!
      if (sign*px>=sign*(X+x0Innen-wp.spurWeite*Math.sin(alpha))) {
        schienenStuhl.paint(g2,px,py,alpha);
      }

      // schraube an der zweiten Radlenkerschiene der Backe ...
      // Passe korrekt and die Gleislage an, indem die Schrauben in fluchte der
      // Schwelle sitzen!
      px+=(wp.abstandRadlenker+wp.schienenKopfBreite)*Math.sin(a);
      py-=(wp.abstandRadlenker+wp.schienenKopfBreite)*Math.cos(a);


      // Same bound as the first check rail but on the diverging track. Lengths are scaled by
      // cos(alpha), and the end moves back by (head + gauge)·sin(alpha).
      dx=X+wp.getLaengeZungen()+Math.cos(alpha)*((RADLENKER_FLUEGEL-1)*wp.getHerzstueckLuecke()+sign*2*wp.schienenKopfBreite)-(wp.schienenKopfBreite+wp.spurWeite)*Math.sin(alpha);
      if(sign*px<=sign*dx &&
         sign*px>=sign*(dx-Math.cos(alpha)*(RADLENKER_BACKEN*wp.getHerzstueckLuecke()+sign*4*wp.schienenKopfBreite))) {
          //dann stelle einen Schienenstuhl dahin!
          schienenStuhl.paint(g2,px,py,alpha);
      }


      // wie die Radlenker (erstmal eine Phantomschiene produzieren ....
      myradius = wp.radius-wp.spurWeite-wp.schienenKopfBreite;

      ueberhang = (wp.schwellenLaenge-wp.spurWeite)/2;
      px=x-Math.sin(a)*(l/2-ueberhang-wp.schienenKopfBreite/2);
      px+=sign*Math.cos(a)*(wp.schwellenBreite/2);
      // Same circle formula for the inner curve of radius myradius, lifted by gauge plus 1.5 head
      // widths.
      py=myradius-Math.sqrt(myradius*myradius-(px-X)*(px-X))+Y+wp.spurWeite+1.5*wp.schienenKopfBreite;

      // male nur bis der Q-Kreis geschnitten wird
      if(sign*px<=sign*Math.abs(x0Innen+X-wp.spurWeite*Math.sin(alpha))) {
        schienenStuhl.paint(g2,px,py,Math.asin((px-X)/wp.radius));
      }
    }
}


  // Zeichne eine Schwelle (mit aber nur bekannte Daten an der Position
  private void paintSchwelle(Graphics2D g2, double x,double y,double laenge,double alpha,int aktSchwelle) {


    // hebe die Daten der Schwelle für weitere Funktionen auf
     schwellenDaten[0][aktSchwelle]=x;
     // Column aktSchwelle holds x, y, length and angle. aktSchwelle must stay below maxSchwellen,
     // or the store throws ArrayIndexOutOfBoundsException.
     schwellenDaten[1][aktSchwelle]=y;
     schwellenDaten[2][aktSchwelle]=laenge;
     schwellenDaten[3][aktSchwelle]=alpha;


    // rufe Zeichenroutine auf ....
    schwelle.paint(g2,x,y,laenge,alpha);

    // Keeps the highest index written, not a count.
    if(anzahlSchwellen<aktSchwelle) {
      anzahlSchwellen=aktSchwelle;
    }

    // Schreibe Nummer der Schwelle (Vorsichtig und leise ...
    if(debug) {
      g2.setFont(new Font("Courier", Font.PLAIN, 8*RESMUL));
      g2.setColor(new Color(0));

      // neigung 0 makes this NaN.
      double sign = wp.neigung/Math.abs(wp.neigung);

      int strY = py(Y+wp.spurWeite/2)-18*RESMUL;
      int strX = px(x+sign*wp.schwellenBreite)+2; if(sign<0) strX=strX-5*RESMUL;

      String str = Integer.toString(aktSchwelle);
      for (int j = 0; j < str.length(); j++) {
        g2.drawString(str.substring(j, j + 1), strX, strY);
        strY += 9*RESMUL;
      }
  }


  }

  // Zeichne eine Schwelle (mit aber nur bekannte Daten an der Position
  private void paintSchwelle(Graphics2D g2,double x,double y,double laenge,double alpha,double radius,int aktSchwelle) {

    // hebe die Daten der Schwelle für weitere Funktionen auf
     schwellenDaten[0][aktSchwelle]=x;
     schwellenDaten[1][aktSchwelle]=y;
     schwellenDaten[2][aktSchwelle]=laenge;
     schwellenDaten[3][aktSchwelle]=alpha;

    // rufe Zeichenroutine auf ....
    schwelle.paint(g2,x,y,laenge,alpha,radius);

    if(anzahlSchwellen<aktSchwelle) {
      anzahlSchwellen=aktSchwelle;
    }
  }


  // male den Schwellenrost, das eigentliche Gleisbett ....
  private void schwellenRost(Graphics2D g2, double alpha, double alpha_3) {

    int nrSchwelle = 0;

    double xpos,ypos,ls=0.0,xlast;
    double xStart, xGeradeSchwellen, yBogen, xBogen;
    boolean first = true;
    double sign;

    sign = alpha/Math.abs(alpha);

    // Die berechnete Stelle wo der Bogen anfängt
    double x3=wp.radius * Math.tan(alpha_3);
    // Der Bogen Näherungsweise Anfangspunkte
    yBogen=wp.radius * (1-Math.cos(alpha));
    // xBogen is where the curve reaches alpha, and xGeradeSchwellen lies three frog gaps before
    // the tongue end. Whichever comes first in the sign direction picks the branch below.
    xBogen=wp.radius * Math.sin(alpha);
    // Wo fängt die gerade Strecke an?
    xGeradeSchwellen = wp.getLaengeZungen()-3*wp.getHerzstueckLuecke();
    // Fange mal beim positivem X (nahe der X-Achse)
    xStart = x3+sign*(wp.gestaengeSchwellenAbstand+wp.schwellenBreite);

    // Schwelle 1 liegt auf der Höhe der neuen und der alten Schwelle
    for (int i = (int) (Math.abs(x3)/wp.schwellenAbstand);i >= 0; i--) {

      // Counts back from x3, where the curve leaves the straight, so one sleeper lands exactly on
      // x3. With x3 = 25.2 and a spacing of 13, i runs 1, 0 and gives 12.2 and 25.2.
      xpos = x3-sign*i*wp.schwellenAbstand;
      ypos = wp.schienenKopfBreite+wp.spurWeite/2;
      // ls is the sag R - sqrt(R² - x²) at the sleeper's far edge; R = 2000 and x = 200 give about
      // 10.0 mm. The sleeper grows by ls while its centre drops ls/2, so it only lengthens on the
      // diverging side.
      ls = wp.radius-Math.sqrt(wp.radius*wp.radius-(Math.abs(xpos)+wp.schwellenBreite)*(Math.abs(xpos)+wp.schwellenBreite));

      // male die Schwelle
      paintSchwelle(g2,X+xpos,Y+ypos+ls/2,wp.schwellenLaenge+ls,0.0,nrSchwelle++);
    }

    // an den vor rechnenden Fehlern kaum zu erkennen
    // einen Zwischenpunkt auf der nächst Höheren Schwelle

    xlast=xStart-sign*wp.schwellenAbstand;

    // gibt es überhaupt Bögen?
    if(sign*xBogen<sign*xGeradeSchwellen) {
      // das ist Standard: Ein Bogen, eine Gerade!
      //------------------------- dann immer eine Schwelle malen
      // und bis zur vorletzten Schwelle
      while(sign*xlast<sign*xBogen-wp.schwellenAbstand) {
        // Ist es eine Schwelle die besonders ausgeführt werden soll?
        if(doppelSchwellen && (nrSchwelle==sw1 || nrSchwelle==sw2)) {
          // A doubled sleeper sits 1.05 widths after the previous one instead of a full spacing.
          // sw1 and sw2 count every sleeper painted so far, those before x3 included.
          xpos= xlast+sign*1.05*wp.schwellenBreite;
        } else {
          xpos = xlast+sign*wp.schwellenAbstand;
        }
        xlast = xpos;

        ypos = wp.schienenKopfBreite+wp.spurWeite/2;
        ls = wp.radius-Math.sqrt(wp.radius*wp.radius-(Math.abs(xpos)+wp.schwellenBreite)*(Math.abs(xpos)+wp.schwellenBreite));

        // male Schwelle
        paintSchwelle(g2,X+xpos,Y+ypos+ls/2,wp.schwellenLaenge+ls,0.0,nrSchwelle++);

        // Only the first sleeper of this loop gets the vertical label. Its text depends on
        // WeichenFrame.pressedemo.
        if (first) {
          first = false;
          // schreibe FREE bzw. Demo senkrecht in einzelnen Buchstaben
          g2.setFont(new Font("Courier", Font.PLAIN, 8*RESMUL));
          if (!isEnabled()) {
            g2.setColor(new Color(0x888888));
          } else {
            g2.setColor(new Color(0));
          }

          // Letters run downward 9·RESMUL apart from 18·RESMUL above the sleeper centre, shifted
          // left when mirrored.
          int strY = py(Y + ypos + ls / 2) - 18 * RESMUL;
          int strX = px(X + xpos+sign*(wp.schwellenBreite)) + 2; if(sign<0) strX=strX-5*RESMUL;

          String str = new String();
          if(WeichenFrame.pressedemo)
            str = "Demo";
          else
            str = "FREE";

          for (int j = 0; j < str.length(); j++) {
            g2.drawString(str.substring(j, j + 1), strX, strY);
            strY += 9*RESMUL;
          }
        }


      }



      // letzte schwelle davor
      while(sign*xlast<sign*xGeradeSchwellen-wp.schwellenAbstand) {
        if(doppelSchwellen && (nrSchwelle==sw1 || nrSchwelle==sw2)) {
          xpos= xlast+sign*1.05*wp.schwellenBreite;
        } else {
          xpos = xlast+sign*wp.schwellenAbstand;
        }
        xlast = xpos;

        ypos = wp.schienenKopfBreite+wp.spurWeite/2;
        // Past xBogen the lengthening follows the diverging straight, not the circle. Within two
        // spacings of xGeradeSchwellen the sleeper already turns by alpha/4.
        ls = yBogen+(xpos-xBogen)*Math.tan(alpha);


        // male Schwelle
        if(sign*xpos+2*wp.schwellenAbstand >= sign*xGeradeSchwellen)
          paintSchwelle(g2,X+xpos,Y+ypos+ls/2,wp.schwellenLaenge+ls/Math.cos(alpha/4),alpha/4,nrSchwelle++);
        else
          paintSchwelle(g2,X+xpos,Y+ypos+ls/2,wp.schwellenLaenge+ls,0,nrSchwelle++);
      }

      // erste Schwelle des Herzstück eine halbe Schiene ....
      while(sign*xlast<sign*wp.getWeichenLaenge()-wp.schwellenAbstand-sign*Math.sin(alpha/2)*ls/2) {
        // From here on sleepers turn by alpha/2, and the length is divided by cos(alpha/2) to
        // still span the widened track. The bound stops sin(alpha/2)·ls/2 before the turnout end.
        if(doppelSchwellen && (nrSchwelle==sw1 || nrSchwelle==sw2)) {
          xpos= xlast+sign*1.05*wp.schwellenBreite;
        } else {
          xpos = xlast+sign*wp.schwellenAbstand;
        }
        xlast = xpos;

        ypos = wp.schienenKopfBreite+wp.spurWeite/2;
        // tan hinzufügen!
        ls = yBogen+(xpos-xBogen)*Math.tan(alpha);

        // male Schwelle
        paintSchwelle(g2,X+xpos,Y+ypos+ls/2,wp.schwellenLaenge+ls/Math.cos(alpha/2),alpha/2,nrSchwelle++);
      }
    } else {
      // gegenläufige Wege!
      first=true;
      // Here the curve ends past xGeradeSchwellen, so the straight sleepers come first, then the
      // curve, then the rest.
      while(sign*xlast<sign*xGeradeSchwellen-wp.schwellenAbstand) {
        // Ist es eine Schwelle die besonders ausgeführt werden soll?
        if(doppelSchwellen && (nrSchwelle==sw1 || nrSchwelle==sw2)) {
          xpos= xlast+sign*1.05*wp.schwellenBreite;
        } else {
          xpos = xlast+sign*wp.schwellenAbstand;
        }
        xlast = xpos;

        ypos = wp.schienenKopfBreite+wp.spurWeite/2;
        ls = wp.radius-Math.sqrt(wp.radius*wp.radius-(Math.abs(xpos)+wp.schwellenBreite)*(Math.abs(xpos)+wp.schwellenBreite));

        // male Schwelle
        if(sign*xpos+2*wp.schwellenAbstand>= sign*xGeradeSchwellen)
          paintSchwelle(g2,X+xpos,Y+ypos+ls/2,wp.schwellenLaenge+ls/Math.cos(alpha/4),alpha/4,nrSchwelle++);
        else
          paintSchwelle(g2,X+xpos,Y+ypos+ls/2,wp.schwellenLaenge+ls,0,nrSchwelle++);

        if (first) {
          first = false;
          // schreibe FREE senkrecht in einzelnen Buchstaben
          g2.setFont(new Font("Courier", Font.PLAIN, 8*RESMUL));
          if (!isEnabled()) {
            g2.setColor(new Color(0x888888));
          } else {
            g2.setColor(new Color(0));
          }
          int strY = py(Y + ypos + ls / 2) - 9 * RESMUL;
          int strX = px(X + xpos + sign * (wp.schwellenBreite)) + 2; if(sign<0) strX=strX-5*RESMUL;
          String str = new String();
          str="FREE";

          for (int j = 0; j < str.length(); j++) {
            g2.drawString(str.substring(j, j + 1), strX, strY);
            strY += 9*RESMUL;
          }

        }
      }

      // Schwellen auf dem Bogen
      while(sign*xlast<sign*xBogen-wp.schwellenAbstand) {

        // Ist es eine Schwelle die besonders ausgeführt werden soll?
        if(doppelSchwellen && (nrSchwelle==sw1 || nrSchwelle==sw2)) {
          xpos= xlast+sign*1.05*wp.schwellenBreite;
        } else {
          xpos = xlast+sign*wp.schwellenAbstand;
        }
        xlast = xpos;

        ypos = wp.schienenKopfBreite+wp.spurWeite/2;
        ls = yBogen+(xpos-xBogen)*Math.tan(alpha);

        // male Schwelle
        paintSchwelle(g2,X+xpos,Y+ypos+ls/2,wp.schwellenLaenge+ls/Math.cos(alpha/2),alpha/2,nrSchwelle++);
      }

      // Bis unmittelbar vor die schräge!
      while(sign*xlast<sign*wp.getWeichenLaenge()-wp.schwellenAbstand-sign*Math.sin(alpha/2)*ls/2) {
        if(doppelSchwellen && (nrSchwelle==sw1 || nrSchwelle==sw2)) {
          xpos= xlast+sign*1.05*wp.schwellenBreite;
        } else {
          xpos = xlast+sign*wp.schwellenAbstand;
        }
        xlast = xpos;

        ypos = wp.schienenKopfBreite+wp.spurWeite/2;
        // tan hinzufügen!
        ls = yBogen+(xpos-xBogen)*Math.tan(alpha);

        // male Schwelle
        paintSchwelle(g2,X+xpos,Y+ypos+ls/2,wp.schwellenLaenge+ls/Math.cos(alpha/2),alpha/2,nrSchwelle++);
      }

    }

    // Speichere die Anzahl der Schwellen
    maxSchwelle=nrSchwelle-1;
  }


  public void beschriftung(Graphics2D g2,int x,int y,double alpha) {

    int strY = y;
    int strX = x;
    // Beschrifte Linke Seite der Bodenplatte mit den Infos
    g2.setFont(new Font("Courier", Font.PLAIN, FONT_PT*RESMUL));
    if(!isEnabled())
      g2.setColor(new Color(0x888888));
    else
      g2.setColor(new Color(0));
    String str;

    // Shows the centre-line radius R - gauge/2, the same one the tangent length uses.
    str = "Weiche  1:"+
      printValue(wp.neigung, "#0.#", true)+", "+
      printValue(wp.radius - wp.spurWeite / 2, "#0.#", true)+" mm Radius";

    g2.drawString(str, strX, strY);

    strY += ZEILE_PT * RESMUL;
    str = "Spurweite:      "+
      printValue(wp.spurWeite, "#0.#", true)+" mm";

    g2.drawString(str, strX, strY);

    strY += ZEILE_PT * RESMUL;
    str = "Weichenlänge:   "+
      printValue(wp.getWeichenLaenge(), "#0.0", true)+" mm";

    g2.drawString(str, strX, strY);

    strY += ZEILE_PT * RESMUL;
    str = "Tangentenlänge: " + printValue( (wp.radius - wp.spurWeite / 2) * Math.tan(alpha / 2), "#0.0", true) + " mm";

    g2.drawString(str, strX, strY);

    strY += ZEILE_PT * RESMUL;

    str="";
    g2.drawString(str, strX, strY);

    // einen Zusatzzeilenabstand!
    strY += 1.5*ZEILE_PT * RESMUL;
    // angeben wer verantwortlich für die berechnung ....
    g2.setFont(new Font("Arial", Font.PLAIN, FONT_PT*RESMUL));
    str="(c) 2013 Modellbau Musterverein -  Muster-Service";
    g2.drawString(str, strX, strY);

    strY += ZEILE_PT * RESMUL;
  }


  // Zeichne die Schienen der Weiche
  private void gleisLage(Graphics2D g2, double alpha, double alpha_1, double alpha_2, double alpha_3) {

    Polygon poly = new Polygon();

    double x1,x2,x3;
    double dx,gx,dl;
    double px,py,p2x,p2y;
    double px1,py1;
    double xs,ys,ls;
    double fussUeberhang;
    double backenGerade;
    double abstand;

    x1=wp.radius * Math.tan(alpha_1);
    x2=wp.radius * Math.tan(alpha_2);
    x3=wp.radius * Math.tan(alpha_3);

    fussUeberhang = (wp.schienenFussBreite-wp.schienenKopfBreite)/2;


    // One colour choice covers every rail drawn below.
    if (!isEnabled())
      schiene.setDisableColor();
    else if (massZeichnung)
      schiene.setMassColor();
    else
      schiene.setFillColor();


    schiene.paint(g2,X,Y,wp.spurWeite/Math.sin(alpha)-wp.radius*Math.tan(alpha/2)-wp.getHerzstueckLuecke()+wp.schienenKopfBreite*Math.tan(alpha),alpha_1,alpha-alpha_1,wp.radius);
    schiene.paint(g2,X,Y,0,alpha_2,alpha_1-alpha_2,wp.radius);
    schiene.keinLinkerSchienenFuss();
    schiene.reduce(wp.radius-wp.abstandRadlenker-(1-wp.relZungenSpitzenDicke)*wp.schienenKopfBreite,wp.radius-wp.abstandRadlenker);
    schiene.paint(g2,X,Y,0,alpha_2,alpha_3-alpha_2,wp.radius);

    schiene.paint(g2,X+x1,Y+wp.spurWeite+schiene.schienenKopfBreite,wp.getLaengeZungen()-wp.getHerzstueckLuecke()-x1,0,0);
    schiene.paint(g2,X+x2,Y+wp.spurWeite+schiene.schienenKopfBreite,x1-x2,0,0);
    schiene.keinRechterSchienenFuss();
    // nur für Backe des radius-Spurweite-Kopfbreite interessant
    schiene.setBogenForm(-1);
    schiene.reduce(wp.radius-wp.abstandRadlenker,wp.radius-wp.abstandRadlenker+(1-wp.relZungenSpitzenDicke)*wp.schienenKopfBreite);
    schiene.reduce(wp.radius,wp.radius+(1-wp.relZungenSpitzenDicke)*wp.schienenKopfBreite);
    schiene.paint(g2,X+x2,Y+wp.spurWeite+schiene.schienenKopfBreite,0,alpha_3-alpha_2,wp.radius);

    schiene.paint(g2,X,Y,x3,0,0);
    schiene.keinRechterSchienenFuss();
    schiene.paint(g2,X+x3,Y,x2,0,0);
    schiene.paint(g2,X+x2,Y,wp.getWeichenLaenge()-x2,0,0);


    // -- obige Berechnung einfach auf den Bogen angewandt, aber leicht korrigiert
    backenGerade = (wp.getWeichenLaenge()-wp.getTangentenLaenge())/(Math.cos(alpha))-wp.getTangentenLaenge();
    schiene.paint(g2,X,Y+wp.spurWeite+schiene.schienenKopfBreite,0,alpha_3,wp.radius-wp.spurWeite);
    schiene.keinLinkerSchienenFuss();
    schiene.paint(g2,X,Y+wp.spurWeite+schiene.schienenKopfBreite,0,alpha_3,alpha_2-alpha_3,wp.radius-wp.spurWeite-wp.schienenKopfBreite);
    schiene.paint(g2,X,Y+wp.spurWeite+schiene.schienenKopfBreite,backenGerade,alpha_2,alpha-alpha_2,wp.radius-wp.spurWeite-wp.schienenKopfBreite);

    // Herzstück: schräge Schiene ab der Herzstückspitze und gerade Schiene daneben
    gx = schiene.schienenKopfBreite/Math.tan(alpha);
    dx = schiene.schienenKopfBreite*Math.sin(alpha);
    dl = schiene.schienenKopfBreite/(Math.sin(alpha)*Math.cos(alpha));

    schiene.paint(g2,
                  X+wp.getLaengeZungen()+gx+dx,
                  Y+wp.spurWeite+schiene.schienenKopfBreite*(2-Math.cos(alpha)),
                  (wp.getLaengeGerade())/Math.cos(alpha)-dl,alpha,0);

    // Überhang für den Fuß dazu addieren
    dx = dx+(fussUeberhang+wp.schienenKopfBreite)/Math.tan(alpha);
    schiene.keinRechterSchienenFuss();
    schiene.paint(g2,X+wp.getLaengeZungen()+gx,Y+wp.spurWeite+schiene.schienenKopfBreite,dx,0,0);
    schiene.paint(g2,X+wp.getLaengeZungen()+gx+dx,Y+wp.spurWeite+schiene.schienenKopfBreite,wp.getLaengeGerade()-gx-dx,0,0);


    // Dazu eine kurze kleine Schrägung
    // Weil an der Zungenspitze bedingt durch die Breite des
    // Schienenprofils zunächst erstmal nicht die Höhe
    // der Flucht vorliegt und erst nach ein par Mm sich korrigiert
    // durch ein gerades stückchen angleichen

    px = X+wp.getLaengeZungen();
    px1 = px+gx;
    py = Y+wp.spurWeite+schiene.schienenKopfBreite;
    py1 = py;
    p2x = X+wp.getLaengeZungen()+gx;
    p2y = Y+wp.spurWeite+2*schiene.schienenKopfBreite;

    // diagonale Routine Polydiagonale von oben unten bei Zungenspitze
    g2.setColor(new Color(schiene.colorF));
    poly.addPoint(px(px),       py(py));
    poly.addPoint(px(px),       py(py+(schiene.schienenKopfBreite-schiene.schienenFussBreite)/2));
    poly.addPoint(px(px1),      py(py1+(schiene.schienenKopfBreite-schiene.schienenFussBreite)/2));
    poly.addPoint(px(p2x),      py(p2y));
    poly.addPoint(px(p2x+Math.sin(alpha)*(schiene.schienenKopfBreite-schiene.schienenFussBreite)/2),
                  py(p2y-Math.cos(alpha)*(schiene.schienenKopfBreite-schiene.schienenFussBreite)/2));
    poly.addPoint(px(px+Math.sin(alpha)*(schiene.schienenKopfBreite-schiene.schienenFussBreite)/2),
                  py(py-Math.cos(alpha)*(schiene.schienenKopfBreite-schiene.schienenFussBreite)/2));
    g2.fillPolygon(poly);
    g2.setColor(new Color(schiene.colorG));
    g2.drawPolygon(poly);

    // Es dürfte überlappend sein, aber das Stückchen Schiene mit in der flucht liegendem Fuß
    poly = new Polygon();

    gx = 1.1*wp.schienenKopfBreite/Math.tan(alpha);
    poly.addPoint(px(X+wp.getLaengeZungen()),   py(Y+wp.spurWeite+schiene.schienenKopfBreite));
    poly.addPoint(px(X+wp.getLaengeZungen()+gx),py(Y+wp.spurWeite+schiene.schienenKopfBreite));
    poly.addPoint(px(X+wp.getLaengeZungen()+gx),py(Y+wp.spurWeite+2.1*schiene.schienenKopfBreite));
    g2.fillPolygon(poly);


    // erste Flügelschiene am Herzstück
    xs = X+wp.getLaengeZungen()-wp.getHerzstueckLuecke();
    ys = Y+wp.spurWeite+schiene.schienenKopfBreite;
    ls = RADLENKER_FLUEGEL*wp.getHerzstueckLuecke();
    schiene.paint(g2,xs,ys,ls,alpha,0);
    schiene.paintSpitze(g2,xs+ls*Math.cos(alpha),ys+ls*Math.sin(alpha),alpha,1,1);


    // zweite Flügelschiene
    xs = X+wp.getLaengeZungen()-wp.abstandFluegelSchiene/Math.tan(alpha);
    ys = Y+wp.spurWeite+schiene.schienenKopfBreite-wp.abstandFluegelSchiene-schiene.schienenKopfBreite;
    ls = RADLENKER_FLUEGEL*wp.getHerzstueckLuecke();
    schiene.paint(g2,xs,ys,ls,0,0);
    schiene.paintSpitze(g2,xs+ls,ys,0,1,0);


    // Radlenker an den Backenschienen, an beiden Enden nach außen gebogen
    abstand = wp.spurWeite-wp.schienenKopfBreite-wp.abstandFluegelSchiene
              -wp.abstandRadlenker;

    xs =  X+wp.getLaengeZungen()-wp.getHerzstueckLuecke()-abstand*Math.sin(alpha)-wp.getHerzstueckLuecke()*Math.cos(alpha);
    ys =  Y+wp.spurWeite+schiene.schienenKopfBreite+abstand*Math.cos(alpha)-wp.getHerzstueckLuecke()*Math.sin(alpha);
    ls = RADLENKER_BACKEN*wp.getHerzstueckLuecke();
    schiene.paint(g2,xs,ys,ls,alpha,0);
    // Spitzen an beiden Enden
    schiene.paintSpitze(g2,xs,ys,alpha,-1,0);
    schiene.paintSpitze(g2,xs+ls*Math.cos(alpha),ys+ls*Math.sin(alpha),alpha,1,0);

    xs =  X+wp.getLaengeZungen()-2*wp.getHerzstueckLuecke();
    ys =  Y+schiene.schienenKopfBreite+wp.abstandRadlenker;
    ls = RADLENKER_BACKEN*wp.getHerzstueckLuecke();
    schiene.paint(g2,xs,ys,ls,0,0);
    schiene.paintSpitze(g2,xs,ys,0,-1,1);
    schiene.paintSpitze(g2,xs+ls,ys,0,1,1);
  }


  // Wenn die Methode Parameter für Übermaße aufgerufen wird....
  public void setMassZeichnung(boolean wert) {
    massZeichnung = wert;
  }

  public void setDoppelSchwellen(boolean wert) {
    doppelSchwellen = wert;
  }

  public void setSW1(int wert) {
    sw1 = wert;
  }

  public void setSW2(int wert) {
    sw2 = wert;
  }


  public int getMaxSchwelle() {
    return maxSchwelle;
  }

}

/*
 * An abstract drawable holding two widths fixed at construction; each subclass implements paint to
 * draw into a Graphics2D at a given position, size and angle.
 */
package obrevan;

import java.awt.Graphics2D;

public abstract class Profil {
    double schienenKopfBreite;
    double schienenFussBreite;
    public Profil( double pschienenKopfBreite, double pschienenFussBreite) {
        schienenKopfBreite = pschienenKopfBreite;
        schienenFussBreite = pschienenFussBreite;
    }

    public abstract void paint ( Graphics2D g2, double x,double y, double width, double height, double angle);

}

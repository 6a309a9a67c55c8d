package obrevan;

/**
 * Diese Klasse enthält alle wichtigen Parameter für eine Weiche. Erst nachdem 
 * alle Parameter gesetzte wurden, können Berechnungen korrekt durchgeführt 
 * werden.   
 */
public class WeichenParameter {

	// Weichenfestwerte
	double neigung; // Neigung der Gleisverbindung

	double gleisAbstand; // Abstand zwischen Mittellinie der beiden Gleise in
							// cm

	double spurWeite; // Abstand der Schienen-Innenseiten im Gleis in cm

	double radius; // Radius der Weiche

	double schwellenLaenge; // Laenge einer Schwelle

	double schwellenBreite; // Breite einer Schwelle

	double schwellenAbstand; // Abstand der Schwellen im Normalfall

	// Abstand zwischen den Schwellen direkt oberhalb und unterhalb der
	// Verbindung
	double schwellenLaengenFaktor;

	// Laenge der geraden Gleisstrecke zwischen beiden Verbindungen der Weiche
	// im minimalsten Fall (also Gleisabstand bei der Weiche minimal).
	double zwischenGerade;

	double abstandRadlenker; // Abstand Radlenker <-> Schiene

	double abstandFluegelSchiene; // Abstand Fluegelschiene <-> zugehoerige
									// Schiene

	double relZungenSpitzenDicke; // das ist nur ein Faktor, wird
									// mit SchienenKopfBreite
									// multipliziert.

	double abstandZunge; // Abstand der Schienenzungen am Ende (Spitzen)

	double schienenKopfBreite; // Die Breite des Kopfteils einer Schiene

	double schienenFussBreite; // Die Breite des Fussteils einer Schiene

	// zusaetzliche Parameter, die sich daraus ableiten lassen.
	double alpha; // Knickwinkel

	// Parameter, die selbst nicht bestimmt werden
	double gestaengeSchwellenAbstand; // Abstand der Schwellen des Gestänges

	// Konstruktor, der alle wichtigen Parameter benutzt.
	public WeichenParameter(double pneigung, double pgleisAbstand,
			double pspurWeite, double pradius, double pschwellenLaenge,
			double pschwellenBreite, double pschwellenAbstand,
			double pschwellenLaengenFaktor, double pzwischenGerade,
			double pabstandRadlenker, double pabstandFluegelSchiene,
			double prelZungenSpitzenDicke, double pabstandZunge,
			double pschienenKopfBreite, double pschienenFussBreite,
			double pgestaengeSchwellenAbstand) {

		// neigung must be set before alpha is derived, since tan(alpha) = 1/neigung. With neigung
		// 9, alpha is about 0.111 rad (6.34°). With neigung 0, 1/0 gives Infinity and alpha
		// becomes pi/2.
		neigung = pneigung;
		gleisAbstand = pgleisAbstand;
		spurWeite = pspurWeite;
		radius = pradius;
		schwellenLaenge = pschwellenLaenge;
		schwellenBreite = pschwellenBreite;
		schwellenAbstand = pschwellenAbstand;
		schwellenLaengenFaktor = pschwellenLaengenFaktor;
		zwischenGerade = pzwischenGerade;
		abstandRadlenker = pabstandRadlenker;
		abstandFluegelSchiene = pabstandFluegelSchiene;
		relZungenSpitzenDicke = prelZungenSpitzenDicke;
		abstandZunge = pabstandZunge;
		schienenKopfBreite = pschienenKopfBreite;
		schienenFussBreite = pschienenFussBreite;

		// zusaetzliche Parameter, die sich daraus ableiten lassen:
		alpha = Math.atan(1 / neigung);

		gestaengeSchwellenAbstand = pgestaengeSchwellenAbstand;
	}

	// Methode um die vorher gesetzten Parameter wieder zu ändern. Die restlichen Parameter werden 
	// neu berechnet.
	public void setWeichenParameter(double pneigung, double pgleisAbstand,
			double pspurWeite, double pradius, double pschwellenLaenge,
			double pschwellenBreite, double pschwellenAbstand,
			double pschwellenLaengenFaktor, double pzwischenGerade,
			double pabstandRadlenker, double pabstandFluegelSchiene,
			double prelZungenSpitzenDicke, double pabstandZunge,
			double pschienenKopfBreite, double pschienenFussBreite,
			double pgestaengeSchwellenAbstand) {

		// Assigns the same fields as the constructor and recomputes alpha from the new neigung.
		// Both must change together when a field is added.
		neigung = pneigung;
		gleisAbstand = pgleisAbstand;
		spurWeite = pspurWeite;
		radius = pradius;
		schwellenLaenge = pschwellenLaenge;
		schwellenBreite = pschwellenBreite;
		schwellenAbstand = pschwellenAbstand;
		schwellenLaengenFaktor = pschwellenLaengenFaktor;
		zwischenGerade = pzwischenGerade;
		abstandRadlenker = pabstandRadlenker;
		abstandFluegelSchiene = pabstandFluegelSchiene;
		relZungenSpitzenDicke = prelZungenSpitzenDicke;
		abstandZunge = pabstandZunge;
		schienenKopfBreite = pschienenKopfBreite;
		schienenFussBreite = pschienenFussBreite;

		// zusaetzliche Parameter, die sich daraus ableiten lassen:
		alpha = Math.atan(1 / neigung);

		gestaengeSchwellenAbstand = pgestaengeSchwellenAbstand;
	}

	// Berechnung der Verbindungslaenge anhand der gegebenen Daten
	public double getVerbindungsLaenge() {
		// Hypotenuse with legs neigung·gleisAbstand and gleisAbstand. With neigung 9 and
		// gleisAbstand 10, this is sqrt(8100 + 100), about 90.55.
		return Math.sqrt(neigung * gleisAbstand * (neigung * gleisAbstand)
				+ gleisAbstand * gleisAbstand);
	}

	// Schwellenueberstand ueber das Gleis
	public double getSchwellenUeberstand() {
		// Overhang on one side of the track. With schwellenLaenge 26 and spurWeite 14, this is (26
		// − 14) / 2 = 6.
		return (schwellenLaenge - spurWeite) / 2;
	}

	// Länge einer geraden Verbindung
	public double getLaengeGerade() {
		// With neigung 9, an overhang of 6 and a factor of 0.5, this is 2·9·6·1.5 = 162.
		return 2 * neigung * getSchwellenUeberstand()
				* (1 + schwellenLaengenFaktor);
	}

	// Bestimmt die Tangentenlänge
	public double getTangentenLaenge() {
		// Tangent length of an arc of this radius turning through alpha.
		return radius * Math.tan(alpha / 2);
	}
	
	// Bestimmt die Länge der Zungen
	public double getLaengeZungen() {
		// Berechnung der Laenge von der Spur 0 bis zum Anfang des Herzstuecks.
		return (radius - schienenKopfBreite) * Math.tan(alpha / 2)
				+ spurWeite / Math.tan(alpha);
	}

	// Bestimmt die Länge der Weichen
	public double getWeichenLaenge() {
		return getLaengeGerade() + getLaengeZungen();
	}

	// Bestimmt die Länge der geraden Strecken zwischen den Spitzen
	public double getZwischenGerade() {
		// Computed from the connection and tangent lengths; it does not return the stored
		// zwischenGerade field. It goes negative when the two tangents together exceed the
		// connection length.
		return (getVerbindungsLaenge() - 2 * getTangentenLaenge());
	}

	// Bestimmt die Herzstückluecke.
	public double getHerzstueckLuecke() {
		// Small angles enlarge the gap: with neigung 9, sin(alpha) is about 0.110, so the gap is
		// about 9.06 × abstandFluegelSchiene.
		return abstandFluegelSchiene / Math.sin(alpha);
	}

}

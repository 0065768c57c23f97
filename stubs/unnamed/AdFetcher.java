/*
 * Stand-in for the ad service. It answers the Vector [picture, link] that GameMIDlet.run reads:
 * with the system property "adfetcher.link" set, a blank placeholder picture and that link;
 * otherwise no picture and "noAd".
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AdFetcher {
    public static Vector fetch(MIDlet midlet) {
        Vector ad = new Vector();
        String link = System.getProperty("adfetcher.link");
        if (link == null) {
            ad.addElement(null);
            ad.addElement("noAd");
            return ad;
        }
        Image picture = Image.createImage(200, 150);
        Graphics g = picture.getGraphics();
        g.setColor(0x3366cc);
        g.fillRect(0, 0, 200, 150);
        ad.addElement(picture);
        ad.addElement(link);
        return ad;
    }
}

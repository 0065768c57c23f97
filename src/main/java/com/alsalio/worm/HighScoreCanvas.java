/*
 * Posts the player's name and score to a remote score service over HTTP and shows the ranked table
 * it returns. The constructor loads images, sizes the arrays and calls restart. restart shows the
 * connecting view and starts run on a new thread. run sends the form, hands the reply to
 * parseScores to fill names, scores and rank, then turns on showScores, or showRetry if anything
 * throws. paint picks one of three views from the flags in that order, overlays "Please wait..."
 * while busy, and at width 640 shows only a rotate notice. Input is ignored while busy; otherwise
 * it retries or returns to the menu through the midlet.
 */
package com.alsalio.worm;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class HighScoreCanvas extends Canvas implements Runnable
{
    // Cached images
    Image bgImage, backImage, retryImage, connImage,
          yesImage, noImage;

    // State flags
    private volatile boolean busy, showRetry, showMenu, showScores;

    // Fetched score data
    String[] scores, names;
    /**
     * Holds "NA" until a reply is parsed, and "---" when the default name was sent.
     */
    private String rank;

    GameMIDlet midlet;

HighScoreCanvas(GameMIDlet midlet)
{
    // A width of 640 marks landscape. The flag is a static shared with GameMIDlet and is updated
    // again by sizeChanged.
    if (getWidth() == 640)
        GameMIDlet.wideScreen = true;
    else
        GameMIDlet.wideScreen = false;

    // If any image fails to load, that field and every field after it stay null, with no message.
    try
    {
        bgImage = ImageFrames.loadImage("/worm/bg.png");
        backImage=ImageFrames.loadImage("/back.png");
        retryImage=ImageFrames.loadImage("/retryText.png");
        connImage=ImageFrames.loadImage("/connText.png");
        yesImage=ImageFrames.loadImage("/yes.png");
        noImage=ImageFrames.loadImage("/no.png");
    }
    catch(Exception exception)
    {
    }

    this.midlet = midlet;
    busy     = false;
    showRetry = false;
    showMenu = true;
    showScores = false;
    // There are 50 slots, but parseScores fills only 30 and paint reads only 28.
    names    = new String[50];
    scores   = new String[50];
    rank     = "NA";
    setFullScreenMode( true );
    // The fetch thread starts here, so the network call begins as soon as the canvas is built.
    restart();
}

 public final void paint(Graphics g)
    {
        if (GameMIDlet.wideScreen == true)
        {
            // Landscape-mode warning screen
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, getWidth(), getHeight());

            Image switchLine [] = BitmapFont.textToImages("Please switch");
            // Centring assumes about 10 px per character. Each glyph then advances by its real
            // image width plus a 1 px gap.
            int switchWidth = "Please switch".length() * 10;
            int switchOffset = 0;

            for (int k = 0; k < switchLine.length; k++)
            {
               // Anchor 20 is Graphics.TOP | Graphics.LEFT.
               g.drawImage(switchLine[k], getWidth() / 2 - switchWidth/2 + switchOffset, getHeight() / 2 - 20, 20);
               switchOffset += switchLine[k].getWidth();
               switchOffset++;

            }

            Image toLine [] = BitmapFont.textToImages("to");
            int toWidth = "to".length() * 10;
            int toOffset = 0;

            for (int k = 0; k < toLine.length; k++)
            {
               g.drawImage(toLine[k], getWidth() / 2 - toWidth/2 + toOffset, getHeight() / 2 - 5, 20);
               toOffset += toLine[k].getWidth();
               toOffset++;

            }

            Image portraitLine [] = BitmapFont.textToImages("portrait view.");
            int portraitWidth = "portrait view".length() * 10;
            int portraitOffset = 0;

            for (int k = 0; k < portraitLine.length; k++)
            {
               g.drawImage(portraitLine[k], getWidth() / 2 - portraitWidth/2 + portraitOffset, getHeight() / 2 + 10, 20);
               portraitOffset += portraitLine[k].getWidth();
               portraitOffset++;

            }

        }
        else
        {
            int xOffset;

            // Draw background
            g.drawImage(bgImage, 0, 0, 0);

            Image title[] = BitmapFont.textToImages("Global hi-scores");
            xOffset = 0;

            for(int i = 0; i < title.length; i++)
            {
             g.drawImage(title[i], 90 + xOffset, 5, 0);
             xOffset += title[i].getWidth();
             xOffset++;
            }

          //Show up menu
            if(showMenu)
            {
                g.drawImage(connImage,140,250,0);
                g.drawImage(backImage,5,600,0);
            }
            else if(showRetry)
            {
                //Show retry prompt
                g.drawImage(retryImage,70,185,0);
                g.drawImage(yesImage,0,565,0);
                g.drawImage(noImage,285,565,0);
            }
            else if (showScores)
            {
                g.drawImage(backImage,5,600,0);
                // Rows are 20 px apart from y = 35, so row 28 sits at y = 575, above the back
                // image at y = 600.
                for(int i=0 ; i<28 ; i++)
                {
                    // Each row places the rank number at x = 10, the name at x = 45 and the score
                    // at x = 240.
                    Image box[] = BitmapFont.textToImages(""+(i+1)+".");
                    xOffset = 0;

                    for(int j = 0; j < box.length; j++)
                    {
                        g.drawImage(box[j], 10 + xOffset, 35 + i*20, 20);
                        xOffset += box[j].getWidth();
                        xOffset++;
                    }
                    // showScores turns on only after a parse filled 30 entries, so every slot read
                    // here is set.
                    Image name[] = BitmapFont.textToImages(names[i]);
                  xOffset = 0;

                   for(int j = 0; j < name.length; j++)
                       {
                          g.drawImage(name[j], 45 + xOffset, 35 + i*20, 20);
                          xOffset += name[j].getWidth();
                          xOffset++;
                       }
                 Image score[] = BitmapFont.textToImages(scores[i]);
                  xOffset = 0;

                   for(int j = 0; j < score.length; j++)
                   {
                        g.drawImage(score[j], 240 + xOffset, 35 + i*20, 20);
                        xOffset += score[j].getWidth();
                        xOffset++;
                   }
                }
             // While busy, the rank is hidden so it doesn't overlap "Please wait...", which sits
             // at y = 600.
             if(!busy){
                Image rnk[] = BitmapFont.textToImages("Your rank: "+rank);
                xOffset = 0;

                for(int j = 0; j < rnk.length; j++)
                {
                    g.drawImage(rnk[j], 105 + xOffset, 610, 20);
                    xOffset += rnk[j].getWidth();
                    xOffset++;
                }
             }

            }

            if(busy){
                Image game[] = BitmapFont.textToImages("Please wait...");
                int xOffset2 = 0;

                for(int i = 0; i < game.length; i++)
                {
                 g.drawImage(game[i], 120 + xOffset2, 600, 0);
                 xOffset2 = xOffset2 + game[i].getWidth();
                 xOffset2++;
                }
            }
        }
    }



 //---------------------------------------------------------------------------//

    protected final void keyPressed(int keyCode)
    {
        // busy is set before handing off to the midlet and is never cleared in this class. After a
        // hand-off the canvas ignores all input.
        if(busy)
        return;

        // KEY_NUM5 and the raw codes -5, -6 and -10 all act as confirm.
        if(keyCode == Canvas.KEY_NUM5 || keyCode == -5 ||
                keyCode == -6 || keyCode == -10)
        {
            // In the retry view, confirm means yes and starts a fresh fetch. In any other view it
            // means back.
            if(showRetry){
                restart();
                return;
            }
          //back pressed
            busy = true;
            // Repainting synchronously puts the busy frame on screen before setMain_score runs.
            repaint();
            serviceRepaints();
            //call to main menu
            midlet.setMain_score();
            return;
        }

        //Cancel pressed
        if(keyCode == -7 || keyCode == Canvas.KEY_NUM1)
        {
            if(showRetry){
                busy = true;
                repaint();
                serviceRepaints();
                midlet.setMain_score();
                return;
            }
        }

    }

 protected final void sizeChanged(int w, int h)
    {
        if (w == 640) {
            GameMIDlet.wideScreen = true;
            // hideNotify and showNotify are called directly here, in addition to any calls the
            // platform makes.
            hideNotify();
        } else {
            GameMIDlet.wideScreen = false;
            showNotify();
        }
        repaint();
    }

    public final void pointerPressed(int x, int y)
    {
        if (busy)
            return;
        // In the menu and scores views, a tap in the bottom-left corner (x ≤ 75, y ≥ 565) means
        // back.
        if(showMenu||showScores)
        {
            // if "back" clicked
            if(x <= 75 && y >= 565)
            {
                busy = true;
                repaint();
                serviceRepaints();
                //Call to main menu
                midlet.setMain_score();

                return;
            }
        }
        else
        {if (showRetry)
        {
            //if "retry" clicked
            if(x <= 75 && y >= 565)
                {keyPressed(Canvas.KEY_NUM5);
                }
            //if "cancel" clicked
            else if(x >= 75 && y >= 565)
                keyPressed(-7);

        }
        }
    }

    /**
     * Resets to the connecting view, paints it synchronously, then starts a new fetch thread. It
     * is reached only from the constructor and from retry-yes.
     */
    private void restart()
    {
        showRetry = false;
        showScores= false;
        showMenu=true;
        repaint();
        serviceRepaints();
        (new Thread(this)).start();
    }

    public final void run()
    {
        String url="http://www.worm-scores.example/scores/MrWorm.php";
       

            // The endpoint is chosen by whether the device reports an accelerometer.
            if(GameMIDlet.accelerometerSupported==false)
            {
                url="http://www.worm-scores.example/scores/MrWorm_NoSensor.php";
            }
        
        HttpConnection hc = null;
        OutputStream os = null;
        InputStream is = null;
        try
        {
            int ch;
            ByteArrayOutputStream sb;
            // The request is a POST with a form-urlencoded body, so the score travels in the
            // request body.
            hc = (HttpConnection)Connector.open (url);
            hc.setRequestMethod ( HttpConnection.POST);
            hc.setRequestProperty("User-Agent","Profile/MIDP-1.0 Confirguration/CLDC-1.0");
            hc.setRequestProperty("Accept_Language","en-US");
            hc.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
            sb = new ByteArrayOutputStream();
            os = hc.openOutputStream();

            // The empty name is replaced in the shared static field itself. parseScores later
            // turns that name into a rank of "---".
            if(GameMIDlet.playerName.equals(""))
                GameMIDlet.playerName="Player";
            
            // For example, the name "Ann Lee" with score 120 gives "fname=Ann+Lee&score=120".
            String str= "fname="+formEncode(GameMIDlet.playerName)+"&score="+GameMIDlet.score;

            // formEncode leaves only ASCII in the name, so the default encoding used by getBytes
            // doesn't alter it.
            os.write(str.getBytes());

            is = hc.openDataInputStream();

            // Reads until end of stream; the reply is decoded as UTF-8, as the name was sent.
            while ((ch = is.read()) != -1)
            {
                sb.write(ch);
            }

                // A reply with too few '|' separators throws inside parseScores and lands in the
                // retry path below.
                parseScores(new String(sb.toByteArray(), "UTF-8"));


        }
        catch(Exception e)
        {
            // Any failure, network or parse, switches to the retry prompt. showRetry also keeps the
            // block below from showing scores.
            System.out.println("error in conn:"+e);
            showRetry=true;
            showScores=false;
            showMenu=false;
            repaint();
        }
        finally
        {
            // Closed on success and on failure, so retries leave no connection open.
            try { if(is!=null) is.close(); } catch(Exception e) {}
            try { if(os!=null) os.close(); } catch(Exception e) {}
            try { if(hc!=null) hc.close(); } catch(Exception e) {}
        }

        // This repaint runs on both success and failure, after the connection is closed.
        repaint();

            // Reached without showRetry only when fetch and parse both completed, so names and
            // scores are filled before showScores turns on.
            if(!showRetry)
            {
                showScores = true;
                showMenu=false;
                showRetry=false;
                repaint();
            }

    }

    /**
     * Percent-encodes the UTF-8 bytes of s. Letters, digits and - _ . * pass through and a space
     * becomes '+'. For example, "é" is the bytes 0xC3 0xA9, giving "%C3%A9".
     */
    private static String formEncode(String s) throws java.io.UnsupportedEncodingException
    {
        byte[] bytes = s.getBytes("UTF-8");
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < bytes.length; i++)
        {
            // Masking with 0xFF turns bytes of 0x80 and above into 128–255 rather than negative
            // numbers, which keeps b >> 4 within 0–15.
            int b = bytes[i] & 0xFF;
            if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
                    || b == '-' || b == '_' || b == '.' || b == '*')
                out.append((char) b);
            else if (b == ' ')
                out.append('+');
            else
            {
                out.append('%');
                out.append("0123456789ABCDEF".charAt(b >> 4));
                out.append("0123456789ABCDEF".charAt(b & 0xF));
            }
        }
        return out.toString();
    }

    /**
     * Expects 30 name|score pairs followed by rank|. For example, "Ann|120|Bob|95|…|7|" gives
     * names[0] "Ann", scores[0] "120" and rank "7". A missing '|' makes indexOf return -1, and
     * substring then throws. Pairs already read stay in the arrays.
     */
    private void parseScores(String s)
    {
    int start=0;
            for(int i=0 ; i<30 ; i++)
            {
                names[i] = s.substring(start, s.indexOf("|",start));
                start = s.indexOf("|",start)+1;
                scores[i] = s.substring(start,s.indexOf("|",start));
                start = s.indexOf("|",start)+1;
               }

            rank = s.substring(start, s.indexOf("|",start));
             // When the default name was sent, "---" is shown instead of the server's rank.
             if(GameMIDlet.playerName.equals("Player"))
            rank="---";
    }
}

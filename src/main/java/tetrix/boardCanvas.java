/*
 * Draws the falling-block game and passes key presses to it. The constructor reads the screen size
 * and cuts the tile strip into twelve 8x8 images. It then shows the canvas and starts a thread
 * that repaints every 100 ms until stop clears the thread field. paint reads the game's static
 * board, its current and next chip, level, score and message. hideNotify parks the game in its
 * halt state and showNotify restores the state saved in threadstate.
 */
package tetrix;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class boardCanvas extends Canvas implements Runnable {

    Display disp;

    /**
     * Building the game starts its own thread, and its fields are static, so the board is shared
     * by every game instance.
     */
    game my_game = new game();

    Graphics g;

    Thread thread;
    /**
     * Holds the game's whatnext value while the canvas is hidden, so showNotify can put it back.
     */
    static int threadstate = 0;
    /**
     * ofx and ofy are the pixel offset of the board, while dx and dy are the tile size, matching
     * the 8-pixel tiles in the strip.
     */
    static int ofx = 8;
    static int ofy = 0;
    static int dx = 8, dy = 8;

    Image headima = hole_bild("/images/tetrix_h.png");
    Image tileima = hole_bild("/images/tiles_8x8_glas.png");
    Image gover = hole_bild("/images/gameover.png");
    Image[] ima = new Image[12];

    static int sxmax, symax;
    static int astart;

    public boardCanvas(Display d) {

        disp = d;
        sxmax = getWidth();
        symax = getHeight();

        // x position of the side panel is the board width plus three offsets; with xmax 10 that is
        // 80 + 24 = 104.
        astart = my_game.xmax * dx + 3 * ofx;
        disp.setCurrent(this);

        if (!my_game.spiel_laeuft) my_game.messi = "Select game from Menu";

        // Tile i is taken from x = i*8 in the strip, so board value v is drawn with ima[v-1] for v
        // from 1 to 12.
        for (int i = 0; i < 12; i++)
            ima[i] = Image.createImage(tileima, i * dx, 0, dx, dy, Sprite.TRANS_NONE);

        thread = new Thread(this);
        thread.start();

    }

    public void run() {
        Thread t = Thread.currentThread();
        // The loop ends once stop sets thread to null, because the running thread then no longer
        // equals the field.
        while (t == thread) {
            repaint();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    public void stop() {
        thread = null;
    }

    void start() {
        disp.setCurrent(this);
    }

    void destroy() {
        stop();
    }

    protected void showNotify() {
        my_game.whatnext = threadstate;
    }

    protected void hideNotify() {
        // The current state is saved before it is overwritten, otherwise showNotify would restore
        // 20 and the game would stay halted.
        threadstate = my_game.whatnext;
        // 20 = halt
        my_game.whatnext = 20;
    }


    protected void paint(Graphics g) {

        g.setColor(0x000033);
        g.fillRect(0, 0, sxmax, symax);
        g.drawImage(headima, astart - ofx, 16, 0);
        g.setColor(0xCCCC99);
        g.drawRect(ofx - 2, 0, my_game.xmax * dx + 2, my_game.ymax * dy + 1);

        // The preview reads only rows 0 and 1 of the next chip, which is where get_chip places
        // every shape.
        for (int i = 0; i < 4; i++)
            for (int k = 0; k < 2; k++)
                if (my_game.nextchip.patt[i][k] > 0)
                    g.drawImage(ima[my_game.nextchip.patt[i][k] - 1], 120 + i * dx, 50 + k * dy, 0);

        for (int i = 0; i < my_game.xmax; i++) {
            for (int j = 0; j < my_game.ymax; j++) {
                if (my_game.f[i][j] > 0)
                    g.drawImage(ima[my_game.f[i][j] - 1], i * dx + ofx, j * dy + ofy, 0);
            }
        }

        // trans is -1 once the chip has been written into the board, so it is not drawn a second
        // time.
        if (my_game.aktchip.trans >= 0)
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 4; j++) {
                    if (my_game.aktchip.iy + j >= 0)
                        if (my_game.aktchip.patt[i][j] > 0)
                            g.drawImage(ima[my_game.aktchip.patt[i][j] - 1], (my_game.aktchip.ix + i) * dx + ofx, (my_game.aktchip.iy + j) * dy + ofy, 0);
                }
            }

        if (my_game.gover) g.drawImage(gover, ofx, 6 * dy + ofy, 0);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        g.drawString("Level:" + my_game.level, astart, 84, 0);
        g.drawString("Score:", astart, 118, 0);
        // The score is centred between astart and x 176; with astart 104 the centre is 140.
        g.drawString("" + my_game.punkte, astart + (176 - astart) / 2, 132, Graphics.TOP | Graphics.HCENTER);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.drawString(my_game.messi, ofx, my_game.ymax * dy + 4, 0);

    }

    /**
     * Returns null when the resource cannot be read, after printing its name.
     */
    Image hole_bild(String dat) {
        Image bil = null;
        try {
            bil = Image.createImage(dat);
        } catch (IOException e) {
            System.out.print("\n Image " + dat + " not found\n");
        }
        return bil;
    }

    public void keyPressed(int key) {
        int action = getGameAction(key);

        // Keys do nothing while no game is running. FIRE calls klick, which shortens the game's
        // tick to 10 ms.
        if (my_game.spiel_laeuft) {
            switch (action) {
                case UP:
                case KEY_NUM2:
                case KEY_NUM8:
                    my_game.drehen();
                    break;
                case LEFT:
                case KEY_NUM4:
                    my_game.go_left();
                    break;
                case RIGHT:
                case KEY_NUM6:
                    my_game.go_right();
                    break;
                case DOWN:
                    my_game.go_down();
                    break;
                case FIRE:
                case KEY_NUM5:
                    my_game.klick();
                    break;
            }
        }
    }

}

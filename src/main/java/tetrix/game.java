/*
 * Runs the game as a state machine on its own thread, with nearly all state static and shared with
 * the canvas. Each pass runs the step chosen by whatnext and then sleeps timetic ms. States 1 and
 * 2 spawn a chip, 3 ends the game and 4 starts a high score entry. States 5 and 6 finish the
 * level, 7 clears blasted cells, 20 halts, and any other value drops the active chip one row.
 * felduebernahme fixes a landed chip into the board, clears full rows and blasts around value-11
 * tiles; level and score are kept in loadsave records 0 and 1.
 */
package tetrix;

import java.util.Random;

public class game implements Runnable
{

    Thread thread;
    /**
     * Also written by the canvas, which sets it to 20 to halt and restores it when shown again.
     */
    static int whatnext;


    static String messi = "";
    static int xmax = 10;
    static int ymax = 20;

    /**
     * Indexed f[x][y]; chips write values 1 to 7, 12 marks a blasted cell, and values of 9 or more
     * survive row clearing.
     */
    static int[][] f = new int[xmax][ymax];


    /**
     * Top and lowest entries of the high score table, read in neu.
     */
    static int best;
    static int min;

    static boolean spiel_laeuft = false;
    static boolean gover = false;
    static boolean pausiert = false;

    static int level;
    static int punkte;
    /**
     * Score at the start of the current level; savegame stores this, so loading restarts the level
     * with that score.
     */
    static int punkte0;
    static int zeit0;
    static int reihen0;

    /**
     * neuer_chip sets this to 400 and klick to 10, so a chip sent down falls fast until the next
     * spawn.
     */
    static int timetic = 100;
    static int timecount = 0;

    static boolean aktiv;

    static chip nextchip = new chip(1);
    static chip aktchip = new chip(2);
    /**
     * Count-prefixed list: element 0 holds the count and entries 1..count hold row indices.
     */
    static int[] fullRows = new int[xmax * ymax + 1];

    static leveldata ldata = new leveldata();
    static loadsave my_file = new loadsave("rms_tetrix", 2);

    static Random r = new Random();

    public game()
    {
        whatnext = 0;
        thread = new Thread(this);
        thread.start();
        neu(0, 0);
    }

    public void run()
    {

        while (thread != null)
        {

            switch (whatnext)
            {
                case 20: //halt

                    break;

                case 1: //pre chip

                    whatnext = 2;
                    break;

                case 2: //chip

                    neuer_chip();
                    // A new chip that overlaps at its spawn position means the stack has reached
                    // the top, so the game ends.
                    if (overlap())
                    {
                        whatnext = 3;
                    }
                    else
                    {
                        aktiv = true;
                        whatnext = 0;
                    }
                    break;

                case 3: //game over
                    aktiv = false;
                    spiel_laeuft = false;
                    gover = true;
                    // The score enters the high score list only if it beats the lowest stored
                    // entry.
                    if (punkte > min)
                    {
                        whatnext = 4;
                    }
                    else
                    {
                        whatnext = 0;
                    }
                    break;

                case 4: //hiscore
                    whatnext = 0;
                    main.canvas2.starte_eintrag(punkte);
                    break;

                case 5: //level abschliessen
                    fill_feld();
                    whatnext = 6;
                    break;

                case 6: //naechstes level laden
                    // neu sets whatnext back to 0, so this step runs once.
                    neu(level + 1, punkte);
                    break;

                case 7: //gesprengte felder loeschen
                    // Cells marked 12 stay visible for one loop pass before being cleared here;
                    // the next step spawns a chip directly.
                    for (int i = 0; i < xmax; i++)
                        for (int j = 0; j < ymax; j++)
                            if (f[i][j] == 12) f[i][j] = 0;
                    whatnext = 2;
                    break;

                default: //warten
                    if (aktiv) droppen();
                    break;
            }

            try
            {
                Thread.sleep(timetic);
            }
            catch (InterruptedException e)
            {
                break;
            }
        }
    }

    public void stop()
    {
        thread = null;
    }

    static void init_feld()
    {
        for (int i = 0; i < xmax; i++)
            for (int j = 0; j < ymax; j++)
                f[i][j] = 0;

        level = 0;
        punkte = 0;
        best = 0;
        min = 0;
    }


    /**
     * The punkte0 parameter hides the field, which is why the field is written as game.punkte0.
     */
    static void neu(int level0, int punkte0)
    {
        level = level0;
        punkte = punkte0;
        game.punkte0 = punkte;
        whatnext = 0;

        main.canvas2.my_hsc.get_hsc();
        best = main.canvas2.my_hsc.punkte[0];
        min = main.canvas2.my_hsc.punkte[main.canvas2.my_hsc.size - 1];

        f = ldata.get_level(level, xmax, ymax);

        // A negative first cell is how the level data signals that no level exists; the game is
        // then not started.
        if (f[0][0] < 0) messi = "Out of levels!";
        else
        {
            messi = "";
            neuer_chip();
            spiel_laeuft = true;
            gover = false;
            reihen0 = 0;
        }
    }


    static void neuer_chip()
    {
        aktchip.get_chip(nextchip.typ);
        aktchip.trans = 0;
        aktchip.iy = 0;
        // ix is in 0..xmax-5 so the 4-wide pattern fits; with xmax 10 that is 0 to 5.
        aktchip.ix = irand(xmax - 4);

        // The spawned piece is the previous preview, and the new preview is one of the seven
        // types.
        nextchip.get_chip(irand(7));

        timetic = 400;
        aktiv = true;
    }

    static void go_down()
    {
        droppen();
    }

    static synchronized void go_left()
    {
        if (platz_links()) aktchip.ix--;
    }

    static synchronized void go_right()
    {
        if (platz_rechts()) aktchip.ix++;
    }

    static synchronized void droppen()
    {
        // trans -1 means the chip is already fixed and waiting for a spawn, so drops are ignored.
        if (aktchip.trans >= 0)
        {
            if (platz_unten()) aktchip.iy++;
            else felduebernahme();
        }
    }

    static synchronized void drehen()
    {
        if (aktchip.trans < 0) return;
        // If the turned chip overlaps, the turn is undone and tried once more one column to the
        // left; if that also overlaps, both the turn and the shift are undone.
        aktchip.transform(1);
        if (overlap())
        {
            aktchip.transform(-1);
            if (aktchip.ix > 0)
            {
                aktchip.ix--;
                aktchip.transform(1);
                if (overlap())
                {
                    aktchip.transform(-1);
                    aktchip.ix++;
                }
            }
        }
    }

    static void klick()
    {
        timetic = 10;
        droppen();
    }


    /**
     * True when any chip cell lies below the last row, right of the last column, or on an occupied
     * cell.
     */
    static boolean overlap()
    {
        boolean over = false;

        for (int i = 0; i < 4; i++)
        {
            for (int j = 0; j < 4; j++)
            {
                if (aktchip.patt[i][j] > 0)
                {
                    if (j + aktchip.iy >= ymax) over = true;
                    else if (i + aktchip.ix >= xmax) over = true;
                    else if (f[i + aktchip.ix][j + aktchip.iy] > 0) over = true;
                }
            }
        }
        return over;
    }

    static boolean platz_unten()
    {
        boolean platz = true;

        for (int i = 0; i < 4; i++)
        {
            for (int j = 0; j < 4; j++)
            {
                if (aktchip.patt[i][j] > 0)
                {
                    if (j + aktchip.iy + 1 >= ymax) platz = false;
                    else if (f[i + aktchip.ix][j + aktchip.iy + 1] > 0) platz = false;
                }
            }
        }

        return platz;
    }

    static boolean platz_links()
    {
        boolean platz = true;

        for (int i = 0; i < 4; i++)
        {
            for (int j = 0; j < 4; j++)
            {
                if (aktchip.patt[i][j] > 0)
                {
                    // ix+i below 1 means the cell is already in column 0.
                    if (aktchip.ix + i < 1) platz = false;
                    else if (f[aktchip.ix + i - 1][j + aktchip.iy] > 0) platz = false;
                }
            }
        }

        return platz;
    }

    static boolean platz_rechts()
    {
        boolean platz = true;

        for (int i = 0; i < 4; i++)
        {
            for (int j = 0; j < 4; j++)
            {
                if (aktchip.patt[i][j] > 0)
                {
                    // ix+i above xmax-2 (8 for width 10) means the cell is already in the last
                    // column.
                    if (aktchip.ix + i > xmax - 2) platz = false;
                    else if (f[aktchip.ix + i + 1][j + aktchip.iy] > 0) platz = false;
                }
            }
        }

        return platz;
    }


    /**
     * Called when the chip cannot move down. Later whatnext writes override earlier ones, so
     * finishing the level (5) wins over blast clearing (7), which wins over a plain spawn (1).
     */
    static synchronized void felduebernahme()
    {
        int ix, iy;
        // Each of the 4 cells adds at most itself and its 4 neighbours, after the count.
        int[] removefeld = new int[4 * 5 + 1];
        int[] removereihe = fullRows;

        aktiv = false;
        aktchip.trans = -1;
        punkte = punkte + 5;
        whatnext = 1;

        removefeld[0] = 0;
        for (int i = 0; i < 4; i++)
        {
            for (int j = 0; j < 4; j++)
            {
                if (aktchip.patt[i][j] > 0)
                {
                    ix = i + aktchip.ix;
                    iy = j + aktchip.iy;
                    f[ix][iy] = aktchip.patt[i][j];

                    // A cell is stored as ix + xmax*iy; for (3,2) with xmax 10 that is 23, and
                    // decoding gives 23 % 10 = 3 and (23-3)/10 = 2.
                    if (f[ix][iy] == 11) add_liste(ix + xmax * iy, removefeld);
                    if (iy > 0) if (f[ix][iy - 1] == 11) add_liste(ix + xmax * (iy - 1), removefeld);
                    if (iy + 1 < ymax) if (f[ix][iy + 1] == 11) add_liste(ix + xmax * (iy + 1), removefeld);
                    if (ix > 0) if (f[ix - 1][iy] == 11) add_liste(ix - 1 + xmax * iy, removefeld);
                    if (ix < xmax - 1) if (f[ix + 1][iy] == 11) add_liste(ix + 1 + xmax * iy, removefeld);

                }
            }
        }


        //feld pruefen

        removereihe[0] = 0;
        // A row counts as full when none of its cells is below 1; rows are collected top to bottom
        // before any blasting.
        for (int j = 0; j < ymax; j++)
        {
            boolean remove = true;
            for (int i = 0; i < xmax; i++)
                if (f[i][j] < 1) remove = false;
            if (remove) add_liste(j, removereihe);
        }

        if (removefeld[0] > 0) for (int m = 1; m <= removefeld[0]; m++)
        {
            ix = removefeld[m] % xmax;
            iy = (removefeld[m] - ix) / xmax;

            // Every cell in the 3x3 block around a listed cell becomes 12, clipped at the board
            // edges.
            for (int i = ix - 1; i <= ix + 1; i++)
            {
                if (i >= 0 && i < xmax) for (int j = iy - 1; j <= iy + 1; j++)
                {
                    if (j >= 0 && j < ymax) f[i][j] = 12;
                }
            }
            whatnext = 7;
        }

        if (removereihe[0] > 0)
        {
            // Each full row earns 10 points on top of the 5 for landing.
            punkte += removereihe[0] * 10;
            reihen0 += removereihe[0];

            for (int m = 1; m <= removereihe[0]; m++)
                for (int i = 0; i < xmax; i++)
                    if (f[i][removereihe[m]] < 9) f[i][removereihe[m]] = 0;

            for (int m = 1; m <= removereihe[0]; m++)
            {
                for (int i = 0; i < xmax; i++)
                {
                    if (f[i][removereihe[m]] == 0)
                    {
                        // For each emptied cell, the column shifts down one only below the lowest
                        // 10 found in rows 1 up to the cleared row. Example: row 15 cleared with a
                        // 10 at row 8 gives iy 9, so rows 9..14 move to 10..15 and row 9 is
                        // emptied. Upper rows are handled first, so this leaves lower row indices
                        // valid.
                        iy = 0;
                        if (removereihe[m] > 0)
                            for (int j = 1; j < removereihe[m]; j++)
                                if (f[i][j] == 10) iy = j + 1;

                        for (int j = removereihe[m]; j > iy; j--)
                        {
                            f[i][j] = f[i][j - 1];
                        }
                        f[i][iy] = 0;

                    }
                }
            }

            messi = "Rows: " + reihen0;

            // More than 20 cleared rows in a level completes it.
            if (reihen0 > 20) whatnext = 5;
        }

    }

    /**
     * Turns each completely empty row into 12 cells for 10 points each, before state 6 loads the
     * next level's board.
     */
    void fill_feld()
    {
        for (int j = 0; j < ymax; j++)
        {
            boolean remove = true;
            for (int i = 0; i < xmax; i++)
                if (f[i][j] > 0) remove = false;

            if (remove)
            {
                for (int i = 0; i < xmax; i++) f[i][j] = 12;
                punkte = punkte + 10;
            }
        }
    }


    /**
     * Returns the index of the last entry equal to n0, or 0 when it is absent or the list is
     * empty.
     */
    static int in_liste(int n0, int[] list)
    {
        int i = 0;

        if (list[0] > 0) for (int m = 0; m <= list[0]; m++)
            if (list[m] == n0) i = m;

        return i;
    }

    static void add_liste(int n0, int[] list)
    {
        // A value already in the list is not added a second time.
        if (in_liste(n0, list) < 1)
        {
            list[0]++;
            list[list[0]] = n0;
        }
    }

    /**
     * Maps a random int to 0..x-1 by absolute value and remainder.
     */
    static int irand(int x)
    {
        int a = r.nextInt();
        if (a < 0) a = -a;
        return a % x;
    }


    /**
     * Writes the level and the level's starting score and reads them back. If the readback throws
     * NumberFormatException, both values are written again and the message reports initialisation.
     */
    void savegame()
    {
        my_file.set_int(0, level);
        my_file.set_int(1, punkte0);

        try
        {
            my_file.get_int(0);
            my_file.get_int(1);
            messi = "Level saved";
        }
        catch (NumberFormatException e)
        {
            my_file.set_int(0, level);
            my_file.set_int(1, punkte0);
            messi = "gamesave initialized";
        }
    }


    void loadgame()
    {
        try
        {
            // Restarts at the stored level with the stored score; an unreadable number only
            // changes the message.
            neu(my_file.get_int(0), my_file.get_int(1));
            messi = "Game loaded";
        }
        catch (NumberFormatException e)
        {
            messi = "Game corrupted";
        }
    }


}

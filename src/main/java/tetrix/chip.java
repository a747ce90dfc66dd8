/*
 * Holds one falling piece as a 4x4 tile pattern together with its type, quarter-turn count and
 * board position ix, iy. get_chip fills the pattern for types 0 to 6 with tile value type+1.
 * transform turns the pattern a quarter turn and then shifts it into the top-left corner.
 */
package tetrix;

class chip {
    int typ;
    int trans;
    int ix;
    int iy;

    /**
     * patt[i][k] has i as the column and k as the row, which is how the canvas and game read it; 0
     * means empty.
     */
    int [][] patt = new int[4][4];

    public chip(int t)
    {
        get_chip( t);
    }


    void get_chip(int t)
    {
        typ=t;

        // The pattern is cleared first so no cells of the previous shape remain; a type outside 0
        // to 6 leaves it empty.
        for (int i=0;i<4;i++)
            for (int k=0;k<4;k++) patt[i][k]=0;

        switch(typ)
        {
            case 0:
                for (int i=0;i<4;i++) patt[i][0]=1;
                break;
            case 1:
                for (int i=0;i<2;i++)
                    for (int j=0;j<2;j++) patt[i][j]=2;
                break;
            case 2:
                // Fills cells (0,0), (1,0), (1,1) and (2,1).
                for (int i=0;i<2;i++)
                    for (int j=0;j<2;j++) patt[i+j][j]=3;
                break;
            case 3:
                // Fills cells (1,0), (2,0), (0,1) and (1,1), the mirror image of type 2.
                for (int i=1;i<3;i++)
                    for (int j=0;j<2;j++) patt[i-j][j]=4;
                break;
            case 4:
                for (int i=0;i<3;i++) patt[i][1]=5;
                patt[0][0]=5;
                break;

            case 5:
                for (int i=0;i<3;i++) patt[i][1]=6;
                patt[1][0]=6;
                break;

            case 6:
                for (int i=0;i<3;i++) patt[i][1]=7;
                patt[2][0]=7;
                break;

        }

    }

    void transform(int a)
    {
        // Adding 3 mod 4 counts one turn back, so 0 becomes 3.
        if (a>0) trans= (trans+1) %4;
        else trans= (trans+3) %4;

        if (a<0)   //zuerst spiegeln
        {
            // Mirroring columns (j swapped with 3-j) before transposing undoes transposing then
            // mirroring, so transform(1) followed by transform(-1) restores the pattern before the
            // shift.
            for (int i=0;i<4;i++)
                for (int j=0;j<2;j++)
                {int help = patt[j][i];
                    patt[j][i]=patt[3-j][i];
                    patt[3-j][i]=help;}
        }

//        transponieren
        for (int i=0;i<4;i++)
            for (int j=i;j<4;j++)
            {int help = patt[j][i];
                patt[j][i]=patt[i][j];
                patt[i][j]=help;}

//        bei "rechtsdrehung" gespiegelt weiterdrenen
        if (a>0)
        {
            for (int i=0;i<4;i++)
                for (int j=0;j<2;j++)
                {int help = patt[j][i];
                    patt[j][i]=patt[3-j][i];
                    patt[3-j][i]=help;}
        }

        boolean frei=false;
        // abbruch caps each shift at four passes, so an empty pattern cannot loop forever.
        int abbruch=0;

//        nach oben schieben
        while (!frei & abbruch <4)
        {
            abbruch++;
            // While row 0 is empty, every row moves up one and row 3 is cleared.
            for (int i=0; i<4; i++) if (patt[i][0]>0) frei=true;
            if (!frei)
            {
                for (int i=0;i<3;i++)
                    for (int j=0;j<4;j++)
                        patt[j][i]=patt[j][i+1];

                for (int i=0; i<4; i++) patt[i][3]=0;
            }
        }

        frei=false;
        abbruch=0;

//        nach links schieben
        while (!frei & abbruch <4)
        {
            abbruch++;
            // Example: the straight piece turned right lies in column 3, and three passes move it
            // to column 0.
            for (int i=0; i<4; i++) if (patt[0][i]>0) frei=true;
            if (!frei)
            {
                for (int i=0;i<4;i++)
                    for (int j=0;j<3;j++)
                        patt[j][i]=patt[j+1][i];

                for (int i=0; i<4; i++) patt[3][i]=0;
            }
        }

    }


}

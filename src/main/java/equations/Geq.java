package equations;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

public class Geq {
    public static String[] LstNom = new String[168*2+2];
    public static String[][] LstEqn = new String[96*2][4];
    public static String[] LstFormel = new String[168*2+2];
    public static String[] LstElmnts = new String[109];
    public static String[] Satz = new String[64];
    public static int Enu = 0, Pnu = 0, Sprooch = 0, LastPointer = 0, NumberOfElementsE = 0, NumberOfElementsP = 0;
    public static int MaxElmtNumb;
    public static int MaxIterateCoeff = 30;
    public static int NbOfVars = 0, NbOfEqtns = 0, Level = 3, LastIndex = -1;
    public static int[][] EqInt;
    public static Fraction[][] EqLinFrac;
    public static Fraction[] CoeffFrac, CoeffAddFrac,CoeffFactFrac;
    public static int[] CoeffInt;
    public static int[] ElmtNumb;
    public static int[] UserK = new int[15], NbOfExos = new int[4];
    public static String[][] ElmtSymb;
    public static String[] tElmt, tElmtP;
    public static String[] EqnN = new String[15];
    public static int[] EqnK;
    public static int[][] ElmtFact;
    public static String[] EqnF;
    public static boolean ShowHideNbAtoms = true;
    public static String HTMLDetail[] = new String[25];
    public static String NbAtomsE[] = new String[10];
    public static String NbAtomsP[] = new String[10];
    public static boolean SkipNextErrors = false, UserEquation = false, TryToSolve = false;
    public static String EqEntered = "";


    /**
     * The width and height are truncated to int, so 12.7 becomes 12.
     */
    public static Point FontWH (String FontName, int FontSize, String str) {
        Font font = new Font (FontName, Font.PLAIN, FontSize);
        FontMetrics metrics = new FontMetrics (font) {
		};
    	Rectangle2D bounds = metrics.getStringBounds (str, null);
    	return new Point ((int) (bounds.getWidth()), (int) (bounds.getHeight()));
    }

	/**
	 * True only for a non-empty string of ASCII digits 0 to 9. Signs and spaces make it false.
	 */
	public static boolean IsInt(String s)
	{
		boolean b = true;
		if(s.equals(""))
		{
			b = false;
		}
		else
		{
			for (int i=0; i<s.length(); i=i+1)
			{
				if ((s.charAt(i) <= 47) || (s.charAt(i) >= 58))
				{
					b = false;
				}
			}
		}

		return b;
	}



	/**
	 * An empty string gives 1, the default coefficient. Any non-digit gives 0 and more than three
	 * digits gives 999: "12" gives 12, "0042" gives 999, "1a" gives 0.
	 */
	public static int IntValue(String s)
	{
		int ret;
		if(s.equals(""))
		{
			ret = 1;
		}
		else
		{
			int NumberOfDigits = 0;
			for (int k=0; k<s.length(); ++k)
			{
				if (IsInt(s.substring(k,k+1)) == false)  // "a character that is not a digit was found...
				{
					NumberOfDigits = -1;
					k = s.length();
				}
				else
				{
					NumberOfDigits = NumberOfDigits + 1;
				}
			}
			if (NumberOfDigits == -1)  // "a character that is not a digit was found...
			{
				ret = 0;
			}
			else
			{
				if (NumberOfDigits > 3)  // "The input number has more than three digits, an error is returned by default
				{
					ret = 999;
				}
				else   // Correct input
				{
					ret = Integer.parseInt(s);
				}
			}
		}
		return ret;
	}


	/**
	 * Checks only the first character, for ASCII A to Z. An empty string throws, and É gives
	 * false.
	 */
	public static boolean IsMaj(String s)
	{
		if( (s.charAt(0) > 64) && (s.charAt(0) < 91) ) return true;
		else return false;
	}


	/**
	 * Checks only the first character, for ASCII a to z.
	 */
	public static boolean IsMin(String s)
	{
		if( (s.charAt(0) > 96) && (s.charAt(0) < 123) ) return true;
		else return false;
	}




/**
 * Builds the distinct element symbols of the reactants in tElmt and of the products in tElmtP.
 * Each array is sized MaxElmtNumb, which is the largest per-side occurrence count, so a whole side
 * fits.
 */
public static void EliminateDoubles()
{
	tElmt = new String[MaxElmtNumb];
	for(int i = 0; i < MaxElmtNumb; ++i) tElmt[i] = "";
	tElmtP = new String[MaxElmtNumb];
	for(int i = 0; i < MaxElmtNumb; ++i) tElmtP[i] = "";

	// Left part
	NumberOfElementsE = 0;
	for(int i=0; i < Enu; ++i) for(int j=0; j < ElmtNumb[i]; ++j){ tElmt[NumberOfElementsE] = ElmtSymb[j][i]; ++NumberOfElementsE; }   // Makes a first copy

	int k = 0;  // initialization
	int counter = 0;  // initialization
	// Removes later copies of tElmt[k] and shifts the rest left. Stale tail entries repeat kept
	// values and are cleared on later passes. [H,O,H,N] becomes [H,O,N,""].
	do{
		String temp = tElmt[k];
		if(temp.equals("") == false)
		{
			counter = k+1;
			for(int j = k+1; j < NumberOfElementsE; ++j)
			{
				if(tElmt[j].equals(temp) == true) tElmt[j] = "";
				else{ tElmt[counter] = tElmt[j]; counter++; }
			}
		}
	++k;
	}while (k < NumberOfElementsE);

	// The first empty slot marks the end of the distinct list.
	for (int i = 0; i < NumberOfElementsE; ++i)
	{
		if (tElmt[i].equals("") == true)
		{
		    NumberOfElementsE = i;
			i = NumberOfElementsE;
		}
	}

	NumberOfElementsP = 0;
	for(int i=Enu; i < Enu+Pnu; ++i)
	{
		for(int j=0; j < ElmtNumb[i]; ++j){tElmtP[NumberOfElementsP] = ElmtSymb[j][i]; ++NumberOfElementsP; }
	}

	k = 0;  // initialization
	counter = 0;  // initialization
	do{
		String temp = tElmtP[k];
		if(temp.equals("") == false)
		{
			counter = k+1;
			for(int j = k+1; j < NumberOfElementsP; ++j)
			{
				if(tElmtP[j].equals(temp) == true) tElmtP[j] = "";
				else{ tElmtP[counter] = tElmtP[j]; counter++; }
			}
		}
	++k;
	}while (k < NumberOfElementsP);

	for (int i = 0; i < NumberOfElementsP; ++i){if (tElmtP[i].equals("") == true){NumberOfElementsP = i; i = NumberOfElementsP;}}
	// UserK is cleared every time the element lists are rebuilt.
	for (int ik=0; ik<UserK.length; ++ik) UserK[ik] = 0;

}





// German: inserts an "r" after the first word
public static String NomPlusR(String tex)
{
	// Returns "" for any language other than Sprooch 0. For example, "xx yy" becomes "xxr yy".
	String ret = "";
	if( tex.equals("") ) ret = "";
	else
	{
		if(Sprooch == 0)
		{
			int j = tex.indexOf(" ",0);
			if(j == -1) ret = tex; // It did not find any space: only one word involved
			else ret = tex.substring(0,j)+"r"+tex.substring(j);
		}
	}
	return ret;
}



public static String FirstLcase(String te)   // Transforms first character to lower case
{
	if (te.equals("") == false) return te.substring(0,1).toLowerCase() + te.substring(1);
	else return "";
}


public static String FirstUcase(String te)
{
	if (te.equals("") == false) return te.substring(0,1).toUpperCase() + te.substring(1);
	else return "";
}



/**
 * For Sprooch 1 only. A leading é, a, o, i, h or e takes "de l'", and anything else takes "du ".
 * Uppercase initials always take "du ".
 */
public static String DelOuDu(String t)
{
	if(Sprooch == 1)
	{
		String tt = t.substring(0,1);
		if(tt.equals("é") == true || tt.equals("a") == true || tt.equals("o") == true || tt.equals("i") == true || tt.equals("h") == true || tt.equals("e") == true)
		{
			return "de l'"+t;
		}
		else
		{
			return "du "+t;
 		}
	}
	else
	{
		return t;
	}

}


// Put le ou l' in front of an object in French
public static String LouLe(String t, int Klenggross)
{
	// Klenggross 0 gives a lowercase article, and any other value capitalizes it. A capitalized
	// name is lowercased after the article. The uppercase elision set also includes Y and U.
	if(Sprooch == 1)
	{
		String tt = t.substring(0,1);
		if(IsMaj(tt) == true || tt.equals("É") == true)  // In this case, need to eliminate the Maj
		{
			String s;
			if(tt.equals("E") == true || tt.equals("É") == true || tt.equals("A") == true || tt.equals("O") == true  || tt.equals("I") == true || tt.equals("Y") == true || tt.equals("U") == true || tt.equals("H") == true )
			{
				if (Klenggross == 0) s = "l'"; else s = "L'";
			}
			else
			{
				if (Klenggross == 0) s = "le "; else s = "Le ";
			}
			return s+FirstLcase(t);
		}
		else
		{
			String s;
			if(tt.equals("é") == true || tt.equals("a") == true || tt.equals("o") == true || tt.equals("i") == true || tt.equals("h") == true || tt.equals("e") == true)
			{
				if (Klenggross == 0) s = "l'"; else s = "L'";
			}
			else
			{
				if (Klenggross == 0) s = "le "; else s = "Le ";
			}
			return s+t;
 		}
	}
	else return t;
}


public static String SetUpFroErnEqn()
{
	String Fro = ""; int i = 0;
	// Gives 1 or 2 with equal odds, choosing which side is named first. Sprooch values other than
	// 0, 1 and 2 return "".
	if((int)(2*Math.random())+1 == 1) // In this case: Reactants -> Products
	{
		if(Sprooch == 0) // D
		{
			if(Enu == 1) Fro = "Die Zersetzung von " + NomPlusR(EqnN[i]);
			else
			{
				Fro = "Die Reaktion zwischen " + NomPlusR(EqnN[i]);
				// The loop leaves i at Enu-1, which is then used for the last name after "und".
				// With Enu 2, the loop does not run and i stays 1.
				for(i = 1; i < Enu-1; ++i) Fro = Fro + ", " + NomPlusR(EqnN[i]);
				Fro = Fro + " und " + NomPlusR(EqnN[i]);
			}
			// i must go back to 0 before the products, which start at index Enu of EqnN.
			i = 0;
			Fro = Fro + " ergibt " + EqnN[i+Enu];
			if(Pnu > 1)
			{
				for(i = 1; i < Pnu-1; ++i) Fro = Fro + ", " + NomPlusR(EqnN[i+Enu]);
				Fro = Fro + " und "+ EqnN[i+Enu];
			}
			Fro = Fro + ".";
		}
		if(Sprooch == 1)    // F
		{
			if(Enu == 1) Fro = "La décomposition "+DelOuDu(EqnN[i]);
			else
			{
				Fro = "La réaction entre "+LouLe(EqnN[i],0);
				for(i = 1; i < Enu-1; ++i) Fro = Fro + ", " + LouLe(EqnN[i],0);
				Fro = Fro + " et "+LouLe(EqnN[i],0);
			}
			i = 0;
			Fro = Fro + " donne "+DelOuDu(EqnN[i+Enu]);
			if(Pnu > 1)
			{
				for(i = 1; i < Pnu-1; ++i) Fro = Fro + ", " + DelOuDu(EqnN[i+Enu]);
				Fro = Fro + " et "+DelOuDu(EqnN[i+Enu]);
			}
			Fro = Fro + ".";
		}
		if(Sprooch == 2)  // E
		{
			if(Enu == 1) Fro = "The decomposition of "+EqnN[i];
			else
			{
				Fro = "The reaction between "+EqnN[i];
				for(i = 1; i < Enu-1; ++i) Fro = Fro + ", " +EqnN[i];
				Fro = Fro + " and "+EqnN[i];
			}
			i = 0;
			Fro = Fro + " gives "+EqnN[i+Enu];
			if(Pnu > 1)
			{
				for(i = 1; i < Pnu-1; ++i) Fro = Fro + ", " +EqnN[i+Enu];
				Fro = Fro + " and "+EqnN[i+Enu];
			}
			Fro = Fro + ".";
		}
	}
	else  // In this case: Products -> Reactants
	{
		if(Sprooch == 0)
		{
			Fro = "Man erhält " + EqnN[i+Enu];
			if(Pnu > 1)
			{
				for(i = 1; i < Pnu-1; ++i) Fro = Fro + ", "+ EqnN[i+Enu];
				Fro = Fro + " und " + EqnN[i+Enu];
			}
			i = 0;
			if(Enu == 1) Fro = Fro + " durch Zersetzung von " + NomPlusR(EqnN[i]);
			else
			{
				Fro = Fro + " bei der Reaktion von "+NomPlusR(EqnN[i])+" mit ";
				for(i = 1; i < Enu-1; ++i)
				{
					if(i == Enu-2) Fro = Fro + NomPlusR(EqnN[i]) + " und ";
					else Fro = Fro + NomPlusR(EqnN[i]) + ", ";
				}
				Fro = Fro + NomPlusR(EqnN[i]);
			}
			Fro = Fro + ".";
		}
		if(Sprooch == 1)
		{
			Fro = "On obtient " + DelOuDu(EqnN[i+Enu]);
			if(Pnu > 1)
			{
				for(i = 1; i < Pnu-1; ++i) Fro = Fro + ", " + DelOuDu(EqnN[i+Enu]);
				Fro = Fro + " et " + DelOuDu(EqnN[i+Enu]);
			}
			Fro = Fro + " par ";
			i = 0;
			if(Enu == 1) Fro = Fro + "décomposition " + DelOuDu(EqnN[i]);
			else
			{
				Fro = Fro + "la réaction entre "+LouLe(EqnN[i],0);
				for(i = 1; i < Enu-1; ++i) Fro = Fro + " et "+ LouLe(EqnN[i],0);
				Fro = Fro + " et "+ LouLe(EqnN[i],0);
			}
			Fro = Fro + ".";
		}
		if(Sprooch == 2)
		{
			Fro = FirstUcase(EqnN[i+Enu]);
			if(Pnu > 1)
			{
				for(i = 1; i < Pnu-1; ++i) Fro = Fro + ", " + EqnN[i+Enu];
				Fro = Fro + " and " + EqnN[i+Enu] + " are obtained";
			}
			else Fro = Fro + " is obtained";
			i = 0;
			if(Enu == 1) Fro = Fro + " by decomposition of " + EqnN[i];
			else
			{
				Fro = Fro + " by the reaction of " + EqnN[i] + " with ";
				for(i = 1; i < Enu-1; ++i)
				{
					if(i == Enu-2) Fro = Fro + EqnN[i] + " and ";
					else Fro = Fro + EqnN[i] + ", ";
				}
				Fro = Fro + EqnN[i];
			}
			Fro = Fro + ".";
		}
	}
	return Fro;
}


/**
 * position is 1-based: ("a,b,c", ",", 2) gives "b". It returns "" when the separator is absent,
 * even for position 1, or when the position is past the last field. separator is a regular
 * expression for split.
 */
public static String NthField(String string, String separator, int position)
	{
	String ret = "";
	if(string == null || string.equals("") || string.indexOf(separator) <= -1) return ret;
	String[] tokens = string.split(separator);
	if (tokens.length < position) ret ="";
	else ret = tokens[position-1];
	return ret;
	}



// The name in the current language is the comma separated field Sprooch+1 of LstNom
public static String GetNameOfFormula(int index)
	{
	// Sprooch 0, 1 and 2 select the first, second and third names.
	return NthField(LstNom[index], ",", Sprooch+1);
	}


/**
 * Work is a list of tokens separated by single spaces, with "->" between the two sides, e.g. "2 H2
 * + O2 -> 2 H2O". An all-digit token is the coefficient of the next token and an absent
 * coefficient means 1. A trailing "x" selects the alternative name.
 */
public static void GetNamesFormulasErnEqn(String Work)
{
    boolean xThere = false;
	if(Work.substring(Work.length() - 1).equals("x") == true)
    {
        Work = Work.substring(0, Work.length() - 1);
        xThere = true;
    }

	Work = " "+Work+" ";
	int Counter = 0;
	for(int i = 0; i < Work.length(); ++i)
	{
		if(Work.substring(i,i+1).equals(" ")) ++Counter;
	}
	// sp holds the index of every space plus the string length, so token k is
	// Work.substring(sp[k]+1, sp[k+1]). The trailing pad space makes the last token empty, and the
	// product loop stops before it.
	int[] sp = new int[Counter+1];
	sp[0] = 0;  int j = 1;
	for(int i = 1; i < Work.length(); ++i)
	{
		if(Work.substring(i,i+1).equals(" ") ==  true)
		{
			sp[j] = i;  j++;
		}
	}
	sp[j] = Work.length();

	ArrayList <String> Formula = new ArrayList<String>();
	ArrayList <Integer> Coefficient = new ArrayList<Integer>();
	Enu = 0;
	int i = 0;
	String temp = Work.substring(sp[i]+1,sp[i+1]);
	while(temp.equals("->") == false)
	{
		if(temp.equals("+") == true) ++i;
		else
		{
			// Warning! a numerical integer value may be taken for a named species
			if(IsInt(temp) == true)  // If it is numerical integer
			{
				Coefficient.add( Integer.valueOf(temp) );
				Formula.add( Work.substring(sp[i+1]+1,sp[i+2]) );
				++i;
				++i;
			}
			else
			{
				Coefficient.add(1);
				Formula.add(temp);
				++i;
			}
			Enu = Enu + 1;
		}
		temp = Work.substring(sp[i]+1,sp[i+1]);
	}
	++i;
	temp = Work.substring(sp[i]+1,sp[i+1]);
	Pnu = 0;
	while(i < j-1)
	{
		if(temp.equals("+") == true) ++i;
		else
		{
			if(IsInt(temp) == true)  // If it is numerical integer
			{
				Coefficient.add( Integer.valueOf(temp) );
				Formula.add( Work.substring(sp[i+1]+1,sp[i+2]) );
				++i;
				++i;
			}
			else
			{
				Coefficient.add(1);
				Formula.add(temp);
				++i;
			}
			Pnu = Pnu + 1;
		}
		temp = Work.substring(sp[i]+1,sp[i+1]);
	}
	// We now have everything entered in the ArrayLists: transfer to arrays
	EqnK = new int[Enu+Pnu]; EqnF = new String[Enu+Pnu];
	for(int ij=0; ij < Enu+Pnu; ++ij) // For loop index ij
	{
		EqnK[ij] = Coefficient.get(ij); EqnF[ij] = Formula.get(ij);
	}

	ElmtNumb = new int[Enu+Pnu];
	for (int ii=0; ii < ElmtNumb.length; ++ii) ElmtNumb[ii] = 0;  // Cleaning up first
    // The number of elements in the most complicated reactant or product must be found now !!
	MaxElmtNumb = GetMaxElmtNumb();
	// Must come after EqnF is filled. Indexing is [element slot][species], reactants first and
	// then products.
	ElmtSymb = new String[MaxElmtNumb][Enu+Pnu];
	ElmtFact = new int[MaxElmtNumb][Enu+Pnu];


	for(int ii=0; ii <Enu+Pnu; ++ii)
	{
		// The two trailing spaces keep the one- and two-character lookaheads after the last
		// character in range.
		String w = EqnF[ii] + "  ";
		for(int le = 0; le < EqnF[ii].length(); ++le)
		{
			// Inside parentheses each capital letter starts a symbol and the digits after ")"
			// multiply it. Only one digit after a symbol inside is read. Ca(NO3)2 gives Ca 1, N 2,
			// O 6.
			if( w.substring(le,le+1).equals("(") == true ) // such elements enclosed in parentheses with a digit outside
			{
				int KK = 0;
				for(int t = le+1; t < w.length(); ++t) if(w.substring(t,t+1).equals(")") == true ){ KK = t; t =  w.length(); }
				i = 0;
				for(int t = KK+1; t < w.length(); ++t)
				{
					if(IsInt(w.substring(t,t+1)) == true) i = i+1;
					else t = w.length();
				}
				String Fact = w.substring(KK+1,KK+i+1);
				if(i == 0) Fact = "1";
				for(int k = le+1; k< KK; ++k)
				{
					if(IsMaj(w.substring(k,k+1)) == true)
					{
						if(IsMin(w.substring(k+1,k+2)) == true)
						{
							ElmtSymb[ElmtNumb[ii]][ii] = w.substring(k,k+2);
							ElmtFact[ElmtNumb[ii]][ii] = Integer.valueOf(Fact).intValue();
							ElmtNumb[ii] = ElmtNumb[ii] + 1;
							k = k+1;
						}
						else if(IsInt(w.substring(k+1,k+2)) == false)  // Case of one capital letter single atom
						{
							ElmtSymb[ElmtNumb[ii]][ii] = w.substring(k,k+1);
							ElmtFact[ElmtNumb[ii]][ii] = Integer.valueOf(Fact).intValue();
							ElmtNumb[ii] = ElmtNumb[ii] + 1;
						}
						else  // Case of multiple atom
						{
							ElmtSymb[ElmtNumb[ii]][ii] = w.substring(k,k+1);
							ElmtFact[ElmtNumb[ii]][ii] = Integer.valueOf(Fact).intValue()*Integer.valueOf(w.substring(k+1,k+2)).intValue();
							ElmtNumb[ii] = ElmtNumb[ii] + 1;
						}
					}
				}
				// Skips past ")" and its multiplier digits; the loop's ++le then moves to the next
				// character.
				le = KK+i;  // Set to skip this part
			}
			else if(IsMaj(w.substring(le,le+1)) == true)
			{
				if(IsMin(w.substring(le+1,le+2)) == true)  // There is a minuscule next
				{
					le = le+1;
					if(IsInt(w.substring(le+1,le+2)) == true) // There is a digit next
					{
						int NbChiffres = 1;  // Assume one digit first
						for(int t = le+2; t < w.length(); ++t)
						{
							if(IsInt(w.substring(t,t+1)) == true) ++NbChiffres;
							else t = w.length();
						}
						// A symbol is a capital letter plus an optional lowercase letter, followed
						// by a run of digits, or 1 if none. Repeated symbols are stored once per
						// occurrence: CH3COOH gives C1, H3, C1, O1, O1, H1. Characters that start
						// no symbol are skipped: CuSO4.5H2O gives Cu1, S1, O4, H2, O1.
						ElmtSymb[ElmtNumb[ii]][ii] = w.substring(le-1,le+1);
						ElmtFact[ElmtNumb[ii]][ii] = Integer.valueOf(w.substring(le+1,le+1+NbChiffres));
						ElmtNumb[ii] = ElmtNumb[ii] + 1;
						le = le+NbChiffres;
					}
					// There is no digit: one atom of this species
					else
					{
						ElmtSymb[ElmtNumb[ii]][ii] = w.substring(le-1,le+1);
						ElmtFact[ElmtNumb[ii]][ii] = 1;
						ElmtNumb[ii] = ElmtNumb[ii] + 1;
					}
				}
				else
				{
					if(IsInt(w.substring(le+1,le+2)) == true) // There is a digit next
					{
						int NbChiffres = 1;  // Assume one digit first
						for(int t = le+2; t < w.length(); ++t)
						{
							if(IsInt(w.substring(t,t+1)) == true) ++NbChiffres;
							else t = w.length();
						}
						ElmtSymb[ElmtNumb[ii]][ii] = w.substring(le,le+1);
						ElmtFact[ElmtNumb[ii]][ii] = Integer.valueOf(w.substring(le+1,le+1+NbChiffres));
						ElmtNumb[ii] = ElmtNumb[ii] + 1;
						le = le+NbChiffres;
					}
					else
					{
						ElmtSymb[ElmtNumb[ii]][ii] = w.substring(le,le+1);
						ElmtFact[ElmtNumb[ii]][ii] = 1;
						ElmtNumb[ii] = ElmtNumb[ii] + 1;
					}
				}
			}
		}

	}  // Big loop on nombre d'elements

	// Find the corresponding name of compounds starting first by LstFormel
	for(j=0; j < Enu+Pnu; ++j)   // for loop index j
	{
		for(i=0; i < LstFormel.length; ++i) // for loop index i
		{
			// Every LstFormel entry is dereferenced, so none may be null. The first equal entry
			// wins. If there is no match, EqnN[j] keeps its earlier value. EqnN has 15 slots, so
			// there can be at most 15 species.
			if(LstFormel[i].equals(EqnF[j]) == true)
           		{
                		if(xThere == true) // With an x suffix, a following entry with the same formula is taken
                                {
                                    if(LstFormel[i].equals(LstFormel[i + 1]) == true) EqnN[j] = GetNameOfFormula(i + 1);
                                    else EqnN[j] = GetNameOfFormula(i);
                                }
                                else
                    		{
                        		EqnN[j] = GetNameOfFormula(i);
                    		}
                		break;
            		}
		}
	}
}



// Same parsing as GetNamesFormulasErnEqn, without the name lookup
// Must be kept in synch with it
public static void GetFormulasErnEqn(String Work)
{
	// Work is not padded here, unlike in GetNamesFormulasErnEqn. Token 0 is read from index 1 and
	// the last token is never read, so the caller must pass a string that starts and ends with a
	// space, e.g. " 2 H2 + O2 -> 2 H2O ".
	int Counter = 0;
	for(int i = 0; i < Work.length(); ++i)
	{
		if(Work.substring(i,i+1).equals(" ")) ++Counter;
	}
	int[] sp = new int[Counter+1];
	sp[0] = 0;  int j = 1;
	for(int i = 1; i < Work.length(); ++i)
	{
		if(Work.substring(i,i+1).equals(" ") == true)
		{
			sp[j] = i;  j++;
		}
	}
	sp[j] = Work.length();

	ArrayList <String> Formula = new ArrayList<String>();
	ArrayList <Integer> Coefficient = new ArrayList<Integer>();
	Enu = 0;
	int i = 0;
	String temp = Work.substring(sp[i]+1,sp[i+1]);
	while(temp.equals("->") == false)
	{
		if(temp.equals("+") == true) ++i;
		else
		{
			// Warning! a numerical integer value may be taken for a named species
			if(IsInt(temp) == true)
			{
				// A zero is taken as a formula of its own with coefficient 1
				if( Integer.valueOf(temp).intValue() == 0 )
				{
					Coefficient.add(1);
					Formula.add(temp);
					++i;
				}
				else
				{
					Coefficient.add( Integer.valueOf(temp) );
					Formula.add( Work.substring(sp[i+1]+1,sp[i+2]) );
					++i;
					++i;
				}
			}
			else
			{
				Coefficient.add(1);
				Formula.add(temp);
				++i;
			}
			// Only a formula that is non-empty and contains no "+" is counted in Enu; any other is dropped.
			if( (Formula.get(Enu).equals("") == false) && (Formula.get(Enu).indexOf("+") == -1) ) Enu = Enu + 1;
			else { Formula.remove(Enu); Coefficient.remove(Enu); }
		}
		temp = Work.substring(sp[i]+1,sp[i+1]);
	}
	++i;
	temp = Work.substring(sp[i]+1,sp[i+1]);
	Pnu = 0;
	while(i < j-1)
	{
		if(temp.equals("+") == true) ++i;
		else
		{
			if(IsInt(temp) == true)  // If it is numerical integer
			{
				if( Integer.valueOf(temp).intValue() == 0 )
				{
					Coefficient.add(1);
					Formula.add(temp);
					++i;
				}
				else
				{
					Coefficient.add( Integer.valueOf(temp) );
					Formula.add( Work.substring(sp[i+1]+1,sp[i+2]) );
					++i;
					++i;
				}
			}
			else
			{
				Coefficient.add(1);
				Formula.add(temp);
				++i;
			}
			if( (Formula.get(Enu+Pnu).equals("") == false) && (Formula.get(Enu+Pnu).indexOf("+") == -1) ) Pnu = Pnu + 1;
			else { Formula.remove(Enu+Pnu); Coefficient.remove(Enu+Pnu); }
		}
		temp = Work.substring(sp[i]+1,sp[i+1]);
	}
	// We now have everything entered in the ArrayLists: transfer to arrays
	EqnK = new int[Enu+Pnu]; EqnF = new String[Enu+Pnu];
	for(int ij=0; ij < Enu+Pnu; ++ij) // For loop index
	{
		EqnK[ij] = Coefficient.get(ij); EqnF[ij] = Formula.get(ij);
	}

	ElmtNumb = new int[Enu+Pnu];
	for (int ii=0; ii < ElmtNumb.length; ++ii) ElmtNumb[ii] = 0;  // Cleaning up first
	// The number of elements in the most complicated reactant or product must be found now !!
	MaxElmtNumb = GetMaxElmtNumb();
	ElmtSymb = new String[MaxElmtNumb][Enu+Pnu];
	ElmtFact = new int[MaxElmtNumb][Enu+Pnu];

	for(int ii=0; ii <Enu+Pnu; ++ii)    // For loop index ii
	{
		String w = EqnF[ii] + "  ";
		for(int le = 0; le < EqnF[ii].length(); ++le)       // For loop index le
		{
			if( w.substring(le,le+1).equals("(") == true ) // such elements enclosed in parentheses with a digit outside
			{
				int KK = 0;
				for(int t = le+1; t < w.length(); ++t) if(w.substring(t,t+1).equals(")") == true ){ KK = t; t =  w.length(); }
				i = 0;
				for(int t = KK+1; t < w.length(); ++t)
				{
					if(IsInt(w.substring(t,t+1)) == true) i = i+1;
					else t = w.length();
				}
				String Fact = w.substring(KK+1,KK+i+1);
				if(i == 0) Fact = "1";
				for(int k = le+1; k< KK; ++k)
				{
					if(IsMaj(w.substring(k,k+1)) == true)
					{
						if(IsMin(w.substring(k+1,k+2)) == true)
						{
							ElmtSymb[ElmtNumb[ii]][ii] = w.substring(k,k+2);
							ElmtFact[ElmtNumb[ii]][ii] = Integer.valueOf(Fact).intValue();
							ElmtNumb[ii] = ElmtNumb[ii] + 1;
							k = k+1;
						}
						else if(IsInt(w.substring(k+1,k+2)) == false)  // Case of one capital letter single atom
						{
							ElmtSymb[ElmtNumb[ii]][ii] = w.substring(k,k+1);
							ElmtFact[ElmtNumb[ii]][ii] = Integer.valueOf(Fact).intValue();
							ElmtNumb[ii] = ElmtNumb[ii] + 1;
						}
						else  // Case of multiple atom
						{
							ElmtSymb[ElmtNumb[ii]][ii] = w.substring(k,k+1);
							ElmtFact[ElmtNumb[ii]][ii] = Integer.valueOf(Fact).intValue()*Integer.valueOf(w.substring(k+1,k+2)).intValue();
							ElmtNumb[ii] = ElmtNumb[ii] + 1;
						}
					}
				}
				le = KK+i;  // Set to skip this part
			}
			else if(IsMaj(w.substring(le,le+1)) == true)
			{
				if(IsMin(w.substring(le+1,le+2)) == true)
				{
					le = le+1;
					if(IsInt(w.substring(le+1,le+2)) == true) // There is a digit next
					{
						int NbChiffres = 1;  // Assume one digit first
						for(int t = le+2; t < w.length(); ++t)
						{
							if(IsInt(w.substring(t,t+1)) == true) ++NbChiffres;
							else t = w.length();
						}
						ElmtSymb[ElmtNumb[ii]][ii] = w.substring(le-1,le+1);
						ElmtFact[ElmtNumb[ii]][ii] = Integer.valueOf(w.substring(le+1,le+1+NbChiffres));
						ElmtNumb[ii] = ElmtNumb[ii] + 1;
						le = le+NbChiffres;
					}
					else
					{
						ElmtSymb[ElmtNumb[ii]][ii] = w.substring(le-1,le+1);
						ElmtFact[ElmtNumb[ii]][ii] = 1;
						ElmtNumb[ii] = ElmtNumb[ii] + 1;
					}
				}
				else
				{
					if(IsInt(w.substring(le+1,le+2)) == true) // There is a digit next
					{
						int NbChiffres = 1;  // Assume one digit first
						for(int t = le+2; t < w.length(); ++t)
						{
							if(IsInt(w.substring(t,t+1)) == true) ++NbChiffres;
							else t = w.length();
						}
						ElmtSymb[ElmtNumb[ii]][ii] = w.substring(le,le+1);
						ElmtFact[ElmtNumb[ii]][ii] = Integer.valueOf(w.substring(le+1,le+1+NbChiffres));
						ElmtNumb[ii] = ElmtNumb[ii] + 1;
						le = le+NbChiffres;
					}
					else
					{
						ElmtSymb[ElmtNumb[ii]][ii] = w.substring(le,le+1);
						ElmtFact[ElmtNumb[ii]][ii] = 1;
						ElmtNumb[ii] = ElmtNumb[ii] + 1;
					}
				}
			}
		}
	} // Big loop on ii index
}


// The number of elements in the most complicated side of the equation
private static int GetMaxElmtNumb()
{
    // Counts element occurrences summed over the species of one side and returns the larger side's
    // total. For 2 H2 + O2 -> 2 H2O: reactants 1+1 = 2, products 2, result 2. Its counting rules
    // must match the parsing in both parse methods, because ElmtSymb, ElmtFact, tElmt and tElmtP
    // are all sized from this value.
    int ret = 0, NumberOfElements = 0;
	for(int ii=0; ii <Enu+Pnu; ++ii)
	{
		String w = EqnF[ii] + "  ";
		if(ii == Enu) NumberOfElements = 0;     // Reset at beginning of products
		for(int le = 0; le < EqnF[ii].length(); ++le)
		{
			if( w.substring(le,le+1).equals("(") == true ) // such elements enclosed in parentheses with a digit outside
			{
				int KK = 0;
				for(int t = le+1; t < w.length(); ++t) if(w.substring(t,t+1).equals(")") == true ){ KK = t; t =  w.length(); }
				int i = 0;
				for(int t = KK+1; t < w.length(); ++t)
				{
					if(IsInt(w.substring(t,t+1)) == true) i = i+1;
					else t = w.length();
				}
				String Fact = w.substring(KK+1,KK+i+1);
				if(i == 0) Fact = "1";
				for(int k = le+1; k< KK; ++k)
				{
					if(IsMaj(w.substring(k,k+1)) == true)
					{
						if(IsMin(w.substring(k+1,k+2)) == true) k = k+1;
						NumberOfElements = NumberOfElements + 1;
					}
				}
				le = KK+i;  // Set to skip this part
			}
			else if(IsMaj(w.substring(le,le+1)) == true)
			{
				if(IsMin(w.substring(le+1,le+2)) == true)
				{
					le = le+1;
					if(IsInt(w.substring(le+1,le+2)) == true) // There is a digit next
					{
						int NbChiffres = 1;  // Assume one digit first
						for(int t = le+2; t < w.length(); ++t)
						{
							if(IsInt(w.substring(t,t+1)) == true) ++NbChiffres;
							else t = w.length();
						}
						le = le+NbChiffres;
					}
					NumberOfElements = NumberOfElements + 1;
				}
				else
				{
					if(IsInt(w.substring(le+1,le+2)) == true) // There is a digit next
					{
						int NbChiffres = 1;  // Assume one digit first
						for(int t = le+2; t < w.length(); ++t)
						{
							if(IsInt(w.substring(t,t+1)) == true) ++NbChiffres;
							else t = w.length();
						}
						le = le+NbChiffres;
					}
					NumberOfElements = NumberOfElements + 1;
				}
			}
		}
		if( ret < NumberOfElements ) ret = NumberOfElements; // Max number of elements on one side
	}
	return ret;
}


// Makes use of the html tags to make up a chemical formula in html
// This is done using "html" notation
// This routine expects that it gets all spaces before and after taken out
public static String HTMLFormel(String Plattformel, String Couleur)
{
	// Three padding characters on each side keep the lookups Chars[i-3] and Chars[i+1] in range.
	// Style codes: 0 plain, 1 subscript, -1 superscript.
	String s1, InFormel = "   "+Plattformel+"   ";  // To prevent errors, if HCl for example, we need to add three characters: leading space plus...
	int[] Style = new int[InFormel.length()];
	String[] Chars = new String [InFormel.length()];
	for(int  i = 0; i < InFormel.length()-1; ++i)
	{
		 Chars[i] = InFormel.substring(i,i+1);
		 Style[i] = 0;
	}
	for(int  i = 3; i < InFormel.length()-3; ++i)
	{
		if(IsInt(Chars[i]) == true)
		{
			// After a ".", the dot is raised, the digit stays plain and a second digit is skipped.
			if(Chars[i-1].equals(".") == true)
			{
				Style[i-1] = -1;
				 if(IsInt(Chars[i+1]) == true) ++i;
			}
			else if((Chars[i-1].equals(" ") == false) && (Chars[i-1].equals("-") == false) && (Chars[i-1].equals("+") == false) )
			{
			 	// A digit after a letter or ")" becomes a subscript. A digit after another digit
			 	// takes a subscript only if that digit was styled, so H10 subscripts both digits.
			 	// Digits after a space, "-" or "+" stay plain, as coefficients.
			 	if(IsInt(Chars[i-1]) == true){ if(Style[i-1] != 0) Style[i] = 1;}  // if it is 2+ ----> all +, all -, no superscript/subscription
			 	else Style[i] = 1;
			}
		}
		else
		{
			if( ((Chars[i].equals("+") == true) || (Chars[i].equals("-") == true)) && (Chars[i-1].equals(" ") == false) )
			{
				// A sign right after ")" is given no style.
				if( (Chars[i-1].equals(")")==true) ||  (IsInt(Chars[i-1])==true) )
				{
					if(Chars[i-1].equals(")")==false)
					{
					// Take only the first two in account for NO, CO, SO

					String pair = Chars[i-3]+Chars[i-2];

					// For NO3- the pair is "NO", so only the sign is raised and the 3 keeps the
					// subscript it got when the digit was visited. For Fe3+ the pair "Fe" is not
					// listed, so the digit and the sign are both superscripted. This works because
					// digits are styled before the sign that follows them.
					if((pair.equals("CO") == true) || (pair.equals("SO") == true) || (pair.equals("PO") == true) || (pair.equals("rO") == true) || (pair.equals("lO") == true) || (pair.equals(  "IO") == true) || (pair.equals("nO") == true) || (pair.equals("NO") == true) || (pair.equals("NH") == true)){if( (Chars[i-2].equals("O") == true) || (Chars[i-2].equals("H") == true)) Style[i] = -1;}   // The + or - refers to the nucleus if a mention of O or H
					else {Style[i-1] = -1; Style[i] = -1;}
					}
				}
				else// If the next character is A, G, I just ignore this thing...
				{
				 if( (Chars[i+1].equals("A")==false)&&(Chars[i+1].equals("G")==false)&&((Chars[i+1].equals("I")&&Chars[i].equals("-"))==false)&&(Chars[i+1].equals(">")==false)&&(Chars[i+1].equals("m")==false)&&(Chars[i+1].equals("S")==false) )Style[i] = -1;
				}
			}
		}
	}
	if(Couleur.equals("")) // Means the std color scheme black has to be applied
	{
		s1 = "<html>";
		for(int i = 3; i < InFormel.length()-3; ++i)
		{
		 	if(Style[i] == 0) s1 = s1+Chars[i];
		 	else if(Style[i] == -1) s1 = s1+"<sup>"+Chars[i]+"</sup>"; else s1 = s1+"<sub>"+Chars[i]+"</sub>";
		}
		s1 = s1+"<sup>&nbsp;</sup><sub>&nbsp;</sub>";
	}
	else  // Each character gets the color given at the same position in Couleur
	{
		String sc;
		s1 = "<html>&nbsp;";
		for(int i = 3; i < InFormel.length()-3; ++i)
		{
		 	if(Style[i] == 0)
		 	{
				// Couleur holds one code per character of Plattformel: "1" is blue, "3" is red,
				// anything else adds no color. It must be at least as long as Plattformel, or
				// substring throws.
				sc = Couleur.substring(i-3,i-2); if(sc.equals("1") == true) s1 = s1+"<font color="+"#0000FF>";
				if(sc.equals("3") == true) s1 = s1+"<font color="+"#FF0000>";
				s1 = s1+Chars[i];
				if(sc.equals("1") == true) s1 = s1+"</font>";
				if(sc.equals("3") == true) s1 = s1+"</font>";
		 	}
		 	else if(Style[i] == -1)
		 	{
				s1 = s1+"<sup>";
				sc = Couleur.substring(i-3,i-2); if(sc.equals("1") == true) s1 = s1+"<font color="+"#0000FF>";
				if(sc.equals("3") == true) s1 = s1+"<font color="+"#FF0000>";
				s1 = s1+Chars[i];
				if(sc.equals("1") == true) s1 = s1+"</font>";
				if(sc.equals("3") == true) s1 = s1+"</font>";
				s1 = s1+"</sup>";
		 	}
			else
			{
				s1 = s1+"<sub>";
				sc = Couleur.substring(i-3,i-2); if(sc.equals("1") == true) s1 = s1+"<font color="+"#0000FF>";
				if(sc.equals("3") == true) s1 = s1+"<font color="+"#FF0000>";
				s1 = s1+Chars[i];
				if(sc.equals("1") == true) s1 = s1+"</font>";
				if(sc.equals("3") == true) s1 = s1+"</font>";
				s1 = s1+"</sub>";
			}
		}
	}
	return s1;
}


// Works in conjonction with HTML formel above
// Returns either the style code of each character ("Style") or the characters ("Text")
// Style codes: 0 (none), 1 (subscript), 2 (decimal point)
public static String StyleFormel(String Plattformel, String waat)
{
 	String s1;
 	if( Plattformel.equals("") ) s1 = "";
        else
        {
	 String InFormel = "   "+Plattformel+"   ";  // To prevent errors, if HCl for example, we need to add three characters: leading space plus...
	 int[] Style = new int[InFormel.length()];
	 String[] Chars = new String [InFormel.length()];
	 for(int  i = 0; i < InFormel.length()-1; ++i)
	 {
		 Chars[i] = InFormel.substring(i,i+1);
		 Style[i] = 0;
	 }
	 for(int  i = 3; i < InFormel.length()-3; ++i)
	 {
		if(IsInt(Chars[i]) == true)
	 	{
		 	if(Chars[i-1].equals(".") == true)
		 	{
			 	 Style[i-1] = 2;
			 	 if(IsInt(Chars[i+1]) == true) ++i;
		 	}
			else if((Chars[i-1].equals(" ") == false) && (Chars[i-1].equals("-") == false) && (Chars[i-1].equals("+") == false) )
	 		{
			 	if(IsInt(Chars[i-1]) == true){ if(Style[i-1] != 0) Style[i] = 1;}  // if it is 2+ ----> all +, all -, no superscript/subscription
			 	else Style[i] = 1;
			}
	 	}
	 }
	 s1 = "";
	 // One code per character, so "CuSO4.5H2O" gives Style "0000120010". Signs are never styled
	 // here. Any other waat returns "".
	 if(waat.equals("Style")) for(int i = 3; i < InFormel.length()-3; ++i) s1 = s1+Style[i];
	 if(waat.equals("Text")) for(int i = 3; i < InFormel.length()-3; ++i) s1 = s1+Chars[i];
	}
 	return s1;
}

}

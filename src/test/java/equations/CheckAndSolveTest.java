/*
 * Runs the parser and solver without a window by calling EqnjDlg's private static CheckEquation
 * and TryToSolve through reflection. CheckEquation returns "" or a mistake text. TryToSolve takes
 * no argument, so it works from the shared state the preceding check left, and results are read
 * back from Geq.CoeffInt. Expected messages are built from the same Geq.Satz texts in English.
 */
package equations;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs an equation as the Ok press does: CheckEquation, then TryToSolve when it found no mistake.
 */
public class CheckAndSolveTest
{
    /**
     * Runs once before all tests, since messages and the element list come from Geq's tables.
     */
    @BeforeClass
    public static void Load()
    {
        Equations.LoadLists();
        // Language 2 selects the third, English, field of each text.
        Geq.Sprooch = 2;
    }

    private static String Ok(String Equation) throws Exception
    {
        // Both methods are static, hence the null receiver when invoking.
        Method Check = EqnjDlg.class.getDeclaredMethod("CheckEquation", String.class);
        Method Solve = EqnjDlg.class.getDeclaredMethod("TryToSolve");
        Check.setAccessible(true);
        Solve.setAccessible(true);
        String Mistake = (String) Check.invoke(null, Equation);
        // The solver runs only when the check reports nothing, as the Ok press does.
        return Mistake.equals("") ? (String) Solve.invoke(null) : Mistake;
    }

    private static String Text(int Index)
    {
        // Example: Satz[62] "Schließen,Fermer,Close" with Sprooch 2 gives field 3, "Close".
        return Geq.NthField(Geq.Satz[Index], ",", Geq.Sprooch + 1);
    }

    @Test
    public void ArrowAndParentheses() throws Exception
    {
        // A missing arrow gives two texts joined by "<br>" in one HTML message.
        assertEquals("<html>" + Text(39) + "<br>" + Text(40), Ok("H2 + O2"));
        // Parentheses around a "+" or an arrow, or nested parentheses, all give text 41.
        assertEquals(Text(41), Ok("(H2+O2)->H2O"));
        assertEquals(Text(41), Ok("H2+(O2->H2O"));
        assertEquals(Text(41), Ok("C(H(O)2)2->CH2O"));
        assertEquals(Text(42), Ok("H2)+O2->H2O"));
        assertEquals(Text(43), Ok("H2+O2->(H2O"));
    }

    @Test
    public void FormulasTwice() throws Exception
    {
        assertEquals("H2" + Text(44), Ok("H2+O2->H2+H2O"));
        assertEquals("H2" + Text(45), Ok("H2+H2+O2->H2O"));
        assertEquals("H2O" + Text(46), Ok("H2+O2->H2O+H2O"));
    }

    @Test
    public void Elements() throws Exception
    {
        // Xx is not in LstElmnts.
        assertEquals(Text(47) + "Xx" + Text(48), Ok("Xx+O2->XxO"));
        // Cl appears only among the reactants, so text 49, "missing among the products", is
        // expected.
        assertEquals(Text(47) + "Cl" + Text(49), Ok("NaCl+H2O->NaOH"));
        assertEquals(Text(47) + "Cl" + Text(50), Ok("Na+H2O->NaOH+HCl"));
    }

    @Test
    public void TooLong() throws Exception
    {
        assertEquals(Text(30), Ok("H2+O2+N2+C+S->H2O"));
        assertEquals(Text(31), Ok("CHONSP->C+H2+O2+N2+S+P"));
        // Eleven distinct elements, H, Li, Be, B, C, N, O, F, Na, Mg and Al, exceed the ten
        // allowed.
        assertEquals(Text(27), Ok("HLiBeBC+NOFNa+MgAl->HLiBeBCNOFNaMgAl"));
    }

    @Test
    public void LinearPass() throws Exception
    {
        // 3 Ca(OH)2 + 2 H3PO4 -> Ca3(PO4)2 + 6 H2O. Ca 3=3, P 2=2, O 14=14, H 12=12.
        assertEquals("Solved", Ok("Ca(OH)2 + H3PO4 -> Ca3(PO4)2 + H2O"));
        assertArrayEquals(new int[] {3, 2, 1, 6}, Arrays.copyOf(Geq.CoeffInt, 4));
        assertEquals("Solved", Ok("KMnO4 + HCl -> KCl + MnCl2 + H2O + Cl2"));
        assertArrayEquals(new int[] {2, 16, 2, 2, 8, 5}, Arrays.copyOf(Geq.CoeffInt, 6));
        // A stray "2+" token on either side is dropped, and the species after it still count.
        assertEquals("Solved", Ok("H2+2+O2->H2O"));
        assertArrayEquals(new int[] {2, 1, 2}, Arrays.copyOf(Geq.CoeffInt, 3));
        assertEquals("Solved", Ok("Fe2O3+CO->Fe+2+CO2"));
        assertArrayEquals(new int[] {1, 3, 2, 3}, Arrays.copyOf(Geq.CoeffInt, 4));
    }

    @Test
    public void BruteForce() throws Exception
    {
        // Several coefficient sets balance this, so the test accepts any positive set with
        // hydrogen and oxygen equal on both sides.
        assertEquals("Solved by BrutForce", Ok("H2 + O2 -> H2O2 + H2O"));
        int[] k = Geq.CoeffInt;
        assertTrue(k[0] > 0 && k[1] > 0 && k[2] > 0 && k[3] > 0);
        assertEquals(2 * k[0], 2 * k[2] + 2 * k[3]);
        assertEquals(2 * k[1], 2 * k[2] + k[3]);
        // O forces k0 = 2 k2, then H needs 2 k0 + 2 k1 = 2 k2, so k1 would be negative.
        assertEquals("Sorry, can't resolve yet!", Ok("H2O + H2 -> H2O2"));
        assertEquals("Not solved", Ok("NaCl + H2O + Na -> NaOH + Cl2 + Na2O + ClO2"));
    }
}

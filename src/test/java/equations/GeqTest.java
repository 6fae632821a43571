/*
 * Checks Geq's static helpers against the compound and element lists from Equations.LoadLists. The
 * helpers cover naming an equation in words, HTML formatting of formulas, style strings and
 * integer parsing. Geq.Sprooch is shared state, so each test sets the language it needs before
 * calling.
 */
package equations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The equation told in words with the start's compound list, and Geq's formatting calls.
 */
public class GeqTest
{
    @BeforeClass
    public static void Load()
    {
        Equations.LoadLists();
    }

    // SetUpFroErnEqn picks one of the two orders at random, so it is asked often enough to meet both.
    private static void AssertWords(int Sprooch, String Equation, String ReactantsFirst, String ProductsFirst)
    {
        Geq.Sprooch = Sprooch;
        // Fills the names for the chosen language, so Sprooch has to be set before this call.
        Geq.GetNamesFormulasErnEqn(Equation);
        for(int i = 0; i < 20; ++i)
        {
            // Either word order passes on every try.
            String s = Geq.SetUpFroErnEqn();
            assertTrue(s, Arrays.asList(ReactantsFirst, ProductsFirst).contains(s));
        }
    }

    @Test
    public void EquationInWords()
    {
        AssertWords(0, "2 H2 + O2 -> 2 H2O", "Die Reaktion zwischen Wasserstoff und Sauerstoff ergibt Wasser.",
            "Man erhält Wasser bei der Reaktion von Wasserstoff mit Sauerstoff.");
        // French adds articles from the lowercase names: "le dihydrogène", "de l'eau".
        AssertWords(1, "2 H2 + O2 -> 2 H2O", "La réaction entre le dihydrogène et le dioxygène donne de l'eau.",
            "On obtient de l'eau par la réaction entre le dihydrogène et le dioxygène.");
        AssertWords(2, "2 H2 + O2 -> 2 H2O", "The reaction between hydrogen and oxygen gives water.",
            "Water is obtained by the reaction of hydrogen with oxygen.");
        // A single reactant gives "decomposition" wording instead of "reaction between".
        AssertWords(2, "CaCO3 -> CaO + CO2", "The decomposition of calcium carbonate gives calcium oxide and carbon dioxide.",
            "Calcium oxide and carbon dioxide are obtained by decomposition of calcium carbonate.");
        // "de" before "le carbonate" becomes "du".
        AssertWords(1, "CaCO3 -> CaO + CO2", "La décomposition du carbonate de calcium donne de l'oxyde de calcium et du dioxyde de carbone.",
            "On obtient de l'oxyde de calcium et du dioxyde de carbone par décomposition du carbonate de calcium.");
    }

    @Test
    public void TrailingXTakesTheSecondName()
    {
        Geq.Sprooch = 2;
        Geq.GetNamesFormulasErnEqn("C + O2 -> CO2x");
        // CO2x is the third species, so index 2 gets the second name of CO2.
        assertEquals("carbonic gas", Geq.EqnN[2]);
    }

    @Test
    public void HTMLFormel()
    {
        // Digits after a letter are subscripted and the leading 2 stays plain. Output ends with an
        // empty superscript and subscript.
        assertEquals("<html>2 H<sub>2</sub> + O<sub>2</sub> -> 2 H<sub>2</sub>O<sup>&nbsp;</sup><sub>&nbsp;</sub>",
            Geq.HTMLFormel("2 H2 + O2 -> 2 H2O", ""));
        // Digits before a trailing + or - become superscripts with the sign: Fe3+ gives sup 3 then
        // sup +.
        assertEquals("<html>NO<sub>3</sub><sup>-</sup> + Fe<sup>3</sup><sup>+</sup> + SO<sub>4</sub><sup>2</sup><sup>-</sup>"
            + "<sup>&nbsp;</sup><sub>&nbsp;</sub>", Geq.HTMLFormel("NO3- + Fe3+ + SO42-", ""));
        // Each style digit matches a character: H with 3 is red, 2 with 1 is a blue subscript, O
        // with 0 stays plain.
        assertEquals("<html>&nbsp;<font color=#FF0000>H</font><sub><font color=#0000FF>2</font></sub>O",
            Geq.HTMLFormel("H2O", "310"));
    }

    @Test
    public void StyleFormel()
    {
        // One digit per character: the subscript digits 4 and 2 get 1, the dot gets 2, and the 5
        // after it gets 0.
        assertEquals("0000120010", Geq.StyleFormel("CuSO4.5H2O", "Style"));
        assertEquals("CuSO4.5H2O", Geq.StyleFormel("CuSO4.5H2O", "Text"));
    }

    @Test
    public void IntValue()
    {
        // An empty string counts as 1.
        assertEquals(1, Geq.IntValue(""));
        assertEquals(12, Geq.IntValue("12"));
        // Trailing non-digits give 0.
        assertEquals(0, Geq.IntValue("1a"));
        // A leading zero gives 999, not 42.
        assertEquals(999, Geq.IntValue("0042"));
    }
}

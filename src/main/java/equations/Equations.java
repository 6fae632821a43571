/*
 * Sets up the shared static tables in Geq, lets the dialog take an equation, then prints and shows
 * the balanced result. LoadLists must run before anything reads Geq's texts or element and
 * compound lists, and the tests call it as their own setup. After the dialog, main rebuilds the
 * equation from the coefficient and formula arrays the dialog left in Geq. Reactants come first
 * and products after. It prints the result as plain text and shows it as HTML.
 */
package equations;

import java.util.Arrays;

import javax.swing.JOptionPane;

/**
 * Starts the program: loads the texts and lists of Geq, opens the equation dialog and shows the
 * balanced equation. An optional first argument 0, 1 or 2 chooses German, French or English.
 */
public class Equations
{
    /**
     * Example: with Enu 2, Pnu 1, EqnK {2, 1, 2} and EqnF {H2, O2, H2O}, the loop builds "2 H2 +
     * O2 -> 2 H2O".
     */
    public static void main(String[] args)
    {
        // Runs before the language argument is read, so an argument always overrides whatever
        // default LoadLists leaves.
        LoadLists();
        // Integer.parseInt throws NumberFormatException for a non-integer argument, so the program
        // stops before any window opens.
        if(args.length > 0) Geq.Sprooch = Integer.parseInt(args[0]);
        // main reads Geq.EqEntered right after this call, so it relies on the dialog having
        // finished by then. The tests show that Close leaves EqEntered empty.
        new EqnjDlg().setVisible(true);
        if(Geq.EqEntered.equals("") == false)
        {
            String Equation = "";
            // Indices below Enu are reactants and the next Pnu are products, so index Enu is where
            // the arrow goes.
            for(int i = 0; i < Geq.Enu + Geq.Pnu; ++i)
            {
                // The else keeps a "+" from standing next to the arrow, and no separator comes
                // before index 0.
                if(i == Geq.Enu) Equation = Equation + " -> ";
                else if(i > 0) Equation = Equation + " + ";
                // A coefficient of 1 is left out, as chemists write it.
                if(Geq.EqnK[i] != 1) Equation = Equation + Geq.EqnK[i] + " ";
                Equation = Equation + Geq.EqnF[i];
            }
            System.out.println(Equation);
            // With an empty style string HTMLFormel subscripts the digits inside formulas and
            // leaves leading coefficients plain, as GeqTest checks.
            JOptionPane.showMessageDialog(null, Geq.HTMLFormel(Equation, ""));
        }
        // Ends the JVM even if Swing threads started by the dialog are still alive.
        System.exit(0);
    }

    // Each text is "German,French,English", so none holds a comma.
    public static void LoadLists()
    {
        // Only these indices are filled here, and callers pick a field with Geq.NthField(text,
        // ",", Sprooch + 1).
        Geq.Satz[6] = "Die Koeffizienten wurden durch Probieren gefunden,Les coefficients ont été trouvés par essais,The coefficients were found by trying them";
        Geq.Satz[9] = "Gleichung eingeben,Entrer une équation,Enter an equation";
        Geq.Satz[12] = "eine Kombination nach der anderen.,une combinaison après l'autre.,one combination after another.";
        Geq.Satz[14] = "Keine der probierten Koeffizienten gleicht die Gleichung aus.,Aucun des coefficients essayés n'équilibre l'équation.,No coefficients tried balance the equation.";
        Geq.Satz[27] = "Die Gleichung enthält mehr als 10 Elemente.,L'équation contient plus de 10 éléments.,The equation holds more than 10 elements.";
        Geq.Satz[29] = "Die Gleichung konnte nicht gelesen werden.,L'équation n'a pas pu être lue.,The equation could not be read.";
        // Texts 44 to 50 have a leading or trailing space because a formula or element symbol is
        // joined directly to them, as in "H2" plus text 44.
        Geq.Satz[30] = "Mehr als vier Edukte sind nicht erlaubt.,Plus de quatre réactifs ne sont pas permis.,More than four reactants are not allowed.";
        Geq.Satz[31] = "Mehr als fünf Produkte sind nicht erlaubt.,Plus de cinq produits ne sont pas permis.,More than five products are not allowed.";
        Geq.Satz[39] = "Der Reaktionspfeil fehlt.,La flèche de la réaction manque.,The reaction arrow is missing.";
        Geq.Satz[40] = "Tippe - oder > für den Pfeil.,Tapez - ou > pour la flèche.,Type - or > for the arrow.";
        Geq.Satz[41] = "In Klammern stehen weder Zeichen noch eine zweite (.,Ni signe ni deuxième ( entre parenthèses.,No sign and no second ( inside parentheses.";
        Geq.Satz[42] = "Eine ) steht ohne (.,Une ) est sans (.,A ) stands without (.";
        Geq.Satz[43] = "Eine ( wird nie geschlossen.,Une ( n'est jamais fermée.,A ( is never closed.";
        Geq.Satz[44] = " steht auf beiden Seiten., figure des deux côtés., stands on both sides.";
        Geq.Satz[45] = " steht zweimal bei den Edukten., figure deux fois parmi les réactifs., stands twice among the reactants.";
        Geq.Satz[46] = " steht zweimal bei den Produkten., figure deux fois parmi les produits., stands twice among the products.";
        Geq.Satz[47] = "Das Element ,L'élément ,The element ";
        Geq.Satz[48] = " ist unbekannt., est inconnu., is unknown.";
        Geq.Satz[49] = " fehlt bei den Produkten., manque parmi les produits., is missing among the products.";
        Geq.Satz[50] = " fehlt bei den Edukten., manque parmi les réactifs., is missing among the reactants.";
        Geq.Satz[60] = "Diese Gleichung kann nicht ausgeglichen werden.,Cette équation ne peut pas être équilibrée.,This equation cannot be balanced.";
        Geq.Satz[62] = "Schließen,Fermer,Close";
        Geq.Satz[63] = "Pfeil: - oder > tippen,Flèche: tapez - ou >,Arrow: type - or >";
        // Element symbols in order of atomic number from H to Mt. A symbol not in this array gets
        // text 48, "is unknown".
        Geq.LstElmnts = new String[] {"H", "He", "Li", "Be", "B", "C", "N", "O", "F", "Ne",
            "Na", "Mg", "Al", "Si", "P", "S", "Cl", "Ar", "K", "Ca", "Sc", "Ti", "V", "Cr", "Mn", "Fe",
            "Co", "Ni", "Cu", "Zn", "Ga", "Ge", "As", "Se", "Br", "Kr", "Rb", "Sr", "Y", "Zr", "Nb",
            "Mo", "Tc", "Ru", "Rh", "Pd", "Ag", "Cd", "In", "Sn", "Sb", "Te", "I", "Xe", "Cs", "Ba",
            "La", "Ce", "Pr", "Nd", "Pm", "Sm", "Eu", "Gd", "Tb", "Dy", "Ho", "Er", "Tm", "Yb", "Lu",
            "Hf", "Ta", "W", "Re", "Os", "Ir", "Pt", "Au", "Hg", "Tl", "Pb", "Bi", "Po", "At", "Rn",
            "Fr", "Ra", "Ac", "Th", "Pa", "U", "Np", "Pu", "Am", "Cm", "Bk", "Cf", "Es", "Fm", "Md",
            "No", "Lr", "Rf", "Db", "Sg", "Bh", "Hs", "Mt"};
        // A formula that stands twice in a row has a second name, which a trailing "x" on the
        // equation selects. French names are lowercase so that LouLe and DelOuDu find the article.
        String[][] Compounds = {{"H2", "Wasserstoff,dihydrogène,hydrogen"}, {"O2", "Sauerstoff,dioxygène,oxygen"},
            {"H2O", "Wasser,eau,water"}, {"C", "Kohlenstoff,carbone,carbon"},
            {"CO", "Kohlenmonoxid,monoxyde de carbone,carbon monoxide"},
            {"CO2", "Kohlendioxid,dioxyde de carbone,carbon dioxide"}, {"CO2", "Kohlensäuregas,gaz carbonique,carbonic gas"},
            {"CH4", "Methan,méthane,methane"}, {"Na", "Natrium,sodium,sodium"}, {"Cl2", "Chlor,dichlore,chlorine"},
            {"NaCl", "Natriumchlorid,chlorure de sodium,sodium chloride"},
            {"HCl", "Chlorwasserstoff,chlorure d'hydrogène,hydrogen chloride"},
            {"NaOH", "Natriumhydroxid,hydroxyde de sodium,sodium hydroxide"}, {"Fe", "Eisen,fer,iron"},
            {"Fe2O3", "Eisen(III)-oxid,oxyde de fer(III),iron(III) oxide"}, {"Zn", "Zink,zinc,zinc"},
            {"H2SO4", "Schwefelsäure,acide sulfurique,sulfuric acid"}, {"ZnSO4", "Zinksulfat,sulfate de zinc,zinc sulfate"},
            {"CaCO3", "Calciumcarbonat,carbonate de calcium,calcium carbonate"},
            {"CaO", "Calciumoxid,oxyde de calcium,calcium oxide"}};
        // Fills every slot with "" first, so slots past the copied compounds hold empty strings
        // rather than null. Filling after the loop would wipe the compounds.
        Arrays.fill(Geq.LstFormel, "");
        // LstFormel and LstNom must each have at least Compounds.length slots, or the copy throws
        // ArrayIndexOutOfBoundsException.
        for(int i = 0; i < Compounds.length; ++i)
        {
            // The same index is used for the formula and its names, which keeps each formula
            // paired with its names.
            Geq.LstFormel[i] = Compounds[i][0];
            Geq.LstNom[i] = Compounds[i][1];
        }
    }
}

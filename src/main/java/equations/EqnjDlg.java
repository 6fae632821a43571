/*
 * A modal dialog takes a chemical equation typed by the user, restyles it as it is typed and, on
 * Ok, balances it, leaving the result in static fields of Geq. The Ok handler first runs
 * CheckEquation, which normalizes the text, hands it to Geq.GetFormulasErnEqn and returns a
 * message for bad input; TryToSolve runs only when that message is empty. TryToSolve builds one
 * linear row per element in Geq.EqLinFrac, fixes the first coefficient at 1 and eliminates
 * unknowns with Resolve_nAEQmB, ResolveEqtns and CalcNewFactors over up to ten passes. It then
 * scales the result to integers and verifies it with SameNbOfAtoms, or falls back to
 * SolveByBruteForce. The solver methods are static and share state only through Geq, so
 * InitializeMatrix needs the arrays that TryToSolve allocates first.
 */
package equations;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Every control sits at an absolute pixel position computed from Geq.FontWH text metrics, and the
 * solver helpers below read and write only Geq's static fields.
 */
public class EqnjDlg extends JDialog
{
    private JButton jBtnOk=new JButton("Ok");
    private JButton jBtnClose=new JButton("");  
    private JLabel jLblHelp=new JLabel();
    /**
     * A styled pane lets DoChanges set subscript and superscript per character; only the text
     * before its first line break is styled.
     */
    private JTextPane jEqnIn=new JTextPane();
    
    public EqnjDlg()
    {
        // dx is the width of six 'O' in 15-point Arial and dy is twice the height of one 'O'; dy
        // is the height of both buttons, and the dialog height reserves two of them.
        int dx=Geq.FontWH("Arial",15,"OOOOOO").x;
        int dy=2*Geq.FontWH("Arial",15,"O").y;
        Font font=new Font("Arial",Font.PLAIN,24);

        // Because the dialog is modal, a caller's setVisible(true) returns only once it is hidden,
        // when Geq.EqEntered and, after a solve, Geq.EqnK hold the outcome.
        setModal(true);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent we)
            {
                // Closed by the window's own button: no equation, as with the Close button.
                Geq.EqEntered="";
            }
        });
        // With a null layout every component is placed by setBounds alone.
        getContentPane().setLayout(null);
        setResizable(false);
        // ****** help ************
        jLblHelp.setForeground(Color.BLUE);
        jLblHelp.setFont(new Font("Arial",Font.PLAIN,13));
        getContentPane().add(jLblHelp);
        // ********** input ********
        jEqnIn.setBorder(BorderFactory.createLoweredBevelBorder());
        jEqnIn.setFont(font);
        // The input box sits at (10,10); its width is ten times six 'O' in 24-point Arial plus 10
        // pixels, and its height is one and a half text lines. The dialog size and the positions
        // of the other controls are derived from these bounds.
        jEqnIn.setBounds(10,10,10+10*Geq.FontWH("Arial",24,"OOOOOO").x,3*Geq.FontWH("Arial",24,"O").y/2);
        getContentPane().add(jEqnIn);
        // Only insertions restyle. DoChanges removes text and sets character attributes, which
        // fire removeUpdate and changedUpdate, so those two stay empty and the styling cannot
        // trigger itself. Deleting text leaves the remaining attributes as they were.
        jEqnIn.getDocument().addDocumentListener(new DocumentListener()
        {
            @Override
            public void insertUpdate(DocumentEvent de) 
            {
                DoChanges();
            }
            @Override
            public void removeUpdate(DocumentEvent de) {}
            @Override
            public void changedUpdate(DocumentEvent de) {}
        }); 
        //*** when key is ">" or "-" the arrow character is inserted instead
        jEqnIn.addKeyListener(new KeyListener()
        {
            @Override
            public void keyTyped(KeyEvent ke)
            {
                // Typing '-' then '>' therefore gives two arrows. CheckEquation turns every arrow
                // into "->" and keeps only the first '>' with the character before it, so
                // "H2→→H2O" still reduces to "H2->H2O". Pasted text does not pass through this
                // listener.
                if((ke.getKeyChar()=='>')||(ke.getKeyChar()=='-'))
                     ke.setKeyChar("\u2192".charAt(0));
            }
            @Override
            public void keyPressed(KeyEvent ke){}
            @Override
            public void keyReleased(KeyEvent ke){}
        });
        // *************** buttons **************
        font=new Font("Arial",Font.PLAIN,15);
        jBtnClose.setFont(font);
        jBtnClose.setHorizontalAlignment(SwingConstants.CENTER);
        // This label and every other shown text come from a Geq.Satz entry through Geq.NthField
        // with "," and Geq.Sprooch+1.
        jBtnClose.setText(Geq.NthField(Geq.Satz[62],",",Geq.Sprooch+1));
        getContentPane().add(jBtnClose);
        // The listener reacts to mouse presses only; activating the button from the keyboard sends
        // no MouseEvent and does nothing, and the same holds for Ok.
        jBtnClose.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent me)
            {
                // An empty Geq.EqEntered marks the dialog as left without an equation, matching
                // the window close handler.
                Geq.EqEntered="";
                setVisible(false);
                dispose();
            }           
        });
        // This placement is provisional; Ok is placed again once the dialog size is known, and
        // that later call decides its final position.
        jBtnOk.setBounds((20+10*dx+40-Geq.FontWH("Arial",15,"OOOOOOOOO").x)/2,(5+jEqnIn.getBounds().y+jEqnIn.getBounds().height),Geq.FontWH("Arial",15,"OOOOOOOOOO").x,dy);
        jBtnOk.setFont(font);
        getContentPane().add(jBtnOk);
        jBtnOk.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent me)
            {
                // Geq.EqEntered keeps the raw text with its arrows; CheckEquation works on a copy
                // in which each arrow becomes "->".
                Geq.EqEntered=jEqnIn.getText();
                String s=CheckEquation(Geq.EqEntered);
                // A non-empty result is an error message: it is shown, and the dialog stays open
                // for editing.
                if(!s.equals(""))
                {
                    JOptionPane.showMessageDialog(jBtnOk,s,"Info",JOptionPane.INFORMATION_MESSAGE,new ImageIcon(getClass().getResource("resources/InfoDlg.png")));
                    // Setting the same text again re-inserts it, and the insertion restyles it
                    // through the document listener.
                    jEqnIn.setText(Geq.EqEntered);
                }
                else
                {
                    // TryToSolve is reached only after a clean check, because it reads the
                    // formulas, element lists and counts that CheckEquation left in Geq.
                    String Result=TryToSolve();
                    // Both success results, "Solved" and "Solved by BrutForce", begin with these
                    // six characters. Every string TryToSolve can return is at least six
                    // characters long, so the substring cannot fail.
                    if(Result.substring(0,6).equals("Solved"))
                    {
                        // Geq.EqnK receives the integer coefficients for the caller, and the
                        // BruteForce methods also start each coefficient's search from Geq.EqnK.
                        for(int i=0;i<Geq.NbOfVars;i++) Geq.EqnK[i]=Geq.CoeffInt[i];
                        if(Result.equals("Solved by BrutForce"))
                        {
                            s="<html>" + Geq.NthField(Geq.Satz[6],",",Geq.Sprooch+1) 
                                + "<br>" + Geq.NthField(Geq.Satz[12],",",Geq.Sprooch+1);
                            JOptionPane.showMessageDialog(jBtnOk,s,"Info",JOptionPane.INFORMATION_MESSAGE,new ImageIcon(getClass().getResource("resources/InfoDlg.png")));
                        }
                        setVisible(false);
                        dispose();
                    }
                    else 
                        if(Result.equals("Sorry, can't resolve yet!"))
                    {
                        // The input passed every check but no solution was found; the typed text
                        // stays unchanged.
                        JOptionPane.showMessageDialog(jBtnOk,Geq.NthField(Geq.Satz[60],",",Geq.Sprooch+1),"Info",JOptionPane.INFORMATION_MESSAGE,new ImageIcon(getClass().getResource("resources/InfoDlg.png")));
                    }
                    else
                    {
                        // Any other result, such as "Not solved" from SolveByBruteForce, shows a
                        // different message and puts the entered text back.
                        JOptionPane.showMessageDialog(jBtnOk,Geq.NthField(Geq.Satz[14],",",Geq.Sprooch+1),"Info",JOptionPane.INFORMATION_MESSAGE,new ImageIcon(getClass().getResource("resources/InfoDlg.png")));
                        jEqnIn.setText(Geq.EqEntered);
                    }
                }
            }           
        });
        Insets insets=getInsets();
        // The previous equation is pre-filled; a non-empty text fires insertUpdate, so it is
        // already styled when the dialog appears.
        jEqnIn.setText(Geq.EqEntered);
        setTitle(Geq.NthField(Geq.Satz[9],",",Geq.Sprooch+1));
        // The width adds the left inset, the input box's right edge and a 10-pixel margin. The
        // height adds the top inset, the box's bottom edge, 25 pixels of gaps and two dy for the
        // button row.
        setSize(insets.left+10+jEqnIn.getBounds().x+jEqnIn.getBounds().width,
            insets.top+5+jEqnIn.getBounds().y+jEqnIn.getBounds().height+20+2*dy);
        // This is Ok's final placement: x is half of the dialog width minus the width of nine 'O'
        // in 15-point Arial.
        jBtnOk.setBounds((getSize().width-Geq.FontWH("Arial",15,"OOOOOOOOO").x)/2,
            (getSize().height-dy-jEqnIn.getBounds().y+jEqnIn.getBounds().height)/2,
            Geq.FontWH("Arial",15,"OOOOOOOOOO").x,dy);
        jBtnClose.setBounds(10,jBtnOk.getBounds().y,Geq.FontWH("Arial",20,"OOOOOOOO").x,dy);
        // The help label's left edge lies five six-'O' widths left of the input box's right edge,
        // and the label is four 13-point lines tall.
        jLblHelp.setBounds(jEqnIn.getBounds().x+jEqnIn.getBounds().width-5*Geq.FontWH("Arial",13,"OOOOOO").x,
            (getSize().height-4*Geq.FontWH("Arial",13,"O").y-jEqnIn.getBounds().y+jEqnIn.getBounds().height)/2, 
            10+5*Geq.FontWH("Arial",13,"OOOOOO").x,4*Geq.FontWH("Arial",13,"O").y);
        jLblHelp.setText(Geq.NthField(Geq.Satz[63],",",Geq.Sprooch+1));
    }

    /**
     * Returns "" when the input is accepted, and otherwise a message for the user. Besides
     * checking, it rewrites the text into the spaced form "coef formula + formula -> coef formula"
     * and passes it to Geq.GetFormulasErnEqn; the later checks and TryToSolve read what that call
     * leaves in Geq. Empty input returns "" with no check and no parsing. Each check runs only
     * while Mistake is still empty, so the first failure wins, and any exception becomes the
     * Geq.Satz[29] message.
     */
    private static String CheckEquation(String Ineqtn)
    {
        String Mistake = "";
        try
       {
            // The pane's arrow character becomes "->", so text typed with arrows and pasted "->"
            // are handled the same way.
            String s="",equation=Ineqtn.replace("\u2192","->");
            if(!equation.equals(""))
            {
                for(int i=0;i<equation.length();i++)
                    if(!equation.substring(i,i+1).equals(" ")) s=s+equation.substring(i,i+1);
                if(equation.indexOf("->")==-1)
                    Mistake="<html>" + Geq.NthField(Geq.Satz[39],",",Geq.Sprooch+1) + "<br>" + Geq.NthField(Geq.Satz[40],",",Geq.Sprooch+1);
                if(Mistake.equals(""))
                {
                    s=s+" ";
                    equation="";
                    int i;
                    boolean ArrowFound=false;
                    // The filter keeps only characters accepted by Geq.IsMaj, Geq.IsMin or
                    // Geq.IsInt, plus '(', ')' and '+'. A lone '-' is dropped; only the first '>'
                    // is copied, together with the character before it.
                    for(i=0;i<s.length();i++)
                    {
                        if(Geq.IsMaj(s.substring(i,i+1))) equation=equation+s.substring(i,i+1);
                        else
                            if(Geq.IsMin(s.substring(i,i+1))) equation=equation+s.substring(i,i+1);
                        else
                            if(Geq.IsInt(s.substring(i,i+1))) equation=equation+s.substring(i,i+1);
                        else
                        {
                            if(s.substring(i,i+1).equals("(")||s.substring(i,i+1).equals(")")||s.substring(i,i+1).equals("+")) equation=equation+s.substring(i,i+1);
                            if(s.substring(i,i+1).equals(">")&&!ArrowFound)
                            {
                                // This normally appends "->". A '>' as the very first character
                                // would ask for index -1 and end in the catch.
                                equation=equation+s.substring(i-1,i+1);
                                ArrowFound=true;
                            }
                        }
                    }
                    // Trailing '+' signs are cut one at a time, so "H2+O2->H2O++" becomes
                    // "H2+O2->H2O".
                    i=equation.length();
                    do{
                        if(equation.substring(i-1,i).equals("+"))
                        {
                            equation=equation.substring(0,i-1);
                            i--;
                        }
                    }while(equation.substring(i-1,i).equals("+"));
                    // Empty "()" pairs are removed until none remain, so "(())" disappears in two
                    // rounds. The search runs on the text padded with a leading space, so i is one
                    // past the pair's start in equation: for "A()B", i is 2 and equation becomes
                    // "A" + "B".
                    do{
                        s=" "+equation+" ";
                        i=s.indexOf("()");
                        if(i>-1)
                        {
                            s=equation;
                            equation=s.substring(0,i-1)+s.substring(i+1,s.length());
                            equation=equation.trim();
                        }
                    }while(i>-1);
                    // Scans the parentheses, with i counting '(' and k counting ')' seen so far. A
                    // '+' or '-' while a parenthesis is open, or nesting deeper than one level,
                    // gives Geq.Satz[41]; a ')' without an earlier '(' gives Geq.Satz[42].
                    s=equation;
                    i=0;
                    int j,k=0;
                    for(j=0;j<s.length();j++)
                    {
                        // This test runs before the current character is counted, so "Ca(OH)2"
                        // passes while "(A+B)" fails at the '+'.
                        if((s.substring(j,j+1).equals("+")||s.substring(j,j+1).equals("-"))&&i>k)
                        {
                            Mistake=Geq.NthField(Geq.Satz[41],",",Geq.Sprooch+1);
                            break;
                        }
                        if(s.substring(j,j+1).equals("(")) i++;
                        if(s.substring(j,j+1).equals(")")) k++;
                        if(k>i&&Mistake.equals(""))
                        {
                            Mistake=Geq.NthField(Geq.Satz[42],",",Geq.Sprooch+1);
                            j=s.length();
                        }
                        if(Math.abs(i-k)>1&&Mistake.equals(""))
                        {
                            Mistake=Geq.NthField(Geq.Satz[41],",",Geq.Sprooch+1);
                            j=s.length();
                        }
                    }
                    // After the scan, more '(' than ')' gives Geq.Satz[43].
                    if(i>k&&Mistake.equals("")) Mistake=Geq.NthField(Geq.Satz[43],",",Geq.Sprooch+1);
                    if(i<k&&Mistake.equals("")) Mistake=Geq.NthField(Geq.Satz[42],",",Geq.Sprooch+1);
                    if(Mistake.equals(""))
                    {
                        // From here the text is rebuilt term by term, and the characters before
                        // each term's first Geq.IsMaj character or '(' are split off as a
                        // coefficient followed by a space. Trace for "2H2+O2->2H2O": "2 " is split
                        // off; '+' at index 2 comes before '-' at index 5, so "H2 + " follows;
                        // "O2" has no '+' before the arrow and gets " -> "; the right side then
                        // adds "2 " and "H2O". The result is "2 H2 + O2 -> 2 H2O".
                        s=equation;
                        for(j=0,i=0;i<s.length();i++)
                            if(Geq.IsMaj(s.substring(i,i+1))||s.substring(i,i+1).equals("("))
                            {
                                j=i;
                                i=s.length();
                            }
                        equation="";
                        // j stays 0 when the term starts with such a character or contains none,
                        // and then nothing is split off.
                        if(j!=0)
                        {
                            equation=s.substring(0,j)+" ";
                            s=s.substring(j,s.length());
                        }           
                        j=s.indexOf("+");
                        i=s.indexOf("-");
                        // A '+' found before the arrow's '-' means another formula follows on the
                        // left; otherwise this term runs up to the arrow and is followed by " ->
                        // ".
                        if(j<=i&&j!=-1)
                        {
                            equation=equation+s.substring(0,j)+" + ";
                            s=s.substring(j+1,s.length());
                            for(j=0,i=0;i<s.length();i++)
                                if(Geq.IsMaj(s.substring(i,i+1))||s.substring(i,i+1).equals("("))
                                {
                                    j=i;
                                    i=s.length();
                                }
                            if(j!=0)
                            {
                                equation=equation+s.substring(0,j)+" ";
                                s=s.substring(j,s.length());
                            }           
                            j=s.indexOf("+");
                            i=s.indexOf("-");
                            if(j<=i&&j!=-1)
                            {
                                equation=equation+s.substring(0,j)+" + ";
                                s=s.substring(j+1,s.length());
                                for(j=0,i=0;i<s.length();i++)
                                    if(Geq.IsMaj(s.substring(i,i+1))||s.substring(i,i+1).equals("("))
                                    {
                                        j=i;
                                        i=s.length();
                                    }
                                if(j!=0)
                                {
                                    equation=equation+s.substring(0,j)+" ";
                                    s=s.substring(j,s.length());
                                }           
                                j=s.indexOf("+");
                                i=s.indexOf("-");
                                if(j<=i&&j!=-1)
                                {
                                    equation=equation+s.substring(0,j)+" + ";
                                    s=s.substring(j+1,s.length());
                                    for(j=0,i=0;i<s.length();i++)
                                        if(Geq.IsMaj(s.substring(i,i+1))||s.substring(i,i+1).equals("("))
                                        {
                                            j=i;
                                            i=s.length();
                                        }
                                    if(j!=0)
                                    {
                                        equation=equation+s.substring(0,j)+" ";
                                        s=s.substring(j,s.length());
                                    }           
                                    j=s.indexOf("+");
                                    i=s.indexOf("-");
                                    // Another '+' before the arrow would start a fifth left
                                    // formula and is rejected, so the left side holds at most four
                                    // formulas.
                                    if(j<=i&&j!=-1) Mistake=Geq.NthField(Geq.Satz[30],",",Geq.Sprooch+1);
                                    else
                                    {
                                        // s keeps the arrow; the right-side step below skips past
                                        // its '>'.
                                        equation=equation+s.substring(0,i)+" -> ";
                                        s=s.substring(i,s.length());
                                    }
                                }
                                else
                                {
                                    equation=equation+s.substring(0,i)+" -> ";
                                    s=s.substring(i,s.length());
                                }
                            }
                            else
                            {
                                equation=equation+s.substring(0,i)+" -> ";
                                s=s.substring(i,s.length());
                            }
                        }
                        else
                        {
                            equation=equation+s.substring(0,i)+" -> ";
                            s=s.substring(i,s.length());
                        }
                    }
                    if(Mistake.equals(""))
                    {
                        // On the right side, everything after the first '>' is split the same way.
                        // There is no arrow to look for, so a term with no '+' after it is the
                        // last.
                        j=s.indexOf(">");
                        s=s.substring(j+1,s.length());
                        for(j=0,i=0;i<s.length();i++)
                            if(Geq.IsMaj(s.substring(i,i+1))||s.substring(i,i+1).equals("("))
                            {
                                j=i;
                                i=s.length();
                            }
                        if(j!=0)
                        {
                            equation=equation+s.substring(0,j)+" ";
                            s=s.substring(j,s.length());
                        }           
                        j=s.indexOf("+");
                        if(j==-1) equation=equation+s;
                        else
                        {
                            equation=equation+s.substring(0,j)+" + ";
                            s=s.substring(j+1,s.length());
                            for(j=0,i=0;i<s.length();i++)
                                if(Geq.IsMaj(s.substring(i,i+1))||s.substring(i,i+1).equals("("))
                                {
                                    j=i;
                                    i=s.length();
                                }
                            if(j!=0)
                            {
                                equation=equation+s.substring(0,j)+" ";
                                s=s.substring(j,s.length());
                            }           
                            j=s.indexOf("+");
                            if(j==-1) equation=equation+s;
                            else
                            {
                                equation=equation+s.substring(0,j)+" + ";
                                s=s.substring(j+1,s.length());
                                for(j=0,i=0;i<s.length();i++)
                                    if(Geq.IsMaj(s.substring(i,i+1))||s.substring(i,i+1).equals("("))
                                    {
                                        j=i;
                                        i=s.length();
                                    }
                                if(j!=0)
                                {
                                    equation=equation+s.substring(0,j)+" ";
                                    s=s.substring(j,s.length());
                                }           
                                j=s.indexOf("+");
                                if(j==-1) equation=equation+s;
                                else
                                {
                                    equation=equation+s.substring(0,j)+" + ";
                                    s=s.substring(j+1,s.length());
                                    for(j=0,i=0;i<s.length();i++)
                                        if(Geq.IsMaj(s.substring(i,i+1))||s.substring(i,i+1).equals("("))
                                        {
                                            j=i;
                                            i=s.length();
                                        }
                                    if(j!=0)
                                    {
                                        equation=equation+s.substring(0,j)+" ";
                                        s=s.substring(j,s.length());
                                    }           
                                    j=s.indexOf("+");
                                    if(j==-1) equation=equation+s;
                                    else
                                    {
                                        equation=equation+s.substring(0,j)+" + ";
                                        s=s.substring(j+1,s.length());
                                        for(j=0,i=0;i<s.length();i++)
                                            if(Geq.IsMaj(s.substring(i,i+1))||s.substring(i,i+1).equals("("))
                                            {
                                                j=i;
                                                i=s.length();
                                            }
                                        if(j!=0)
                                        {
                                            equation=equation+s.substring(0,j)+" ";
                                            s=s.substring(j,s.length());
                                        }           
                                        j=s.indexOf("+");
                                        // A '+' after the fifth right-side formula is rejected, so
                                        // the right side holds at most five formulas.
                                        if(j==-1) equation=equation+s;
                                        else Mistake=Geq.NthField(Geq.Satz[31],",",Geq.Sprooch+1);
                                    }
                                }
                            }
                        }
                    }
                    if(Mistake.equals(""))
                    {
                        // The normalized text is parsed here with spaces at both ends. The checks
                        // below then read Geq.EqnF, Geq.Enu, Geq.Pnu, Geq.tElmt, Geq.tElmtP and
                        // the element counts.
                        Geq.GetFormulasErnEqn(" "+equation+" ");
                        Geq.EliminateDoubles();
                        // Entries 0 to Enu-1 of Geq.EqnF are the left formulas and Enu to
                        // Enu+Pnu-1 the right ones; setting both indexes past their ends stops
                        // both loops at the first match.
                        for(i=0;i<Geq.Enu;i++)//identical formulas on both sides
                            for(j=Geq.Enu;j<Geq.Enu+Geq.Pnu;j++)
                                if(Geq.EqnF[i].equals(Geq.EqnF[j]))
                                {
                                    Mistake=Geq.EqnF[i]+Geq.NthField(Geq.Satz[44],",",Geq.Sprooch+1);
                                    i=Geq.Enu;j=Geq.Enu+Geq.Pnu;
                                }
                    }
                    if(Mistake.equals(""))
                    {
                        // This catches the same formula twice on the left; the next block does the
                        // same for the right.
                        for(i=0;i<Geq.Enu;i++)
                            for(j=0;j<Geq.Enu;j++)
                                if((i!=j)&&(Geq.EqnF[i].equals(Geq.EqnF[j])))
                                {
                                    Mistake=Geq.EqnF[i]+Geq.NthField(Geq.Satz[45],",",Geq.Sprooch+1);
                                    i=Geq.Enu;j=Geq.Enu;
                                }
                    }
                    if(Mistake.equals(""))
                    {
                        for(i=Geq.Enu;i<Geq.Enu+Geq.Pnu;i++)
                            for(j=Geq.Enu;j<Geq.Enu+Geq.Pnu;j++)
                                if((i!=j)&&(Geq.EqnF[i].equals(Geq.EqnF[j])))
                                {
                                    Mistake=Geq.EqnF[i]+Geq.NthField(Geq.Satz[46],",",Geq.Sprooch+1);
                                    i=Geq.Enu+Geq.Pnu;j=Geq.Enu+Geq.Pnu;
                                }
                    }
                    // Here starts the atom checking both on E and on P
                    if(Mistake.equals(""))//atom not among the known elements
                    {
                        // Each element symbol on the left must appear in Geq.LstElmnts; k stays -1
                        // when none matches.
                        for(i=0;i<Geq.NumberOfElementsE;i++)
                        {
                            k=-1;
                            for(j=0;j<Geq.LstElmnts.length;j++)
                            {
                                if(Geq.tElmt[i].equals(Geq.LstElmnts[j]))
                                {
                                    k=0;
                                    j=Geq.LstElmnts.length;
                                }
                            }
                            if(k==-1)
                            {
                                    Mistake=Geq.NthField(Geq.Satz[47],",",Geq.Sprooch+1)+Geq.tElmt[i]+Geq.NthField(Geq.Satz[48],",",Geq.Sprooch+1);
                                    i=Geq.NumberOfElementsE;
                            }
                        }
                    }
                    if(Mistake.equals(""))//atom not among the known elements
                    {
                        for(i=0;i<Geq.NumberOfElementsP;i++)
                        {
                            k=-1;
                            for(j=0;j<Geq.LstElmnts.length;j++)
                            {
                                if(Geq.tElmtP[i].equals(Geq.LstElmnts[j]))
                                {
                                    k=0;
                                    j=Geq.LstElmnts.length;
                                }
                            }
                            if(k==-1)
                            {
                                Mistake=Geq.NthField(Geq.Satz[47],",",Geq.Sprooch+1)+Geq.tElmtP[i]+Geq.NthField(Geq.Satz[48],",",Geq.Sprooch+1);
                                i=Geq.NumberOfElementsP;
                            }
                        }
                    }
                    // k starts at -1 and rises with each match in the other side's list, so -1
                    // means the element is missing there. The following block checks the reverse
                    // direction.
                    if(Mistake.equals(""))//atom does not appear on the other side (E)
                    {
                        for(i=0;i<Geq.NumberOfElementsE;i++)
                        {
                            k=-1;
                            for(j=0;j<Geq.NumberOfElementsP;j++)
                            {
                                if(Geq.tElmt[i].equals(Geq.tElmtP[j])) k++;
                            }
                            if(k==-1)
                            {
                                Mistake=Geq.NthField(Geq.Satz[47],",",Geq.Sprooch+1)+Geq.tElmt[i]+Geq.NthField(Geq.Satz[49],",",Geq.Sprooch+1);
                                i=Geq.NumberOfElementsE;
                            }
                        }
                    }
                    if(Mistake.equals(""))//atom does not appear on the other side (P)
                    {
                        for(i=0;i<Geq.NumberOfElementsP;i++)
                        {
                            k=-1;
                            for(j=0;j<Geq.NumberOfElementsE;j++)
                            {
                                if(Geq.tElmtP[i].equals(Geq.tElmt[j])) k++;
                            }
                            if(k==-1)
                            {
                                Mistake=Geq.NthField(Geq.Satz[47],",",Geq.Sprooch+1)+Geq.tElmtP[i]+Geq.NthField(Geq.Satz[50],",",Geq.Sprooch+1);
                                i=Geq.NumberOfElementsP;
                            }
                        }
                    }
                    // More than ten left-side elements are refused. The limit also keeps
                    // SameNbOfAtoms, which writes a 20-entry array at index element plus
                    // NumberOfElementsE, in range.
                    if(Mistake.equals("")&&Geq.NumberOfElementsE>10) //too long equation
                        Mistake=Geq.NthField(Geq.Satz[27],",",Geq.Sprooch+1);
                }
            }
        }
        catch (Exception e){
            // Any runtime error during checking, including an out-of-range substring on malformed
            // text, ends up as this one message.
            Mistake=Geq.NthField(Geq.Satz[29],",",Geq.Sprooch+1);
        }
        return Mistake;
    }
//************ Procedures for Brute Force *********************************************
    private static String TryToSolve()
    {    // call initialisation and then go into loop
        // There is one unknown per formula. Each element needs a row, so NbOfEqtns is the larger
        // of the two element counts. Each row has NbOfVars coefficient columns plus a last column
        // holding a constant that collects already known terms, and reads: sum of coefficient
        // times unknown, plus constant, equals 0.
        Geq.NbOfVars=Geq.Enu+Geq.Pnu;
        Geq.NbOfEqtns=Geq.NumberOfElementsE;
        if(Geq.NumberOfElementsE<Geq.NumberOfElementsP) Geq.NbOfEqtns=Geq.NumberOfElementsP;
        // Rows are sized by Geq.MaxElmtNumb, but the loops touch only NbOfEqtns+1 of them;
        // InitializeMatrix never fills the extra row, which stays zero.
        Geq.EqInt=new int[Geq.MaxElmtNumb+1][Geq.NbOfVars+1];
        Geq.EqLinFrac=new Fraction[Geq.MaxElmtNumb+1][Geq.NbOfVars+1];
        Geq.CoeffFrac=new Fraction[Geq.NbOfVars+1];
        Geq.CoeffAddFrac=new Fraction[Geq.NbOfVars+1];
        Geq.CoeffFactFrac=new Fraction[Geq.NbOfVars+1];
        Geq.CoeffInt=new int[Geq.NbOfVars+1];
        for(int a=0;a<Geq.NbOfEqtns+1;a++) for(int b=0;b<Geq.Enu+Geq.Pnu+1;b++) 
        {
            Geq.EqInt[a][b]=0;
            Geq.EqLinFrac[a][b]=new Fraction(0,1);
        }
        for(int b=0;b<Geq.Enu+Geq.Pnu+1;b++) 
        {
            Geq.CoeffInt[b]=0;
            Geq.CoeffFrac[b]=new Fraction(0,1);
            Geq.CoeffAddFrac[b]=new Fraction(0,1);
            Geq.CoeffFactFrac[b]=new Fraction(0,1);
        }
        // Fixing the first coefficient at 1 anchors the solution. The rows fix only ratios between
        // coefficients, so every other value is found relative to this one before
        // MakeCoeffsInteger scales them.
        Geq.CoeffFrac[0].setDenominator(1);
        Geq.CoeffFrac[0].setNumerator(1);
        String SystemSolved;
        int LoopCounter=0;
        // Each pass rebuilds the rows and substitutes every coefficient already known to be
        // positive. It then eliminates two-variable rows and solves one-variable rows, and values
        // found in one pass are substituted in the next. For H2 + O2 -> H2O, pass one finds H2O =
        // 1 and marks O2 as depending on H2O; pass two solves O2 = 1/2, giving 1, 1/2, 1.
        do{
            InitializeMatrix();
            ShowResults("Initialization");
            for(int a=0;a<Geq.NbOfVars;a++)//we get all defined coefficients in the right final shape
            {
                if(Geq.CoeffFrac[a].getNumerator()>0)
                {
                    CalcNewFactors(a,Geq.CoeffFrac[a]);
                    ShowResults("Recalcul for var "+a); 
                }
            }
            // Each Resolve_nAEQmB call zeroes its first variable's column in every row, so the set
            // of variables still present shrinks and this loop ends.
            do{ //calculate all possible functions variable for each nA=mB equation
                for(int a=0;a<Geq.NbOfEqtns+1;a++)
                    if(VarsInEqtn(a)==2)//equations with only two variables
                    {
                        Resolve_nAEQmB(a);
                    }
            }while(nAEQmBall());
            // Solving one row substitutes its value into the others, which can leave further
            // one-variable rows, so the loop repeats until none is left.
            do
            {
                for(int a=0;a<Geq.NbOfEqtns+1;a++)
                    if(VarsInEqtn(a)==1)//equations with only one variable
                    {
                        ResolveEqtns(a);
                    }
            }while(OneVarEqtnLeft()); // all the equations resolved and no more linear equations remain
            LoopCounter++;
            // Setting the counter to 10 ends the loop as soon as every coefficient is positive.
            if(NbUndVars()==0) LoopCounter=10; 
        }while(LoopCounter<10);
        // When every coefficient is known, they are scaled to integers and the atom counts
        // confirmed; otherwise integer combinations are searched directly.
        if(NbUndVars()==0)
        { 
            MakeCoeffsInteger();
            SystemSolved=SameNbOfAtoms();//check that both sides have the same number of atoms
        }
        else SystemSolved=SolveByBruteForce(); //we generate all possible solutions
        return SystemSolved;
    }
    /**
     * Tries every combination of four coefficients, each running from its Geq.EqnK value up to
     * Geq.MaxIterateCoeff with the last one changing fastest. It keeps the first combination whose
     * row sums over Geq.EqInt are all zero. With start values of 0 and a bound of 15, that is at
     * most 16^4 = 65536 combinations.
     */
    private static String BruteForce4()
    {// ************** using the basic EqnK
        int a,b,c1=0,c2=0,c3=0,c4=0,Sum;
        String s;
        for(c1=Geq.EqnK[0];c1<Geq.MaxIterateCoeff+1;c1++) for(c2=Geq.EqnK[1];c2<Geq.MaxIterateCoeff+1;c2++) 
        for(c3=Geq.EqnK[2];c3<Geq.MaxIterateCoeff+1;c3++) for(c4=Geq.EqnK[3];c4<Geq.MaxIterateCoeff+1;c4++)
        {
            // Row sums are checked for rows 0 to NumberOfElementsE inclusive; b becomes 1 at the
            // first nonzero sum, which also ends the row loop.
            for(a=0,b=0;a<Geq.NumberOfElementsE+1;a++)
            {
                Sum=Geq.EqInt[a][0]*c1+Geq.EqInt[a][1]*c2
                        +Geq.EqInt[a][2]*c3+Geq.EqInt[a][3]*c4;
                if(Sum!=0) 
                {
                    b++;
                    a=Geq.NumberOfElementsE+1;
                }
            }
            if(b==0) //solved !
            {
                Geq.CoeffInt[0]=c1;Geq.CoeffInt[1]=c2;
                Geq.CoeffInt[2]=c3;Geq.CoeffInt[3]=c4;
                // Setting every counter to 999 lets each loop's own increment raise it to 1000,
                // which ends all four loops. Without a hit, c1 ends at MaxIterateCoeff+1, so
                // reading 1000 afterwards signals success, provided MaxIterateCoeff stays below
                // 999.
                c1=999;c2=999;c3=999;c4=999;
            }
        }
        if(c1==1000&&c2==1000&&c3==1000&&c4==1000)
        {
            s="Solved";
        }
        else
            s="Not solved";
        return s;
    }
    /**
     * This is the same search as BruteForce4 with five coefficients: up to 16^5 = 1048576
     * combinations when every start value is 0 and the bound is 15.
     */
    private static String BruteForce5()
    {// ************** using the basic EqnK
        int a,b,c1=0,c2=0,c3=0,c4=0,c5=0,Sum;
        String s;
        for(c1=Geq.EqnK[0];c1<Geq.MaxIterateCoeff+1;c1++) for(c2=Geq.EqnK[1];c2<Geq.MaxIterateCoeff+1;c2++) 
        for(c3=Geq.EqnK[2];c3<Geq.MaxIterateCoeff+1;c3++) for(c4=Geq.EqnK[3];c4<Geq.MaxIterateCoeff+1;c4++)
        for(c5=Geq.EqnK[4];c5<Geq.MaxIterateCoeff+1;c5++)
        {
            for(a=0,b=0;a<Geq.NumberOfElementsE+1;a++)
            {
                Sum=Geq.EqInt[a][0]*c1+Geq.EqInt[a][1]*c2
                        +Geq.EqInt[a][2]*c3+Geq.EqInt[a][3]*c4
                        +Geq.EqInt[a][4]*c5;
                if(Sum!=0) 
                {
                    b++;
                    a=Geq.NumberOfElementsE+1;
                }
            }
            if(b==0) //solved !
            {
                Geq.CoeffInt[0]=c1;Geq.CoeffInt[1]=c2;
                Geq.CoeffInt[2]=c3;Geq.CoeffInt[3]=c4;
                Geq.CoeffInt[4]=c5;
                c1=999;c2=999;c3=999;c4=999;c5=999;
            }
        }
        if(c1==1000&&c2==1000&&c3==1000&&c4==1000&&c5==1000)
        {
            s="Solved";
        }
        else
            s="Not solved";
        return s;
    }
    /**
     * This is the same search with six coefficients: up to 16^6 = 16777216 combinations at start
     * values 0 and bound 15.
     */
    private static String BruteForce6()
    {// ************** using the basic EqnK
        int a,b,c1=0,c2=0,c3=0,c4=0,c5=0,c6=0,Sum;
        String s;
        for(c1=Geq.EqnK[0];c1<Geq.MaxIterateCoeff+1;c1++) for(c2=Geq.EqnK[1];c2<Geq.MaxIterateCoeff+1;c2++) 
        for(c3=Geq.EqnK[2];c3<Geq.MaxIterateCoeff+1;c3++) for(c4=Geq.EqnK[3];c4<Geq.MaxIterateCoeff+1;c4++)
        for(c5=Geq.EqnK[4];c5<Geq.MaxIterateCoeff+1;c5++) for(c6=Geq.EqnK[5];c6<Geq.MaxIterateCoeff+1;c6++)
        {
            for(a=0,b=0;a<Geq.NumberOfElementsE+1;a++)
            {
                Sum=Geq.EqInt[a][0]*c1+Geq.EqInt[a][1]*c2
                        +Geq.EqInt[a][2]*c3+Geq.EqInt[a][3]*c4
                        +Geq.EqInt[a][4]*c5+Geq.EqInt[a][5]*c6;
                if(Sum!=0) 
                {
                    b++;
                    a=Geq.NumberOfElementsE+1;
                }
            }
            if(b==0) //solved !
            {
                Geq.CoeffInt[0]=c1;Geq.CoeffInt[1]=c2;
                Geq.CoeffInt[2]=c3;Geq.CoeffInt[3]=c4;
                Geq.CoeffInt[4]=c5;Geq.CoeffInt[5]=c6;
                c1=999;c2=999;c3=999;c4=999;c5=999;c6=999;
            }
        }
        if(c1==1000&&c2==1000&&c3==1000&&c4==1000&&c5==1000&&c6==1000)
        {
            s="Solved";
        }
        else
            s="Not solved";
        return s;
    }
    /**
     * This is the same search with seven coefficients: up to 16^7 = 268435456 combinations at
     * start values 0 and bound 15, each checked against every element row.
     */
    private static String BruteForce7()
    {// ************** using the basic EqnK
        int a,b,c1=0,c2=0,c3=0,c4=0,c5=0,c6=0,c7=0,Sum;
        String s;
        for(c1=Geq.EqnK[0];c1<Geq.MaxIterateCoeff+1;c1++) for(c2=Geq.EqnK[1];c2<Geq.MaxIterateCoeff+1;c2++) 
        for(c3=Geq.EqnK[2];c3<Geq.MaxIterateCoeff+1;c3++) for(c4=Geq.EqnK[3];c4<Geq.MaxIterateCoeff+1;c4++)
        for(c5=Geq.EqnK[4];c5<Geq.MaxIterateCoeff+1;c5++) for(c6=Geq.EqnK[5];c6<Geq.MaxIterateCoeff+1;c6++)
        for(c7=Geq.EqnK[6];c7<Geq.MaxIterateCoeff+1;c7++)
        {
            for(a=0,b=0;a<Geq.NumberOfElementsE+1;a++)
            {
                Sum=Geq.EqInt[a][0]*c1+Geq.EqInt[a][1]*c2
                        +Geq.EqInt[a][2]*c3+Geq.EqInt[a][3]*c4
                        +Geq.EqInt[a][4]*c5+Geq.EqInt[a][5]*c6
                        +Geq.EqInt[a][6]*c7;
                if(Sum!=0) 
                {
                    b++;
                    a=Geq.NumberOfElementsE+1;
                }
            }
            if(b==0) //solved !
            {
                Geq.CoeffInt[0]=c1;Geq.CoeffInt[1]=c2;
                Geq.CoeffInt[2]=c3;Geq.CoeffInt[3]=c4;
                Geq.CoeffInt[4]=c5;Geq.CoeffInt[5]=c6;
                Geq.CoeffInt[6]=c7;
                c1=999;c2=999;c3=999;c4=999;c5=999;c6=999;c7=999;
            }
        }
        if(c1==1000&&c2==1000&&c3==1000&&c4==1000&&c5==1000&&c6==1000&&c7==1000)
        {
            s="Solved";
        }
        else
            s="Not solved";
        return s;
    }
    /**
     * Substitutes a known value. For each element row, the coefficient times valeur moves into the
     * constant column and the coefficient becomes 0; the coefficient must be read before it is
     * cleared. Example: row 2, 0, -2 | 0 with valeur 1 for column 0 becomes 0, 0, -2 | 2. Only
     * rows below NbOfEqtns are touched.
     */
    private static void CalcNewFactors(int variabel,Fraction valeur)
    {
        for(int a=0;a<Geq.NbOfEqtns;a++)
        {
            Geq.EqLinFrac[a][Geq.NbOfVars]=Geq.EqLinFrac[a][Geq.NbOfVars].add(Geq.EqLinFrac[a][variabel].multiply(valeur));
            Geq.EqLinFrac[a][variabel].setDenominator(1);
            Geq.EqLinFrac[a][variabel].setNumerator(0);
        }
    }
    /**
     * Returns true if some row from 0 to NbOfEqtns has exactly one variable left; the loop stops
     * at the first such row.
     */
    private static boolean OneVarEqtnLeft()
    { // does at least one single equation remain?
        boolean Left=false;
        
        for(int a=0;a<Geq.NbOfEqtns+1;a++)
            if(VarsInEqtn(a)==1)//equations with only one variable
            {
                Left=true;
                a=Geq.NbOfEqtns+1;
            }
        return Left;
    }
    /**
     * Applies the same test for exactly two variables.
     */
    private static boolean nAEQmBall()
    { // does at least one equation remain with two variables?
        boolean b=false;
        
        for(int a=0;a<Geq.NbOfEqtns+1;a++)
            if(VarsInEqtn(a)==2)//equations with only two variables
            {
                b=true;
                a=Geq.NbOfEqtns+1;
            }
        return b;
    }
    /**
     * Counts the nonzero coefficients, leaving out the constant column.
     */
    private static int VarsInEqtn(int laquelle)
    { // calculate #variables in a matrix line (i.e.an equation)
        int retVal=0;
        
        for(int i=0;i<Geq.NbOfVars;i++)
            if(Geq.EqLinFrac[laquelle][i].getNumerator()!=0) retVal++;
        return retVal;
    }
    /**
     * For a row c·x + k = 0 the value is x = -k/c, which is then substituted into the rows.
     * Example: coefficient -2 with constant 2 gives 1. A result of 0 or below is stored, but
     * NbUndVars still counts it as undefined.
     */
    private static void ResolveEqtns(int laquelle)
    {// Calculate coefficient for an equation with only one variable in it
        Fraction f0=new Fraction(0,1);
        for(int i=0;i<Geq.NbOfVars;i++)
            if(Geq.EqLinFrac[laquelle][i].getNumerator()!=0)
            {
                Geq.CoeffFrac[i]=f0.subtract(Geq.EqLinFrac[laquelle][Geq.NbOfVars].divide(Geq.EqLinFrac[laquelle][i]));
                CalcNewFactors(i,Geq.CoeffFrac[i]);
            }
    }
    /**
     * A coefficient counts as undefined when its numerator is 0 or negative: never set, solved to
     * a non-positive value, or marked by Resolve_nAEQmB with the negated index of the variable it
     * depends on.
     */
    private static int NbUndVars()
    { // count from Coeff undefined
        int b=0;
        for(int a=0;a<Geq.NbOfVars;a++)if(Geq.CoeffFrac[a].getNumerator()<=0)b++;
        return b;
    }
    /**
     * For a row j1·x(k1) + j2·x(k2) + k = 0, this records x(k1) = (-j2/j1)·x(k2) - k/j1, with the
     * factor in CoeffFactFrac and the offset in CoeffAddFrac, and marks CoeffFrac[k1] with -k2.
     * Since k2 is above k1, the mark is at most -1, so k1 stays undefined until a later pass
     * solves it. Example: row 0, 2, -1 | 0 gives k1 = 1, k2 = 2, factor 1/2, offset 0 and mark -2.
     */
    public static void Resolve_nAEQmB(int laquelle)
    {    // express first variable by function of second one in the case of n*A=m*B equation
    int k1=0,k2=0;
    Fraction j0=new Fraction(0,1),j1=new Fraction(0,1),j2=new Fraction(0,1);

        for(int i=0;i<Geq.NbOfVars;i++) //identify the two variables in the equation
            if(Geq.EqLinFrac[laquelle][i].getNumerator()!=0)
            {
                j1=Geq.EqLinFrac[laquelle][i];
                k1=i;
                i=Geq.NbOfVars;
            }
        for(int i=k1+1;i<Geq.NbOfVars;i++)
            if(Geq.EqLinFrac[laquelle][i].getNumerator()!=0)
            {
                j2=Geq.EqLinFrac[laquelle][i];
                k2=i;
                i=Geq.NbOfVars;
            }
        Geq.CoeffFrac[k1].setDenominator(1);
        Geq.CoeffFrac[k1].setNumerator(-k2); // identification of the function. 
        // with this number the variable k1 will be replaced by the function of k2
        j0.setDenominator(1);
        j0.setNumerator(0);
        // The factor and offset are computed before the loop because j1 refers to the row's own
        // entry, which the loop sets to 0.
        j0=j0.subtract(j2.divide(j1));
        Geq.CoeffFactFrac[k1]=j0;
        Geq.CoeffAddFrac[k1].setDenominator(1);
        Geq.CoeffAddFrac[k1].setNumerator(0);
        Geq.CoeffAddFrac[k1]=Geq.CoeffAddFrac[k1].subtract(Geq.EqLinFrac[laquelle][Geq.NbOfVars].divide(j1));
        // Substitutes x(k1) in every row, including the extra row. Each row's k1 coefficient times
        // the factor is added to column k2, and times the offset to the constant, before the k1
        // entry is cleared. The row being resolved ends up all zero, since j2 - j2 = 0 and k - k =
        // 0.
        for(int a=0;a<Geq.NbOfEqtns+1;a++) // set the factor for var k2 in all equations
        {
            Geq.EqLinFrac[a][k2]=Geq.EqLinFrac[a][k2].add(Geq.EqLinFrac[a][k1].multiply(j0));
            Geq.EqLinFrac[a][Geq.NbOfVars]=Geq.EqLinFrac[a][Geq.NbOfVars].add(Geq.EqLinFrac[a][k1].multiply(Geq.CoeffAddFrac[k1]));
            Geq.EqLinFrac[a][k1].setDenominator(1);
            Geq.EqLinFrac[a][k1].setNumerator(0);
        }
    }
    /**
     * Multiplies every coefficient by the least common multiple of the denominators from
     * CoeffFrac[1] onward and keeps the numerator of each product as the integer coefficient. For
     * 1, 1/2, 1 the denominators 2 and 1 give a multiplier of 2.
     */
    private static void MakeCoeffsInteger()
    {
    // make all coefficients integer by multiplying them with the common denominator
    Fraction de=new Fraction(0,1);
    int lcdv = 1,denom=1;
        
        for(int i=0;i<Geq.NbOfVars-1;i++)
        {
            denom=Geq.CoeffFrac[i+1].getDenominator();
            lcdv=lcd(lcdv,denom);
        }
        de.setNumerator(lcdv);
        for(int i=0;i<Geq.NbOfVars;i++)
            Geq.CoeffInt[i]=de.multiply(Geq.CoeffFrac[i]).getNumerator();
    }
    /**
     * Returns the least common multiple by stepping through multiples of denom1 until one divides
     * by denom2; lcd(4,6) tries 4, 8 and 12 and returns 12. A denom2 of 0 throws
     * ArithmeticException.
     */
    private static int lcd(int denom1, int denom2) 
    {//calculate least common denominator of two integers
        int factor = denom1;
        while( denom1 % denom2 != 0 )
            denom1 = denom1+ factor;
        return denom1;
    }
    
    /**
     * Rebuilds every row from the parsed formulas. For element tElmt[a], each atom entry c of
     * formula b with that symbol adds ElmtFact[c][b] on the left and subtracts it on the right, so
     * a balanced equation sums to 0 in each row. H2 + O2 -> H2O gives H: 2, 0, -2 and O: 0, 2, -1.
     * EqInt mirrors the numerators for the BruteForce methods, and CoeffFrac is not reset, so
     * known values carry into the next pass.
     */
    private static void InitializeMatrix()
    {
        Fraction f=new Fraction();
        
        for(int a=0;a<Geq.NbOfEqtns+1;a++) for(int b=0;b<Geq.Enu+Geq.Pnu+1;b++) 
        {
            Geq.EqLinFrac[a][b].setDenominator(1);
            Geq.EqLinFrac[a][b].setNumerator(0);
        }
        for(int b=0;b<Geq.Enu+Geq.Pnu+1;b++)
        {
            Geq.CoeffAddFrac[b].setDenominator(1);
            Geq.CoeffAddFrac[b].setNumerator(0);
            Geq.CoeffFactFrac[b].setDenominator(1);
            Geq.CoeffFactFrac[b].setNumerator(0);
        }
        for(int a=0;a<Geq.NbOfEqtns;a++)
        {
            for(int b=0;b<Geq.Enu;b++)
            {
                for(int c=0;c<Geq.ElmtNumb[b];c++)
                    if(Geq.tElmt[a].equals(Geq.ElmtSymb[c][b]))
                    {
                        f.setDenominator(1);
                        f.setNumerator(Geq.ElmtFact[c][b]);
                        Geq.EqLinFrac[a][b]=Geq.EqLinFrac[a][b].add(f);
                    }
                Geq.EqInt[a][b]=Geq.EqLinFrac[a][b].getNumerator();
            }
            for(int b=Geq.Enu;b<Geq.Enu+Geq.Pnu;b++)
            {
                for(int c=0;c<Geq.ElmtNumb[b];c++)
                    if(Geq.tElmt[a].equals(Geq.ElmtSymb[c][b]))
                    {
                        f.setDenominator(1);
                        f.setNumerator(Geq.ElmtFact[c][b]);
                        Geq.EqLinFrac[a][b]=Geq.EqLinFrac[a][b].subtract(f);
                    }
                Geq.EqInt[a][b]=Geq.EqLinFrac[a][b].getNumerator();
            }
        }
    }
    /**
     * Rebuilds the rows and searches only for four to seven formulas, starting with
     * Geq.MaxIterateCoeff at 15. A miss raises the bound by 5, and a bound above 50 yields the
     * can't-resolve text; the loop repeats only while s is empty.
     */
    private static String SolveByBruteForce()
    {
        String s="";
        
        InitializeMatrix();
        if(Geq.Enu+Geq.Pnu<4||Geq.Enu+Geq.Pnu>7) s="Sorry, can't resolve yet!";
        else
        {
            Geq.MaxIterateCoeff=15;
            do 
            {
                if(Geq.Enu+Geq.Pnu==4)s=BruteForce4();
                if(Geq.Enu+Geq.Pnu==5)s=BruteForce5();
                if(Geq.Enu+Geq.Pnu==6)s=BruteForce6();
                if(Geq.Enu+Geq.Pnu==7)s=BruteForce7();
                if(s.equals("Solved")) s="Solved by BrutForce";
                else
                {
                    Geq.MaxIterateCoeff+=5;
                    if(Geq.MaxIterateCoeff>50)s="Sorry, can't resolve yet!";
                }
            }while(s.equals(""));
        }
        return s;
    }
    /**
     * Restyles the first line of the pane. The work is posted with invokeLater because Swing does
     * not allow a document to be changed from inside its own DocumentListener notification.
     */
    public void DoChanges()
    {
        Runnable DoChanges=new Runnable() 
        {
            @Override
            public void run() 
            {
                StyledDocument d=jEqnIn.getStyledDocument();
                SimpleAttributeSet Normal=new SimpleAttributeSet();
                SimpleAttributeSet Subscript=new SimpleAttributeSet();
                StyleConstants.setSubscript(Subscript,true);
                SimpleAttributeSet Superscript=new SimpleAttributeSet();
                StyleConstants.setSuperscript(Superscript,true);

                String s="";
                try {
                    // Appending "\n" guarantees that indexOf finds a break, so i is the length of
                    // the first line, or of the whole text if it has no break.
                    s=d.getText(0,d.getLength())+"\n";
                    int i=s.indexOf("\n");
                    // Geq.StyleFormel returns a string read one character per document position:
                    // '0' means normal, '1' subscript and '2' superscript. Any other character
                    // leaves that position unchanged.
                    s=Geq.StyleFormel(d.getText(0,i),"Style");
                    // Removes getLength()-i-1 characters starting at the first break; "AB\nC"
                    // (length 4, break at 2) loses just the break and becomes "ABC".
                    d.remove(i,d.getLength()-i-1);
                } 
                catch (BadLocationException ex) 
                {
                    Logger.getLogger(EqnjDlg.class.getName()).log(Level.SEVERE, null, ex);
                }
                for(int j=0;j<s.length();j++)
                {
                    // The new attributes replace the old ones. The length passed is j+1, but each
                    // later position is restyled by its own step, so every character ends with the
                    // style of its own code.
                    if(s.substring(j,j+1).equals("0"))d.setCharacterAttributes(j,j+1,Normal,true);
                    if(s.substring(j,j+1).equals("1"))d.setCharacterAttributes(j,j+1,Subscript,true);
                    if(s.substring(j,j+1).equals("2"))d.setCharacterAttributes(j,j+1,Superscript,true);
                }    
            }
        };
        SwingUtilities.invokeLater(DoChanges);
    }
    /**
     * Rechecks the integer result. For each left-side element, it sums count times coefficient
     * over the left formulas into SumEd[a] and over the right ones into
     * SumEd[a+NumberOfElementsE]. Any unequal pair gives the can't-resolve text; for 2 H2 + O2 ->
     * 2 H2O, H sums to 4 and 4 and O to 2 and 2.
     */
    private static String SameNbOfAtoms()    
    {//sums up atoms from reactants and products to make sure they are equal.
        String ret="Solved";
        int[] SumEd=new int[20];// stocks sum of individual atoms from E and P
        
        for(int a=0;a<Geq.NumberOfElementsE;a++)//Iterate on E-atoms and P-atoms together
        {
            for(int b=0,aa=0;b<Geq.Enu+Geq.Pnu;b++)// if number >=enu index goes from #E to #E+#P
            {
                if(b>=Geq.Enu) aa=Geq.NumberOfElementsE;
                for(int c=0;c<Geq.ElmtNumb[b];c++)
                    if(Geq.tElmt[a].equals(Geq.ElmtSymb[c][b]))
                        SumEd[a+aa]=SumEd[a+aa]+Geq.ElmtFact[c][b]*Geq.CoeffInt[b];
            }
        }
        for(int a=0;a<Geq.NumberOfElementsE;a++)
        {
            if(SumEd[a]!=SumEd[a+Geq.NumberOfElementsE])//sums up must be equal
                ret="Sorry, can't resolve yet!"; 
        }
        return ret;
    }
    /**
     * Writes a debug dump to standard output: one line per element row with its fractions and
     * constant, then the fractional and the integer coefficients.
     */
    private static void ShowResults(String entete)
    {
        System.out.println(entete);
        for(int a=0;a<Geq.NbOfEqtns;a++)
        {
            String sq=Geq.tElmt[a];
            for(int b=0;b<Geq.Enu+Geq.Pnu+1;b++) sq=sq+"   "+Geq.EqLinFrac[a][b];
            System.out.println(sq);
        }
        String sq="";
        for(int g=0;g<Geq.NbOfVars;g++)sq=sq+"   "+Geq.CoeffFrac[g];
        System.out.println(sq);
        sq="";
        for(int g=0;g<Geq.NbOfVars;g++)sq=sq+"   "+Geq.CoeffInt[g];
        System.out.println(sq);
    }
// ************* End procedures for Brute Force ***************************************
}

/*
 * Drives the real dialog on the Swing event thread. Open resets Geq's shared lists and EqEntered,
 * builds the dialog, and waits until it is on screen. Press finds a button by its text and sends
 * it a mouse press. Results are read back from Geq's static fields and from whether the dialog was
 * disposed.
 */
package equations;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Opens the real dialog with the start's lists and presses its buttons as a mouse does.
 */
public class EqnjDlgTest
{
    private EqnjDlg Dlg;

    private void Open(String Entered) throws Exception
    {
        Equations.LoadLists();
        Geq.Sprooch = 2;
        // EqEntered is shared static state, so each Open sets it before the dialog is built.
        Geq.EqEntered = Entered;
        SwingUtilities.invokeAndWait(() -> Dlg = new EqnjDlg());
        // Posted with invokeLater so the test thread never waits on setVisible, then polled every
        // 20 ms until the dialog shows.
        SwingUtilities.invokeLater(() -> Dlg.setVisible(true));
        while(Dlg.isShowing() == false) Thread.sleep(20);
    }

    private void Press(String Text) throws Exception
    {
        // Sends a left-button press at (5,5) to each content-pane button whose text matches.
        // Nothing happens if none matches.
        SwingUtilities.invokeAndWait(() ->
        {
            for(Component c : Dlg.getContentPane().getComponents())
                if(c instanceof JButton && ((JButton) c).getText().equals(Text))
                    c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
        });
    }

    @Test(timeout = 20000)
    public void OkBalancesTheEquationAndClosesTheDialog() throws Exception
    {
        Open("");
        SwingUtilities.invokeAndWait(() ->
        {
            // Uses the arrow character U+2192 rather than "->".
            for(Component c : Dlg.getContentPane().getComponents())
                if(c instanceof JTextPane) ((JTextPane) c).setText("Fe2O3 + CO \u2192 Fe + CO2");
        });
        Press("Ok");
        // assertArrayEquals compares lengths as well, so EqnK must hold exactly these four values.
        assertArrayEquals(new int[] {1, 3, 2, 3}, Geq.EqnK);
        // isDisplayable turns false once the dialog is disposed.
        assertFalse(Dlg.isDisplayable());
    }

    @Test(timeout = 20000)
    public void CloseLeavesNoEquation() throws Exception
    {
        // Starts with an equation in EqEntered, so the check proves Close clears it.
        Open("H2 + O2 \u2192 H2O");
        Press("Close");
        assertEquals("", Geq.EqEntered);
        assertFalse(Dlg.isDisplayable());
        // The window's own close button, as a window manager sends it.
        Open("H2 + O2 \u2192 H2O");
        // WINDOW_CLOSING must lead to the same result as the Close button.
        SwingUtilities.invokeAndWait(() -> Dlg.dispatchEvent(new WindowEvent(Dlg, WindowEvent.WINDOW_CLOSING)));
        assertEquals("", Geq.EqEntered);
        assertFalse(Dlg.isDisplayable());
    }
}

package equations;

/**
 * A fraction whose numerator and denominator can be changed in place. add, subtract, multiply and
 * divide leave both operands as they are and return a new fraction in lowest terms with a
 * positive denominator.
 */
public class Fraction
{
    private int Numerator, Denominator;

    public Fraction()
    {
        this(0, 1);
    }

    public Fraction(int numerator, int denominator)
    {
        Numerator = numerator;
        Denominator = denominator;
    }

    public int getNumerator()
    {
        return Numerator;
    }

    public int getDenominator()
    {
        return Denominator;
    }

    public void setNumerator(int numerator)
    {
        Numerator = numerator;
    }

    public void setDenominator(int denominator)
    {
        Denominator = denominator;
    }

    public Fraction add(Fraction f)
    {
        return Reduced((long) Numerator * f.Denominator + (long) f.Numerator * Denominator, (long) Denominator * f.Denominator);
    }

    public Fraction subtract(Fraction f)
    {
        return Reduced((long) Numerator * f.Denominator - (long) f.Numerator * Denominator, (long) Denominator * f.Denominator);
    }

    public Fraction multiply(Fraction f)
    {
        return Reduced((long) Numerator * f.Numerator, (long) Denominator * f.Denominator);
    }

    public Fraction divide(Fraction f)
    {
        return Reduced((long) Numerator * f.Denominator, (long) Denominator * f.Numerator);
    }

    // Divides by the greatest common divisor, signed like the denominator: 4/-6 gives -2/3.
    private static Fraction Reduced(long numerator, long denominator)
    {
        long a = Math.abs(numerator), b = Math.abs(denominator);
        while(b != 0)
        {
            long t = a % b;
            a = b;
            b = t;
        }
        if(denominator < 0) a = -a;
        return new Fraction((int) (numerator / a), (int) (denominator / a));
    }

    @Override
    public String toString()
    {
        return Numerator + "/" + Denominator;
    }
}

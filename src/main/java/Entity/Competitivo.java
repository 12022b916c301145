/*
 * Abstract base holding a competitor's price and title count, both defaulting to zero.
 */
package Entity;

public abstract class Competitivo {
    public int Precio = 0;
    public int Titulos = 0;
    public abstract int getTitulos();
}

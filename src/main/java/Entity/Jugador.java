/*
 * Player competitor with team id, name and age; getTitulos returns 0.
 */
package Entity;

public class Jugador extends Competitivo {
    public int IdEquipo;

    public String Nombre;
    public int Edad;
    /**
     * Declares its own Titulos, hiding the field inherited from Competitivo.
     */
    public int Titulos;

    @Override
    public int getTitulos() {
        return 0;
    }
}

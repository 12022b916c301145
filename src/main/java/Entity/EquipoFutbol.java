/*
 * Team competitor whose getTitulos returns 0 whatever Titulos holds.
 */
package Entity;

public class EquipoFutbol extends Competitivo {
    public int IdEquipo;

    public String Nombre;
    public int Titulos;

    @Override
    public int getTitulos() {
        return 0;
    }
}

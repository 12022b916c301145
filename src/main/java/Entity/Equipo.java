/*
 * Entity record linking color, GSM notifier and operator ids with a name, chip number and key.
 */
package Entity;

public class Equipo extends Entidad {
    public int IdEquipo;
    public int IdColor;
    public int IdAvisadorGSM;
    public int IdOperador;

    public String Nombre;
    public String Descripcion;
    public String NroChip;
    public String Clave;

    @Override
    public int getId() {
        // The entity id is IdEquipo.
        return IdEquipo;
    }
}

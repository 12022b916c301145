/*
 * Emergency call entry for an IdEquipo, with name, phone number and Posicion; its id is
 * IdLlamadaEmergencia.
 */
package Entity;

public class LlamadaEmergencia extends Entidad {
    public int IdLlamadaEmergencia;
    public int IdEquipo;

    public String Nombre;
    public String NroTelefono;
    public int Posicion;

    @Override
    public int getId() {
        return IdLlamadaEmergencia;
    }
}

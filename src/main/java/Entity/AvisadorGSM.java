/*
 * A named GSM operator that equipos refer to by id.
 */
package Entity;

public class AvisadorGSM extends Entidad {
    public int IdAvisadorGSM;

    public String Nombre;

    @Override
    public int getId() {
        return IdAvisadorGSM;
    }
}

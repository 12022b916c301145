/*
 * A phone number filed under a group code for one equipo.
 */
package Entity;

public class Agenda extends Entidad {
    public int IdAgenda;
    public int IdEquipo;

    public String NroTelefono;
    public String CodigoGrupo;

    @Override
    public int getId() {
        return IdAgenda;
    }
}

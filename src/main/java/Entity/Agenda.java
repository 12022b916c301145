package Entity;

public class Agenda extends Entidad {
    public int IdAgenda;
    public int IdEquipo;

    public String NroTelefono;
    public String CodigoGrupo;

    @java.lang.Override
    public int getId() {
        return IdAgenda;
    }
}
